// Stand-in for the host API interface of the same name, which no registry serves, holding only the members this project uses.
package net.runelite.rs.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Area;
import net.runelite.api.Model;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public interface RSFloorDecoration {
	int getId();

	WorldPoint getWorldLocation();

	LocalPoint getLocalLocation();

	Point getCanvasLocation();

	Point getCanvasLocation(int zOffset);

	Polygon getCanvasTilePoly();

	Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset);

	Point getMinimapLocation();

	int getPlane();

	void setPlane(int plane);

	Model getModel();

	Area getClickbox();

	long getHash();

	int getX();

	int getY();

	RSEntity getRenderable_2();
}
