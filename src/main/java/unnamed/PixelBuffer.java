/*
 * Wraps an int pixel array read as rows 64 wide, and decodes image bytes into pixel arrays with
 * ImageIO. The three loadSprite methods share one path. Null data gives a blank 4096-element
 * buffer; anything else goes through decodeImage, and its pixel array is wrapped by reference.
 * getAllValues separately returns the Node2 layer constants.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class PixelBuffer {
    static final int ROW_SHIFT = 32 - (4 + 2);
    static final int SIZE = 4096;
    static final int STRIDE_BITS = 4;
    public static Archive imageCache;
    final int[] pixels;

    /**
     * Builds a new 85-element array on each call, holding Node2.LAYER_0 through LAYER_84 in order,
     * so a caller may change it without affecting later calls.
     */
    public static Node2[] getAllValues(byte unused) {
        try {
            return new Node2[]{Node2.LAYER_0, Node2.LAYER_1, Node2.LAYER_2, Node2.LAYER_3, Node2.LAYER_4, Node2.LAYER_5, Node2.LAYER_6, Node2.LAYER_7, Node2.LAYER_8, Node2.LAYER_9, Node2.LAYER_10, Node2.LAYER_11, Node2.LAYER_12, Node2.LAYER_13, Node2.LAYER_14, Node2.LAYER_15, Node2.LAYER_16, Node2.LAYER_17, Node2.LAYER_18, Node2.LAYER_19, Node2.LAYER_20, Node2.LAYER_21, Node2.LAYER_22, Node2.LAYER_23, Node2.LAYER_24, Node2.LAYER_25, Node2.LAYER_26, Node2.LAYER_27, Node2.LAYER_28, Node2.LAYER_29, Node2.LAYER_30, Node2.LAYER_31, Node2.LAYER_32, Node2.LAYER_33, Node2.LAYER_34, Node2.LAYER_35, Node2.LAYER_36, Node2.LAYER_37, Node2.LAYER_38, Node2.LAYER_39, Node2.LAYER_40, Node2.LAYER_41, Node2.LAYER_42, Node2.LAYER_43, Node2.LAYER_44, Node2.LAYER_45, Node2.LAYER_46, Node2.LAYER_47, Node2.LAYER_48, Node2.LAYER_49, Node2.LAYER_50, Node2.LAYER_51, Node2.LAYER_52, Node2.LAYER_53, Node2.LAYER_54, Node2.LAYER_55, Node2.LAYER_56, Node2.LAYER_57, Node2.LAYER_58, Node2.LAYER_59, Node2.LAYER_60, Node2.LAYER_61, Node2.LAYER_62, Node2.LAYER_63, Node2.LAYER_64, Node2.LAYER_65, Node2.LAYER_66, Node2.LAYER_67, Node2.LAYER_68, Node2.LAYER_69, Node2.LAYER_70, Node2.LAYER_71, Node2.LAYER_72, Node2.LAYER_73, Node2.LAYER_74, Node2.LAYER_75, Node2.LAYER_76, Node2.LAYER_77, Node2.LAYER_78, Node2.LAYER_79, Node2.LAYER_80, Node2.LAYER_81, Node2.LAYER_82, Node2.LAYER_83, Node2.LAYER_84};
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "aq.m(" + ')');
        }
    }

    PixelBuffer(int[] pixels) {
        try {
            this.pixels = pixels;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "aq.<init>(" + ')');
        }
    }


    /**
     * Reads row-major with a fixed width of 64: (3, 2) reads index 131. x must stay within 0 to 63
     * and the index within pixels, or ArrayIndexOutOfBoundsException is thrown and wrapped here.
     */
    final int getPixel(int x, int y, int unused) {
        try {
            return this.pixels[x + 64 * y];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "aq.f(" + ')');
        }
    }

    /**
     * Same x + 64 × y lookup as getPixel, but an out-of-range index throws unwrapped.
     */
    final int getPixelIndex(int x, int y) {
        return this.pixels[x + 64 * y];
    }

    /**
     * The decoded array is used as it is, whatever the image width, and the accessors still read
     * it as rows of 64.
     */
    static PixelBuffer loadSprite(byte[] data) {
        if (data == null) {
            return new PixelBuffer();
        } else {
            ChunkCache2 decoded = decodeImage(data, -2146930354);
            return new PixelBuffer(decoded.pixels);
        }
    }

    static PixelBuffer loadSpriteOrEmpty(byte[] data) {
        if (data == null) {
            return new PixelBuffer();
        } else {
            ChunkCache2 decoded = decodeImage(data, 29898776);
            return new PixelBuffer(decoded.pixels);
        }
    }

    /**
     * 4096 is 64 × 64, matching the fixed row width that every accessor uses.
     */
    PixelBuffer() {
        try {
            this.pixels = new int[SIZE];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "aq.<init>(" + ')');
        }
    }

    final int getPixelAt(int x, int y) {
        return this.pixels[x + 64 * y];
    }

    final int getPixelWrapped(int x, int y) {
        return this.pixels[x + 64 * y];
    }

    final int getPixelStride(int x, int y) {
        return this.pixels[x + 64 * y];
    }

    static PixelBuffer loadSpriteCopy(byte[] data) {
        if (data == null) {
            return new PixelBuffer();
        } else {
            ChunkCache2 decoded = decodeImage(data, 145010410);
            return new PixelBuffer(decoded.pixels);
        }
    }

    /**
     * ImageIO.read decodes the bytes. PixelGrabber then copies every pixel into a width × height
     * array in row-major order, with the scan width equal to the image width, and that array
     * becomes the ChunkCache2 pixels. An IOException or an interrupted grab yields an empty
     * ChunkCache2(0, 0) instead of an exception.
     */
    public static final ChunkCache2 decodeImage(byte[] data, int unused) {
        try {
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
                int width = image.getWidth();
                int height = image.getHeight();
                int[] pixels = new int[height * width];
                PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
                grabber.grabPixels();
                return new ChunkCache2(pixels, width, height);
            } catch (IOException | InterruptedException e) {
                return new ChunkCache2(0, 0);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "aq.m(" + ')');
        }
    }
}
