// Stand-in for the host API class of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Area;
import net.runelite.api.coords.LocalPoint;

public final class Perspective {
	private Perspective() {
	}

	// The stand-in has no camera to project with: nothing projects onto the canvas or minimap.
	// The project names no host client type, so the client is taken as Object.
	public static Point localToCanvas(Object client, LocalPoint point, int plane, int zOffset) {
		return null;
	}

	public static Polygon getCanvasTilePoly(Object client, LocalPoint point) {
		return null;
	}

	public static Point getCanvasTextLocation(Object client, Graphics2D graphics, LocalPoint point, String text, int zOffset) {
		return null;
	}

	public static Point localToMinimap(Object client, LocalPoint point) {
		return null;
	}

	public static Area getClickbox(Object client, Model model, int orientation, LocalPoint point) {
		return null;
	}
}
