/*
 * Keeps a pixel array with its width and height and points the shared Drawing raster target at
 * them. Five final methods and setRaster all make the same setRasterTarget call, and only
 * drawBuffer wraps runtime failures. Subclasses supply the abstract draw, paint, render, blit and
 * present methods. Width and height are stored in a scaled form and multiplied by fixed constants
 * on every read.
 */
package unnamed;

import net.runelite.rs.api.RSAbstractRasterProvider;

public abstract class AbstractRasterBuffer implements RSAbstractRasterProvider
{
	/**
	 * Never used raw here: getWidth, getHeight and each setRasterTarget call multiply it by a
	 * constant first.
	 */
	public int height;
	public int width;
	static boolean initialized;
	public int[] pixels;
	
	public final void drawFrame()
	{
		Drawing.setRasterTarget(pixels, width * -560298363,
		height * -239960145);
	}
	
	protected AbstractRasterBuffer()
	{
	}
	
	public abstract void drawFull
	(int x, int y, int w);
	
	public abstract void paintFull(int x, int y);
	
	public abstract void renderFull(int x, int y);
	
	public final void drawBuffer(int ignored)
	{
		try
		{
			Drawing.setRasterTarget(pixels, width * -560298363,
			height * -239960145);
		}
		catch (RuntimeException exception)
		{
			// Rethrows whatever wrapException returns, tagged with a fixed location string so the
			// failing method can be told apart.
			throw (ExceptionWrapper
			.wrapException(exception, (("lp.b(" + ')'))));
		}
	}
	
	public abstract void drawRegion
	(int srcX, int srcY, int dstX, int dstY, byte flags);
	
	public abstract void paintRegion
	(int x, int y, int w, int h);
	
	public abstract void renderRegion
	(int x, int y, int w, int h);
	
	public abstract void blitRegion
	(int x, int y, int w, int h);
	
	public abstract void presentRegion
	(int x1, int y1, int x2, int y2);
	
	public final void drawPixels()
	{
		Drawing.setRasterTarget(pixels, width * -560298363,
		height * -239960145);
	}
	
	public abstract void presentFull(int x, int y);
	
	public final void drawCanvas()
	{
		Drawing.setRasterTarget(pixels, width * -560298363,
		height * -239960145);
	}
	
	public final void drawSurface()
	{
		Drawing.setRasterTarget(pixels, width * -560298363,
		height * -239960145);
	}

	@Override
	public int[] getPixels()
	{
		return this.pixels;
	}

	@Override
	public int getWidth()
	{
		return width * -560298363;
	}

	@Override
	public int getHeight()
	{
		return height * -239960145;
	}

	@Override
	public void setRaster()
	{
		// drawBuffer ignores its argument, so any value gives the same result.
		drawBuffer(152864133);
	}
}
