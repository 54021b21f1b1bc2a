/*
 * Wraps an int pixel array in a BufferedImage and paints it onto an AWT component. Full-frame
 * paint requests go through drawWithCallbacks to the client's callbacks. Region requests clip the
 * component's Graphics to a rectangle, draw the whole image at the origin, then restore the clip.
 * The constructor builds the image, sets the canvas, calls drawBuffer, then init. In GPU mode,
 * init swaps in an alpha-capable image over the same array. A drawing exception becomes a repaint
 * request.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.nio.IntBuffer;
import java.util.Hashtable;

import net.runelite.rs.api.RSRasterProvider;

public final class RasterCanvas extends AbstractRasterBuffer implements RSRasterProvider {

    /**
     * Target component. Each public paint method takes its Graphics from here, so it must be set
     * before any of them runs.
     */
    Component canvas;

    /**
     * Backed directly by the pixel array through DataBufferInt, so writes to pixels show on the
     * next draw without copying.
     */
    Image image;

    public IntBuffer buffer;

    final void drawImage(Graphics graphics, int x, int y) {
        try {
            // If drawing throws, the component is asked to repaint instead of the error
            // propagating to the caller.
            graphics.drawImage(image, x, y, canvas);
        } catch (Exception exception) {
            canvas.repaint();
        }
    }

    final void setCanvas(Component canvas, byte dummy) {
        try {
            this.canvas = canvas;
        } catch (RuntimeException cause) {
            throw ExceptionWrapper.wrapException(cause, "ai.m(" + ')');
        }
    }

    @Override
    public final void drawFull(int x, int y, int dummy) {
        try {
            // The trailing int argument is ignored, and the draw is routed to the callbacks.
            drawWithCallbacks(canvas.getGraphics(), x, y, -2102440865);
        } catch (RuntimeException cause) {
            throw ExceptionWrapper.wrapException(cause, "ai.f(" + ')');
        }
    }

    @Override
    public final void paintRegion(int x, int y, int w, int h) {
        drawClipped(canvas.getGraphics(), x, y, w, h, (byte) 3);
    }

    // full draws are handed to the RuneLite callbacks instead of being painted here
    final void drawWithCallbacks(Graphics graphics, int x, int y, int dummy) {
        // Graphics and offset are passed on unchanged; nothing is painted by this class on this
        // path.
        TextureLoader.client.getCallbacks().draw(this, graphics, x, y);
    }

    final void drawClipped(Graphics graphics, int x, int y, int w, int h, byte dummy) {
        try {
            try {
                // The clip is saved because clipRect only intersects it. The image is drawn at
                // 0,0, so only the requested area appears, in place. For example, x=10, y=20, w=5,
                // h=5 shows pixels 10..14 by 20..24. Restoring the clip keeps later painting on
                // the same Graphics unconfined.
                Shape clip = graphics.getClip();
                graphics.clipRect(x, y, w, h);
                graphics.drawImage(image, 0, 0, canvas);
                graphics.setClip(clip);
            } catch (Exception exception) {
                canvas.repaint();
            }
        } catch (RuntimeException cause) {
            throw ExceptionWrapper.wrapException(cause, "ai.o(" + ')');
        }
    }

    final void assignCanvas(Component canvas) {
        this.canvas = canvas;
    }

    RasterCanvas(int width, int height, Component c) {
        super();
        try {
            this.width = -1287749043 * width;
            this.height = -1169934513 * height;
            // The array holds one spare slot beyond width*height.
            pixels = new int[width * height + 1];
            DataBufferInt dbi = new DataBufferInt(pixels, pixels.length);
            // Packed 0xRRGGBB ints with red, green and blue masks; the top byte is ignored and the
            // image is opaque.
            ColorModel cm = new DirectColorModel(32, 16711680, 65280, 255);
            WritableRaster wr = Raster.createWritableRaster(cm.createCompatibleSampleModel(-560298363 * this.width, -239960145 * this.height), dbi, null);
            image = new BufferedImage(cm, wr, false, new Hashtable());
            // The canvas is set before init, and pixels exist before init reads them through
            // getPixels.
            setCanvas(c, (byte) 91);
            drawBuffer(152864133);
            init(width, height, c);
        } catch (RuntimeException cause) {
            throw ExceptionWrapper.wrapException(cause, "ai.<init>(" + ')');
        }
    }

    @Override
    public final void paintFull(int x, int y) {
        drawWithCallbacks(canvas.getGraphics(), x, y, -1482409367);
    }

    final void updateCanvas(Component canvas) {
        this.canvas = canvas;
    }

    @Override
    public final void drawRegion(int x, int y, int w, int h, byte dummy) {
        try {
            drawClipped(canvas.getGraphics(), x, y, w, h, (byte) 3);
        } catch (RuntimeException cause) {
            throw ExceptionWrapper.wrapException(cause, "ai.q(" + ')');
        }
    }

    @Override
    public final void renderRegion(int x, int y, int w, int h) {
        drawClipped(canvas.getGraphics(), x, y, w, h, (byte) 3);
    }

    @Override
    public final void blitRegion(int x, int y, int w, int h) {
        drawClipped(canvas.getGraphics(), x, y, w, h, (byte) 3);
    }

    @Override
    public final void renderFull(int x, int y) {
        drawWithCallbacks(canvas.getGraphics(), x, y, -1854310383);
    }

    @Override
    public final void presentFull(int x, int y) {
        drawWithCallbacks(canvas.getGraphics(), x, y, -1913120039);
    }

    @Override
    public final void presentRegion(int x, int y, int w, int h) {
        drawClipped(canvas.getGraphics(), x, y, w, h, (byte) 3);
    }

    final void paintImageAt(Graphics graphics, int x, int y) {
        try {
            graphics.drawImage(image, x, y, canvas);
        } catch (Exception exception) {
            canvas.repaint();
        }
    }

    /**
     * Same clip-draw-restore sequence as drawClipped, without the RuntimeException wrapping.
     */
    final void clipAndDraw(Graphics graphics, int x, int y, int w, int h) {
        try {
            Shape clip = graphics.getClip();
            graphics.clipRect(x, y, w, h);
            graphics.drawImage(image, 0, 0, canvas);
            graphics.setClip(clip);
        } catch (Exception exception) {
            canvas.repaint();
        }
    }

    final void clipAndPaint(Graphics graphics, int x, int y, int w, int h) {
        try {
            Shape clip = graphics.getClip();
            graphics.clipRect(x, y, w, h);
            graphics.drawImage(image, 0, 0, canvas);
            graphics.setClip(clip);
        } catch (Exception exception) {
            canvas.repaint();
        }
    }

    // in GPU mode the image is rebuilt with an alpha channel over the same pixel array
    public void init(int width, int height, Component c) {
        // Outside GPU mode, the opaque image from the constructor stays in use.
        if (TextureLoader.client.isGpu()) {
            int[] pixels = getPixels();
            DataBufferInt dbi = new DataBufferInt(pixels, pixels.length);
            // sRGB with the top byte as alpha, premultiplied, int data type. Wrapping the same
            // array keeps existing pixel writes visible.
            DirectColorModel cm = new DirectColorModel(ColorSpace.getInstance(1000), 32, 0xFF0000, 0xFF00, 0xFF, 0xFF000000, true, 3);
            WritableRaster wr = Raster.createWritableRaster(cm.createCompatibleSampleModel(width, height), dbi, null);
            setImage(new BufferedImage(cm, wr, true, new Hashtable()));
        }
    }

    @Override
    public Component getCanvas() {
        return canvas;
    }

    @Override
    public void setImage(Image i) {
        // Replaces whatever image every draw path paints. It need not be backed by the pixel
        // array.
        image = i;
    }

    @Override
    public Image getImage() {
        return image;
    }
}
