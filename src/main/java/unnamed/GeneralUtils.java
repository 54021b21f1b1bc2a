package unnamed;

import java.io.File;
import java.io.IOException;

public class GeneralUtils {
	static final int MAX_BUFFER_SIZE = 32768;
	public static final int DEFAULT_BYTE_VALUE = 98;

	GeneralUtils() throws Throwable {
		throw new Error();
	}

	public static final int hslToRgb(double hue, double saturation, double lightness) {
		double red = lightness;
		double green = lightness;
		double blue = lightness;
		if (0.0 != saturation) {
			double q;
			if (lightness < 0.5) {
				q = lightness * (saturation + 1.0);
			} else {
				q = lightness + saturation - lightness * saturation;
			}
			double p = 2.0 * lightness - q;
			double tRed = hue + 0.3333333333333333;
			if (tRed > 1.0) {
				--tRed;
			}
			double tGreen = hue;
			double tBlue = hue - 0.3333333333333333;
			if (tBlue < 0.0) {
				++tBlue;
			}
			if (6.0 * tRed < 1.0) {
				red = (q - p) * 6.0 * tRed + p;
			} else if (2.0 * tRed < 1.0) {
				red = q;
			} else if (tRed * 3.0 < 2.0) {
				red = p + (q - p) * (0.6666666666666666 - tRed) * 6.0;
			} else {
				red = p;
			}
			if (6.0 * tGreen < 1.0) {
				green = (q - p) * 6.0 * tGreen + p;
			} else if (2.0 * tGreen < 1.0) {
				green = q;
			} else if (tGreen * 3.0 < 2.0) {
				green = 6.0 * ((0.6666666666666666 - tGreen) * (q - p)) + p;
			} else {
				green = p;
			}
			if (tBlue * 6.0 < 1.0) {
				blue = tBlue * (6.0 * (q - p)) + p;
			} else if (2.0 * tBlue < 1.0) {
				blue = q;
			} else if (tBlue * 3.0 < 2.0) {
				blue = p + 6.0 * ((0.6666666666666666 - tBlue) * (q - p));
			} else {
				blue = p;
			}
		}
		return (Math.min(255, (int) (green * 256.0)) << 8) + (Math.min(255, (int) (red * 256.0)) << 16) + Math.min(255, (int) (blue * 256.0));
	}

	public static void writeFilePair(File indexFile, File dataFile, int nullCheck) {
		try {
			try {
				BlockStore store = new BlockStore(CacheDirectory.storeFile, "rw", 10000L);
				ByteBuffer buffer = new ByteBuffer(500);
				buffer.writeByte(3, -654332799);
				buffer.writeByte((null != dataFile) ? 1 : 0, -1493672902);
				buffer.writeString(indexFile.getPath(), (byte) 58);
				if (null != dataFile) {
					if (nullCheck <= 384427877) {
						throw new IllegalStateException();
					}
					buffer.writeString(dataFile.getPath(), (byte) -12);
				}
				store.writeStrict(buffer.array, 0, buffer.offset * -271438207, (byte) -86);
				store.close(1349530738);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "a.m(" + ')');
		}
	}

	public static final int hslToRgbLegacy(double hue, double saturation, double lightness) {
		double red = lightness;
		double green = lightness;
		double blue = lightness;
		if (0.0 != saturation) {
			double q;
			if (lightness < 0.5) {
				q = lightness * (saturation + 1.0);
			} else {
				q = lightness + saturation - lightness * saturation;
			}
			double p = 2.0 * lightness - q;
			double tRed = hue + 0.3333333333333333;
			if (tRed > 1.0) {
				--tRed;
			}
			double tGreen = hue;
			double tBlue = hue - 0.3333333333333333;
			if (tBlue < 0.0) {
				++tBlue;
			}
			if (6.0 * tRed < 1.0) {
				red = (q - p) * 6.0 * tRed + p;
			} else if (2.0 * tRed < 1.0) {
				red = q;
			} else if (tRed * 3.0 < 2.0) {
				red = p + (q - p) * (0.6666666666666666 - tRed) * 6.0;
			} else {
				red = p;
			}
			if (6.0 * tGreen < 1.0) {
				green = (q - p) * 6.0 * tGreen + p;
			} else if (2.0 * tGreen < 1.0) {
				green = q;
			} else if (tGreen * 3.0 < 2.0) {
				green = 6.0 * ((0.6666666666666666 - tGreen) * (q - p)) + p;
			} else {
				green = p;
			}
			if (tBlue * 6.0 < 1.0) {
				blue = tBlue * (6.0 * (q - p)) + p;
			} else if (2.0 * tBlue < 1.0) {
				blue = q;
			} else if (tBlue * 3.0 < 2.0) {
				blue = p + 6.0 * ((0.6666666666666666 - tBlue) * (q - p));
			} else {
				blue = p;
			}
		}
		return (Math.min(255, (int) (green * 256.0)) << 8) + (Math.min(255, (int) (red * 256.0)) << 16) + Math.min(255, (int) (blue * 256.0));
	}

	static boolean isFlagEnabled(int guard) {
		try {
			boolean enabled;
			if ((-1208823721 * client.optionBits & 8) != 0) {
				if (guard != -1103685678) {
					throw new IllegalStateException();
				}
				enabled = true;
			} else {
				enabled = false;
			}
			return enabled;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "a.gt(" + ')');
		}
	}

	public static final int hslToRgbFast(double hue, double saturation, double lightness) {
		double red = lightness;
		double green = lightness;
		double blue = lightness;
		if (0.0 != saturation) {
			double q;
			if (lightness < 0.5) {
				q = lightness * (saturation + 1.0);
			} else {
				q = lightness + saturation - lightness * saturation;
			}
			double p = 2.0 * lightness - q;
			double tRed = hue + 0.3333333333333333;
			if (tRed > 1.0) {
				--tRed;
			}
			double tGreen = hue;
			double tBlue = hue - 0.3333333333333333;
			if (tBlue < 0.0) {
				++tBlue;
			}
			if (6.0 * tRed < 1.0) {
				red = (q - p) * 6.0 * tRed + p;
			} else if (2.0 * tRed < 1.0) {
				red = q;
			} else if (tRed * 3.0 < 2.0) {
				red = p + (q - p) * (0.6666666666666666 - tRed) * 6.0;
			} else {
				red = p;
			}
			if (6.0 * tGreen < 1.0) {
				green = (q - p) * 6.0 * tGreen + p;
			} else if (2.0 * tGreen < 1.0) {
				green = q;
			} else if (tGreen * 3.0 < 2.0) {
				green = 6.0 * ((0.6666666666666666 - tGreen) * (q - p)) + p;
			} else {
				green = p;
			}
			if (tBlue * 6.0 < 1.0) {
				blue = tBlue * (6.0 * (q - p)) + p;
			} else if (2.0 * tBlue < 1.0) {
				blue = q;
			} else if (tBlue * 3.0 < 2.0) {
				blue = p + 6.0 * ((0.6666666666666666 - tBlue) * (q - p));
			} else {
				blue = p;
			}
		}
		return (Math.min(255, (int) (green * 256.0)) << 8) + (Math.min(255, (int) (red * 256.0)) << 16) + Math.min(255, (int) (blue * 256.0));
	}

	public static char decodeCp1252Byte(byte b, int nullCheck) {
		try {
			int value = b & 255;
			if (0 == value) {
				if (nullCheck != -1102775612) {
					throw new IllegalStateException();
				}
				throw new IllegalArgumentException("");
			} else if (value >= 128) {
				if (nullCheck != -1102775612) {
					throw new IllegalStateException();
				} else if (value < 160) {
					if (nullCheck != -1102775612) {
						throw new IllegalStateException();
					} else {
						char decoded = Cp1252Codec.cp1252Table[value - 128];
						if ('\u0000' == decoded) {
							if (nullCheck != -1102775612) {
								throw new IllegalStateException();
							}
							decoded = '?';
						}
						value = decoded;
					}
				}
			}
			return (char) value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "a.f(" + ')');
		}
	}
}
