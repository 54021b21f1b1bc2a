// Stand-in for the host API class of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.api.hooks;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import net.runelite.rs.api.RSRasterProvider;

public final class Callbacks {
	// Posted events have no subscribers here: they are dropped.
	public void post(Object event) {
	}

	public void postDeferred(Object event) {
	}

	// Mouse events pass through unchanged.
	public MouseEvent mousePressed(MouseEvent event) {
		return event;
	}

	public MouseEvent mouseReleased(MouseEvent event) {
		return event;
	}

	public MouseEvent mouseClicked(MouseEvent event) {
		return event;
	}

	public MouseEvent mouseMoved(MouseEvent event) {
		return event;
	}

	public MouseEvent mouseDragged(MouseEvent event) {
		return event;
	}

	public MouseEvent mouseEntered(MouseEvent event) {
		return event;
	}

	public MouseEvent mouseExited(MouseEvent event) {
		return event;
	}

	// The frame is painted as it is, with nothing drawn over it; a canvas that cannot be drawn
	// on yet is asked to repaint.
	public void draw(RSRasterProvider provider, Graphics graphics, int x, int y) {
		try {
			graphics.drawImage(provider.getImage(), x, y, provider.getCanvas());
		} catch (Exception e) {
			provider.getCanvas().repaint();
		}
	}

	// Nothing is drawn above the overheads.
	public void drawAboveOverheads() {
	}
}
