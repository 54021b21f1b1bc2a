/*
 * Defines overlay colour definitions that are loaded by id, decoded from an opcode stream and
 * turned into HSL-style values. A fetch method checks the shared cache first; on a miss it reads
 * file id of group 1 from the static loader, decodes it if present, derives hue, saturation,
 * lightness and packedColour from rgb, and caches the result. A loader must be set before the
 * first cache miss, or the fetch throws. Decoding reads opcodes until a zero byte, and only opcode
 * 1 changes state.
 */
package unnamed;

public class OverlayType extends Definition {

    /**
     * Set by the colour conversion to the scaled lightness times the hue fraction d8, then stored
     * multiplied by a constant.
     */
    public int packedColour;
    /**
     * One cache shared by every fetch method, keyed by definition id, so a definition decoded
     * through one fetch method is returned by all the others.
     */
    static NodeCache cache = new NodeCache(64);
    static final int count = 2160;
    /**
     * Stays 0 unless opcode 1 is decoded, so an id with no file still gets a colour computed from
     * rgb 0.
     */
    int rgb;
    public int hue;
    public int saturation;
    public int lightness;
    /**
     * Written by setLoader, setDefaultLoader and setFallbackLoader alike; whichever ran last
     * decides where every cache miss reads from.
     */
    static Archive loader;

    public static void setLoader(Archive loader) {
        OverlayType.loader = loader;
    }

    OverlayType() {
        super();
        try {
            this.rgb = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("ih.<init>(" + ')'));
        }
    }

    /**
     * Reads one opcode byte at a time and hands each to decodeField until a zero opcode ends the
     * record. The unused argument never changes what is decoded.
     */
    void decodeAll(ByteBuffer buf, int id, int unused) {
        try {
            while (true) {
                int opcode = buf.readUnsignedByte((byte) 118);
                if (0 == opcode) {
                    break;
                }

                // The flag passed here is above the limit decodeField checks, so opcode 1 is read
                // rather than rejected.
                this.decodeField(buf, opcode, id, 137131494);
            }
            if (unused == -819769800) {

            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("ih.w(" + ')'));
        }
    }

    /**
     * Only opcode 1 has an effect; every other opcode leaves the definition unchanged.
     */
    void decodeField(ByteBuffer buf, int opcode, int id, int flag) {
        try {
            if (opcode == 1) {
                if (flag <= -1904544821) {
                    throw new IllegalStateException();
                }

                // rgb is kept multiplied by a constant; every reader multiplies it by -635678213
                // before use, so both constants must change together.
                this.rgb = buf.readMedium(-778817462) * -1768025805;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("ih.o(" + ')'));
        }
    }

    /**
     * Converts a 0xRRGGBB-style int into the HSL-style fields. The flag guards throw or return
     * early only for values of 25 and above; the callers shown pass -27, -97, -100, -107 and -92,
     * so those guards are not taken on these paths.
     */
    void rgbToHsl(int rgb, byte flag) {
        try {
            // Each 8-bit channel becomes a fraction of 256, so 255 gives 0.996 and never reaches
            // 1.0.
            double d = (double) (rgb >> 16 & 255) / 256.0D;
            double d1 = (double) (rgb >> 8 & 255) / 256.0D;
            double d2 = (double) (rgb & 255) / 256.0D;
            // d3 ends as the smallest channel fraction and d4, below, as the largest.
            double d3 = d;
            if (d1 < d) {
                if (flag >= 25) {
                    throw new IllegalStateException();
                }

                d3 = d1;
            }

            if (d2 < d3) {
                if (flag >= 25) {
                    throw new IllegalStateException();
                }

                d3 = d2;
            }

            double d4 = d;
            if (d1 > d) {
                if (flag >= 25) {
                    throw new IllegalStateException();
                }

                d4 = d1;
            }

            if (d2 > d4) {
                if (flag >= 25) {
                    return;
                }

                d4 = d2;
            }

            double d5 = 0.0D;
            double d6 = 0.0D;
            // d7 is the midpoint of the extremes; d6 uses the formula for d7 below 0.5 or the one
            // for 0.5 and above, so the denominator stays positive for any colour that is not
            // grey.
            double d7 = (d4 + d3) / 2.0D;
            // For a grey such as 0x808080, d4 equals d3, so d5 and d6 stay 0 and the divisions
            // below are skipped.
            if (d4 != d3) {
                if (d7 < 0.5D) {
                    if (flag >= 25) {
                        throw new IllegalStateException();
                    }

                    d6 = (d4 - d3) / (d4 + d3);
                }

                if (d7 >= 0.5D) {
                    if (flag >= 25) {
                        return;
                    }

                    d6 = (d4 - d3) / (2.0D - d4 - d3);
                }

                // Picks the sector by which channel holds the maximum. Pure green 0x00FF00 matches
                // the second branch, giving d5 = 2 + (0 - 0) / 0.996 = 2 and d8 = 1/3.
                if (d == d4) {
                    if (flag >= 25) {
                        throw new IllegalStateException();
                    }

                    d5 = (d1 - d2) / (d4 - d3);
                } else if (d1 == d4) {
                    if (flag >= 25) {
                        throw new IllegalStateException();
                    }

                    d5 = 2.0D + (d2 - d) / (d4 - d3);
                } else if (d4 == d2) {
                    if (flag >= 25) {
                        return;
                    }

                    d5 = 4.0D + (d - d1) / (d4 - d3);
                }
            }

            double d8 = d5 / 6.0D;
            // The hue field receives 256 times d6 and saturation receives 256 times d7, each
            // stored multiplied by a constant; the clamps compare the value multiplied back, not
            // the raw field.
            this.hue = (int) (256.0D * d6) * -87906751;
            this.saturation = 1332135063 * (int) (256.0D * d7);
            // Any out-of-range value is forced back to 0 or to the stored form used for the top of
            // the range, so readers see a value between 0 and 255.
            if (this.hue * 2031118785 < 0) {
                if (flag >= 25) {
                    throw new IllegalStateException();
                }

                this.hue = 0;
            } else if (2031118785 * this.hue > 255) {
                if (flag >= 25) {
                    throw new IllegalStateException();
                }

                this.hue = -941385025;
            }

            if (-1691813081 * this.saturation < 0) {
                if (flag >= 25) {
                    throw new IllegalStateException();
                }

                this.saturation = 0;
            } else if (this.saturation * -1691813081 > 255) {
                if (flag >= 25) {
                    throw new IllegalStateException();
                }

                this.saturation = 392024681;
            }

            // Above a d7 of 0.5 the product uses 1 - d7 so that it shrinks toward white. For
            // 0x00FF00, d7 is 0.498 and d6 is 1, so the else branch gives (int)(0.498 * 1 * 512) =
            // 255.
            if (d7 > 0.5D) {
                if (flag >= 25) {
                    throw new IllegalStateException();
                }

                this.lightness = 280227713 * (int) (d6 * (1.0D - d7) * 512.0D);
            } else {
                this.lightness = 280227713 * (int) (d7 * d6 * 512.0D);
            }

            // A grey leaves the product at 0, so the field is reset to a stored constant; the
            // multiplication in the next step never starts from a zero lightness.
            if (1484542081 * this.lightness < 1) {
                if (flag >= 25) {
                    throw new IllegalStateException();
                }

                this.lightness = 280227713;
            }

            // Multiplies the unscaled lightness by the hue fraction d8, so for 0x00FF00 the result
            // is (int)(255 / 3) = 85 before it is stored scaled.
            this.packedColour = -1304981255 * (int) (1484542081 * this.lightness * d8);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("ih.u(" + ')'));
        }
    }

    /**
     * Returns the cached instance when there is one; otherwise builds, decodes, converts and
     * caches a new one. Two threads missing at the same time would each build their own instance.
     */
    public static OverlayType fetchById(int id) {
        OverlayType cached = (OverlayType) cache.get(id);
        if (null != cached) {
            return cached;
        } else {
            // A null result leaves the new definition at its defaults rather than failing.
            byte[] data = loader.getFile(1, id, 1836710575);
            OverlayType def = new OverlayType();
            if (data != null) {
                def.decodeAll(new ByteBuffer(data), id, -1993999695);
            }

            // Runs even when no data was found, so every cached definition has its derived colour
            // fields filled in.
            def.applyRgb(-140427814);
            cache.put(def, id);
            return def;
        }
    }

    /**
     * Recomputes the derived fields from the current rgb; call it after rgb changes, or the
     * derived fields keep their old values.
     */
    void refreshHsl() {
        this.rgbToHsl(this.rgb * -635678213, (byte) -27);
    }

    public static void setDefaultLoader(Archive loader) {
        OverlayType.loader = loader;
    }

    /**
     * Applies the same conversion as rgbToHsl, but without the flag guards; the worked numbers
     * there hold here as well.
     */
    void computeHsl(int rgb) {
        double d = (double) (rgb >> 16 & 255) / 256.0D;
        double d1 = (double) (rgb >> 8 & 255) / 256.0D;
        double d2 = (double) (rgb & 255) / 256.0D;
        double d3 = d;
        if (d1 < d) {
            d3 = d1;
        }

        if (d2 < d3) {
            d3 = d2;
        }

        double d4 = d;
        if (d1 > d) {
            d4 = d1;
        }

        if (d2 > d4) {
            d4 = d2;
        }

        double d5 = 0.0D;
        double d6 = 0.0D;
        double d7 = (d4 + d3) / 2.0D;
        if (d4 != d3) {
            if (d7 < 0.5D) {
                d6 = (d4 - d3) / (d4 + d3);
            }

            if (d7 >= 0.5D) {
                d6 = (d4 - d3) / (2.0D - d4 - d3);
            }

            if (d == d4) {
                d5 = (d1 - d2) / (d4 - d3);
            } else if (d1 == d4) {
                d5 = 2.0D + (d2 - d) / (d4 - d3);
            } else if (d4 == d2) {
                d5 = 4.0D + (d - d1) / (d4 - d3);
            }
        }

        double d8 = d5 / 6.0D;
        this.hue = (int) (256.0D * d6) * -87906751;
        this.saturation = 1332135063 * (int) (256.0D * d7);
        if (this.hue * 2031118785 < 0) {
            this.hue = 0;
        } else if (2031118785 * this.hue > 255) {
            this.hue = -941385025;
        }

        if (-1691813081 * this.saturation < 0) {
            this.saturation = 0;
        } else if (this.saturation * -1691813081 > 255) {
            this.saturation = 392024681;
        }

        if (d7 > 0.5D) {
            this.lightness = 280227713 * (int) (d6 * (1.0D - d7) * 512.0D);
        } else {
            this.lightness = 280227713 * (int) (d7 * d6 * 512.0D);
        }

        if (1484542081 * this.lightness < 1) {
            this.lightness = 280227713;
        }

        this.packedColour = -1304981255 * (int) (1484542081 * this.lightness * d8);
    }

    /**
     * Behaves like fetchById and shares its cache; only the constant arguments passed on differ.
     */
    public static OverlayType fetchByIdAlt(int id) {
        OverlayType cached = (OverlayType) cache.get(id);
        if (null != cached) {
            return cached;
        } else {
            byte[] data = loader.getFile(1, id, 2016531341);
            OverlayType def = new OverlayType();
            if (data != null) {
                def.decodeAll(new ByteBuffer(data), id, -1310015979);
            }

            def.applyRgb(-25730503);
            cache.put(def, id);
            return def;
        }
    }

    public static OverlayType fetchByIdBackup(int id) {
        OverlayType cached = (OverlayType) cache.get(id);
        if (null != cached) {
            return cached;
        } else {
            byte[] data = loader.getFile(1, id, 1832612960);
            OverlayType def = new OverlayType();
            if (data != null) {
                def.decodeAll(new ByteBuffer(data), id, -1498611028);
            }

            def.applyRgb(631732754);
            cache.put(def, id);
            return def;
        }
    }

    public static OverlayType fetchByIdCopy(int id) {
        OverlayType cached = (OverlayType) cache.get(id);
        if (null != cached) {
            return cached;
        } else {
            byte[] data = loader.getFile(1, id, 1890587566);
            OverlayType def = new OverlayType();
            if (data != null) {
                def.decodeAll(new ByteBuffer(data), id, -1816447358);
            }

            def.applyRgb(-385618884);
            cache.put(def, id);
            return def;
        }
    }

    void refreshHslAlt() {
        this.rgbToHsl(this.rgb * -635678213, (byte) -97);
    }

    /**
     * Same loop as decodeAll without the exception wrapping; a buffer that never yields a zero
     * opcode keeps the loop reading.
     */
    void decodeLoop(ByteBuffer buf, int id) {
        while (true) {
            int opcode = buf.readUnsignedByte((byte) 127);
            if (0 == opcode) {
                return;
            }

            this.decodeField(buf, opcode, id, -1048327897);
        }
    }

    /**
     * Ignores id and returns a new three-element array on each call.
     */
    static DrawMode[] getModes(int id) {
        try {
            return new DrawMode[]{DrawMode.ZERO, DrawMode.ONE, DrawMode.TWO};
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("ih.m(" + ')'));
        }
    }

    void refreshHslB() {
        this.rgbToHsl(this.rgb * -635678213, (byte) -100);
    }

    public static void setFallbackLoader(Archive loader) {
        OverlayType.loader = loader;
    }

    void decodeLoopAlt(ByteBuffer buf, int id) {
        while (true) {
            int opcode = buf.readUnsignedByte((byte) 73);
            if (0 == opcode) {
                return;
            }

            this.decodeField(buf, opcode, id, 582247484);
        }
    }

    /**
     * The argument plays no part; the conversion always reads the current rgb.
     */
    void applyRgb(int id) {
        try {
            this.rgbToHsl(this.rgb * -635678213, (byte) -107);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("ih.q(" + ')'));
        }
    }

    void reapplyRgb() {
        this.rgbToHsl(this.rgb * -635678213, (byte) -92);
    }

    /**
     * Despite its name this writes rgb, the same as decodeField's opcode 1, and leaves hue
     * untouched.
     */
    void readHueField(ByteBuffer buf, int opcode, int id) {
        if (opcode == 1) {
            this.rgb = buf.readMedium(-1074338241) * -1768025805;
        }
    }

    void readSaturationField(ByteBuffer buf, int opcode, int id) {
        if (opcode == 1) {
            this.rgb = buf.readMedium(-71317084) * -1768025805;
        }
    }

    /**
     * Same arithmetic as computeHsl; see rgbToHsl for the branch examples.
     */
    void setHslFromRgb(int rgb) {
        double d = (double) (rgb >> 16 & 255) / 256.0D;
        double d1 = (double) (rgb >> 8 & 255) / 256.0D;
        double d2 = (double) (rgb & 255) / 256.0D;
        double d3 = d;
        if (d1 < d) {
            d3 = d1;
        }

        if (d2 < d3) {
            d3 = d2;
        }

        double d4 = d;
        if (d1 > d) {
            d4 = d1;
        }

        if (d2 > d4) {
            d4 = d2;
        }

        double d5 = 0.0D;
        double d6 = 0.0D;
        double d7 = (d4 + d3) / 2.0D;
        if (d4 != d3) {
            if (d7 < 0.5D) {
                d6 = (d4 - d3) / (d4 + d3);
            }

            if (d7 >= 0.5D) {
                d6 = (d4 - d3) / (2.0D - d4 - d3);
            }

            if (d == d4) {
                d5 = (d1 - d2) / (d4 - d3);
            } else if (d1 == d4) {
                d5 = 2.0D + (d2 - d) / (d4 - d3);
            } else if (d4 == d2) {
                d5 = 4.0D + (d - d1) / (d4 - d3);
            }
        }

        double d8 = d5 / 6.0D;
        this.hue = (int) (256.0D * d6) * -87906751;
        this.saturation = 1332135063 * (int) (256.0D * d7);
        if (this.hue * 2031118785 < 0) {
            this.hue = 0;
        } else if (2031118785 * this.hue > 255) {
            this.hue = -941385025;
        }

        if (-1691813081 * this.saturation < 0) {
            this.saturation = 0;
        } else if (this.saturation * -1691813081 > 255) {
            this.saturation = 392024681;
        }

        if (d7 > 0.5D) {
            this.lightness = 280227713 * (int) (d6 * (1.0D - d7) * 512.0D);
        } else {
            this.lightness = 280227713 * (int) (d7 * d6 * 512.0D);
        }

        if (1484542081 * this.lightness < 1) {
            this.lightness = 280227713;
        }

        this.packedColour = -1304981255 * (int) (1484542081 * this.lightness * d8);
    }

    /**
     * Same arithmetic as computeHsl and setHslFromRgb.
     */
    void setHslFromRgbVariant(int rgb) {
        double d = (double) (rgb >> 16 & 255) / 256.0D;
        double d1 = (double) (rgb >> 8 & 255) / 256.0D;
        double d2 = (double) (rgb & 255) / 256.0D;
        double d3 = d;
        if (d1 < d) {
            d3 = d1;
        }

        if (d2 < d3) {
            d3 = d2;
        }

        double d4 = d;
        if (d1 > d) {
            d4 = d1;
        }

        if (d2 > d4) {
            d4 = d2;
        }

        double d5 = 0.0D;
        double d6 = 0.0D;
        double d7 = (d4 + d3) / 2.0D;
        if (d4 != d3) {
            if (d7 < 0.5D) {
                d6 = (d4 - d3) / (d4 + d3);
            }

            if (d7 >= 0.5D) {
                d6 = (d4 - d3) / (2.0D - d4 - d3);
            }

            if (d == d4) {
                d5 = (d1 - d2) / (d4 - d3);
            } else if (d1 == d4) {
                d5 = 2.0D + (d2 - d) / (d4 - d3);
            } else if (d4 == d2) {
                d5 = 4.0D + (d - d1) / (d4 - d3);
            }
        }

        double d8 = d5 / 6.0D;
        this.hue = (int) (256.0D * d6) * -87906751;
        this.saturation = 1332135063 * (int) (256.0D * d7);
        if (this.hue * 2031118785 < 0) {
            this.hue = 0;
        } else if (2031118785 * this.hue > 255) {
            this.hue = -941385025;
        }

        if (-1691813081 * this.saturation < 0) {
            this.saturation = 0;
        } else if (this.saturation * -1691813081 > 255) {
            this.saturation = 392024681;
        }

        if (d7 > 0.5D) {
            this.lightness = 280227713 * (int) (d6 * (1.0D - d7) * 512.0D);
        } else {
            this.lightness = 280227713 * (int) (d7 * d6 * 512.0D);
        }

        if (1484542081 * this.lightness < 1) {
            this.lightness = 280227713;
        }

        this.packedColour = -1304981255 * (int) (1484542081 * this.lightness * d8);
    }

    /**
     * Same arithmetic again; a change to the conversion has to be made in each copy to keep their
     * results equal.
     */
    void setHslFromRgbAlt(int rgb) {
        double d = (double) (rgb >> 16 & 255) / 256.0D;
        double d1 = (double) (rgb >> 8 & 255) / 256.0D;
        double d2 = (double) (rgb & 255) / 256.0D;
        double d3 = d;
        if (d1 < d) {
            d3 = d1;
        }

        if (d2 < d3) {
            d3 = d2;
        }

        double d4 = d;
        if (d1 > d) {
            d4 = d1;
        }

        if (d2 > d4) {
            d4 = d2;
        }

        double d5 = 0.0D;
        double d6 = 0.0D;
        double d7 = (d4 + d3) / 2.0D;
        if (d4 != d3) {
            if (d7 < 0.5D) {
                d6 = (d4 - d3) / (d4 + d3);
            }

            if (d7 >= 0.5D) {
                d6 = (d4 - d3) / (2.0D - d4 - d3);
            }

            if (d == d4) {
                d5 = (d1 - d2) / (d4 - d3);
            } else if (d1 == d4) {
                d5 = 2.0D + (d2 - d) / (d4 - d3);
            } else if (d4 == d2) {
                d5 = 4.0D + (d - d1) / (d4 - d3);
            }
        }

        double d8 = d5 / 6.0D;
        this.hue = (int) (256.0D * d6) * -87906751;
        this.saturation = 1332135063 * (int) (256.0D * d7);
        if (this.hue * 2031118785 < 0) {
            this.hue = 0;
        } else if (2031118785 * this.hue > 255) {
            this.hue = -941385025;
        }

        if (-1691813081 * this.saturation < 0) {
            this.saturation = 0;
        } else if (this.saturation * -1691813081 > 255) {
            this.saturation = 392024681;
        }

        if (d7 > 0.5D) {
            this.lightness = 280227713 * (int) (d6 * (1.0D - d7) * 512.0D);
        } else {
            this.lightness = 280227713 * (int) (d7 * d6 * 512.0D);
        }

        if (1484542081 * this.lightness < 1) {
            this.lightness = 280227713;
        }

        this.packedColour = -1304981255 * (int) (1484542081 * this.lightness * d8);
    }

    /**
     * Later fetches decode afresh, so instances held before the clear are no longer the ones
     * returned.
     */
    public static void clearCache() {
        cache.clear();
    }

    /**
     * Same loop as decodeLoop, with different constants passed on.
     */
    void decodeRepeat(ByteBuffer buf, int id) {
        while (true) {
            int opcode = buf.readUnsignedByte((byte) 52);
            if (0 == opcode) {
                return;
            }

            this.decodeField(buf, opcode, id, -596638788);
        }
    }
}
