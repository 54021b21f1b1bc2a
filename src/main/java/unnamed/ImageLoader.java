/*
 * Holds unrelated static helpers: three identical image decoders, a fixed Priority2 list, a
 * per-frame connection step and a walk up a Definition2 parent chain. The decoders turn encoded
 * image bytes into a ChunkCache2 of packed pixels, or an empty 0 by 0 one when the bytes cannot be
 * read.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageLoader {
	static final int CHANNEL_COUNT = 14;
    public static final int IMAGE_VERSION = 1011;
	static final int PIXEL_DEPTH = 8;
	static final int BYTES_PER_PIXEL = 2;

	static {
		// Turns off ImageIO's disk cache before any decode, so ImageIO.read buffers the stream in
		// memory instead of creating temporary files.
		ImageIO.setUseCache(false);
	}

	ImageLoader() throws Throwable {
		throw new Error();
	}

	public static Priority2[] getItemTypes(int nullCheck) {
		try {
			return new Priority2[] { Priority2.DEFAULT, Priority2.HIGH, Priority2.URGENT, Priority2.NONE,
					Priority2.LOW, Priority2.MEDIUM };
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "aa.m(" + ')');
		}
	}

	public static final ChunkCache2 decodeImage(byte[] data) {
		Object unused = null;
		try {
			// ImageIO.read returns null when no installed reader recognises the format; that case
			// and any read failure both give the empty result.
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			if (image == null) {
				return new ChunkCache2(0, 0);
			}
			int width = image.getWidth();
			int height = image.getHeight();
			int[] pixels = new int[height * width];
			// PixelGrabber fills the array row by row in the default ARGB model, pixel (x, y) at
			// index y * width + x; for a 4 by 3 image, pixel (1, 2) lands at index 9.
			new PixelGrabber(image, 0, 0, width, height, pixels, 0, width).grabPixels();
			return new ChunkCache2(pixels, width, height);
		} catch (IOException | InterruptedException e) {
			return new ChunkCache2(0, 0);
		}
	}

	public static final ChunkCache2 decodeImageFallback(byte[] data) {
		Object unused = null;
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			if (image == null) {
				return new ChunkCache2(0, 0);
			}
			int width = image.getWidth();
			int height = image.getHeight();
			int[] pixels = new int[height * width];
			new PixelGrabber(image, 0, 0, width, height, pixels, 0, width).grabPixels();
			return new ChunkCache2(pixels, width, height);
		} catch (IOException | InterruptedException e) {
			return new ChunkCache2(0, 0);
		}
	}

	static final void processClientFrame(int nullCheck) {
		try {
			// A positive scaled pending state flushes caches; otherwise the queue is cleared, the
			// state set to 40 and the connection's stream stored in fileRequester before
			// releaseStream runs.
			if (client.pendingState * -1050480853 > 0) {
				if (nullCheck <= -611671018) {
					throw new IllegalStateException();
				}
				TextureLoader.flushCaches(-853047987);
			} else {
				client.connection.clearQueue(3);
				ClientState.setState(40, (byte) 12);
				WorldType.fileRequester = client.connection.peekStream(1476452361);
				client.connection.releaseStream((byte) 120);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "aa.fd(" + ')');
		}
	}

	static Definition2 walkChain(Definition2 root, int nullCheck) {
		try {
			Definition2 current = root;
			// count is the number of parent steps: with count 2 the grandparent is returned, and a
			// missing parent, like count 0, falls back to root.fallbackParent.
			int count = ObjectRenderer.getRotationBits(KeyLookup.getWidgetValue(current, -1011183631), -1466682483);
			Definition2 result;
			if (count != 0) {
				int index = 0;
				while (true) {
					// A negative count passes this test at once, so root itself is returned.
					if (index >= count) {
						result = current;
						break;
					}
					// Each of the three checks throws unless nullCheck is below -1281324384.
					if (nullCheck >= -1281324384) {
						throw new IllegalStateException();
					} else {
						current = MenuRegistry.getWidget(current.parentId * -617209253, (byte) 15);
						if (current == null) {
							result = null;
							break;
						}
					}
					++index;
				}
			} else {
				if (nullCheck >= -1281324384) {
					throw new IllegalStateException();
				}
				result = null;
			}
			Definition2 resolved = result;
			if (null == resolved) {
				if (nullCheck >= -1281324384) {
					throw new IllegalStateException();
				}
				resolved = root.fallbackParent;
			}
			return resolved;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "aa.je(" + ')');
		}
	}

	public static final ChunkCache2 decodeImageSafe(byte[] data) {
		Object unused = null;
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			if (image == null) {
				return new ChunkCache2(0, 0);
			}
			int width = image.getWidth();
			int height = image.getHeight();
			int[] pixels = new int[height * width];
			new PixelGrabber(image, 0, 0, width, height, pixels, 0, width).grabPixels();
			return new ChunkCache2(pixels, width, height);
		} catch (IOException | InterruptedException e) {
			return new ChunkCache2(0, 0);
		}
	}
}
