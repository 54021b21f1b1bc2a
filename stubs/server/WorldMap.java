// Part of the stand-in for the game's server (see GameServer): a world map of one small area in
// the cache, and a button in the stand-in's panel (see Interfaces) that opens and closes it.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import javax.imageio.ImageIO;

/**
 * The area "main" shows map squares (50, 50) and (51, 50) of the world at map squares (40, 40)
 * and (41, 40): the ground of MapSquare's square (grass, its roads and its pond) and, east of it,
 * the road going on over grass that ends half way. Two icons: the pond and the crossroads.
 *
 * <pre>
 * archive 16 (world map data), files named after the area, groups named:
 *   "regions"   the area: [name: string] [description: string] [origin: int, plane &lt;&lt; 28 |
 *               x &lt;&lt; 14 | y] [background colour: int] [0: byte] [visible: byte 1] [0: byte]
 *               [section count: byte], per section [1: byte, a whole map square] [first plane:
 *               byte] [plane count: byte] [world square x, y: ushorts] [map square x, y: ushorts]
 *   "areadata"  [square count: ushort], per square [0, 0, level count 1: bytes] [map square x,
 *               y] [world square x, y: ushorts] [its group and file in archive 17: ints];
 *               [chunk count: ushort 0]; [icon count: ushort], per icon [element: var int]
 *               [map position: int as the origin] [hidden: byte]
 *   "overview"  a PNG of the whole area, one pixel a tile
 * archive 17 (world map squares), group g file 0: [1] [world square x, y: bytes], then per
 *   tile (x 0..63, y 0..63): 0 nothing, or [flags: 1 | 2 with an overlay] [overlay id + 1]
 *   [underlay id + 1] (the floor ids of MapSquare's config)
 * archive 18 (world map ground), group g: a 64 by 64 PNG, the underlay colour of each tile
 *   (row y is tile y)
 * archive 2 (config), group 35: the map elements, [1: sprite group (ushort)] [3: name]
 *   [6: text size 0..2] [30: 1, centred] [0]; archive 8 (sprites): their icons
 * archive 3 (interfaces): group 1 (the root) component 12, a 496 by 318 layer at (8, 8) over
 *   the view; group 2 (the panel) components 8 and 9, the "Map" button (option "Toggle",
 *   sent); group 60, the world map: 0 a layer over its parent, 1 the map (content type 1400)
 *   over all of it, 2 its border, 3 the title, 4 the overview (content type 1401)
 * </pre>
 *
 * The panel's option opens group 60 in component 12 of the root interface (OPEN_SUB, modal: the
 * interfaces under it take no mouse input), or closes it when it is open (CLOSE_SUB).
 */
final class WorldMap {

	static final int DATA = 16;
	static final int SQUARES = 17;
	static final int GROUND = 18;
	static final int CONFIG = 2;
	static final int ELEMENTS = 35;
	static final int SPRITES = 8;
	static final int INTERFACES = 3;

	static final String AREA = "main";
	static final int BACKGROUND = 0x1c2a3a;
	/** World square x, y and map square x, y of each section. */
	static final int[][] SECTIONS = {{50, 50, 40, 40}, {51, 50, 41, 40}};

	/** The elements: name, text size, sprite group, colour, and the icon's world tile. */
	static final Object[][] ELEMENT_LIST = {
		{"Pond", 0, 900, 0x4080ff, 3210, 3228},
		{"Crossroads", 1, 901, 0xffd040, 3230, 3220},
	};

	static final int MAP_GROUP = 60;
	static final int BUTTON = Interfaces.PANEL << 16 | 8;
	/** The root interface's component the map opens in: a layer over the view, added here. */
	static final int CONTAINER_INDEX = 12;
	static final int CONTAINER = Interfaces.ROOT << 16 | CONTAINER_INDEX;
	static final int OPEN_SUB = 77; // 7
	static final int CLOSE_SUB = 49; // 4

	static void addTo(Cache cache) {
		Output area = new Output().writeString(AREA).writeString("Stand-in land").writeInt(packed(0, 3222, 3222))
				.writeInt(BACKGROUND).writeByte(0).writeByte(1).writeByte(0).writeByte(SECTIONS.length);
		Output lists = new Output().writeShort(SECTIONS.length);
		for (int i = 0; i < SECTIONS.length; ++i) {
			int[] s = SECTIONS[i];
			area.writeByte(1).writeByte(0).writeByte(1).writeShort(s[0]).writeShort(s[1]).writeShort(s[2]).writeShort(s[3]);
			lists.writeByte(0).writeByte(0).writeByte(1).writeShort(s[2]).writeShort(s[3]).writeShort(s[0]).writeShort(s[1]).writeInt(i)
					.writeInt(0);
			cache.addFile(SQUARES, i, 0, null, square(s[0], s[1]));
			cache.addFile(GROUND, i, 0, null, ground(s[0], s[1]));
		}
		lists.writeShort(0).writeShort(ELEMENT_LIST.length);
		for (int id = 0; id < ELEMENT_LIST.length; ++id) {
			Object[] e = ELEMENT_LIST[id];
			int[] s = SECTIONS[0];
			int mapX = (int) e[4] - s[0] * 64 + s[2] * 64;
			int mapY = (int) e[5] - s[1] * 64 + s[3] * 64;
			lists.writeByte(id).writeInt(packed(0, mapX, mapY)).writeByte(0);
			cache.addFile(CONFIG, ELEMENTS, id, null, new Output().writeByte(1).writeShort((int) e[2]).writeByte(3).writeString((String) e[0])
					.writeByte(6).writeByte((int) e[1]).writeByte(30).writeByte(1).writeByte(0).toByteArray());
			cache.addFile(SPRITES, (int) e[2], 0, null, icon((int) e[3]));
		}
		String[] groups = {"regions", "areadata", "overview"};
		byte[][] files = {area.toByteArray(), lists.toByteArray(), overview()};
		for (int group = 0; group < groups.length; ++group) {
			cache.addFile(DATA, group, 0, groups[group], files[group]);
			cache.nameFile(DATA, group, 0, AREA);
		}
		addInterface(cache);
	}

	static int packed(int plane, int x, int y) {
		return plane << 28 | x << 14 | y;
	}

	/** The floor ids of a world tile: {underlay + 1, overlay + 1}, 0 for none. */
	static int[] tile(int x, int y) {
		int overlay = 0;
		if (MapSquare.inside(x, y, 3208, 3226, 3213, 3231)) {
			overlay = MapSquare.WATER + 1;
		} else if (MapSquare.inside(x, y, 3200, 3220, 3295, 3221) || MapSquare.inside(x, y, 3230, 3200, 3231, 3263)) {
			overlay = MapSquare.ROAD + 1;
		}
		int underlay = x < 3280 ? MapSquare.GRASS + 1 : 0;
		return new int[] {underlay, underlay == 0 ? 0 : overlay};
	}

	static byte[] square(int squareX, int squareY) {
		Output out = new Output().writeByte(1).writeByte(squareX).writeByte(squareY);
		for (int x = 0; x < 64; ++x) {
			for (int y = 0; y < 64; ++y) {
				int[] floors = tile(squareX * 64 + x, squareY * 64 + y);
				if (floors[0] == 0) {
					out.writeByte(0);
				} else if (floors[1] == 0) {
					out.writeByte(1).writeByte(floors[0]);
				} else {
					out.writeByte(3).writeByte(floors[1]).writeByte(floors[0]);
				}
			}
		}
		return out.toByteArray();
	}

	/** The grass colour, a little lighter or darker from tile to tile. */
	static int grass(int x, int y) {
		int shade = ((x * 7 + y * 13) % 5 - 2) * 3;
		return (0x4a + shade) << 16 | (0x7a + shade) << 8 | 0x2a + shade;
	}

	static byte[] ground(int squareX, int squareY) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; ++x) {
			for (int y = 0; y < 64; ++y) {
				image.setRGB(x, y, grass(squareX * 64 + x, squareY * 64 + y));
			}
		}
		return png(image);
	}

	/** The area, one pixel a tile, north up. */
	static byte[] overview() {
		BufferedImage image = new BufferedImage(64 * SECTIONS.length, 64, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < SECTIONS.length; ++i) {
			for (int x = 0; x < 64; ++x) {
				for (int y = 0; y < 64; ++y) {
					int worldX = SECTIONS[i][0] * 64 + x;
					int worldY = SECTIONS[i][1] * 64 + y;
					int[] floors = tile(worldX, worldY);
					int rgb = floors[1] == MapSquare.WATER + 1 ? 0x2850b0 : floors[1] != 0 ? 0x807868 : floors[0] != 0 ? grass(worldX, worldY)
							: BACKGROUND;
					image.setRGB((SECTIONS[i][2] - SECTIONS[0][2]) * 64 + x, 63 - y, rgb);
				}
			}
		}
		return png(image);
	}

	static byte[] png(BufferedImage image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** An 11 by 11 round icon of the colour with a black rim. */
	static byte[] icon(int colour) {
		byte[] indices = new byte[121];
		for (int y = 0; y < 11; ++y) {
			for (int x = 0; x < 11; ++x) {
				int d = (x - 5) * (x - 5) + (y - 5) * (y - 5);
				indices[y * 11 + x] = (byte) (d <= 16 ? 2 : d <= 30 ? 1 : 0);
			}
		}
		return TitleArt.sprite(11, 11, new int[] {0, 0x101010, colour}, new TitleArt.Frame[] {new TitleArt.Frame(0, 0, 11, 11, indices)});
	}

	static void addInterface(Cache cache) {
		int bold = Math.max(0, cache.groupId(TitleArt.SPRITES, "b12_full"));
		Interfaces.component(cache, Interfaces.ROOT, CONTAINER_INDEX, Interfaces.layer().shorts(4, 8, 8).shorts(5, 496, 318).bytes(6, 0, 0, 0, 0));
		Interfaces.component(cache, Interfaces.PANEL, 8, new Interfaces.Component().bytes(1).bytes(2, 3).shorts(7, 0).ints(11, 0x5a4630).bytes(15)
				.shorts(4, 6, 6).shorts(5, 40, 16).bytes(6, 2, 0, 0, 0).bytes(35, 1).text("Toggle").bytes(37).text("<col=ff9040>World map")
				.ints(40, 1 << 1));
		Interfaces.component(cache, Interfaces.PANEL, 9,
				Interfaces.text(bold, 0xffffff, "Map").shorts(4, 6, 6).shorts(5, 40, 16).bytes(6, 2, 0, 0, 0));

		Interfaces.component(cache, MAP_GROUP, 0, Interfaces.layer().shorts(4, 0, 0).shorts(5, 0, 0).bytes(6, 0, 0, 1, 1));
		Interfaces.component(cache, MAP_GROUP, 1, new Interfaces.Component().bytes(1).bytes(2, 0).shorts(3, 1400).shorts(4, 0, 0)
				.shorts(5, 0, 0).bytes(6, 0, 0, 1, 1).shorts(7, 0));
		Interfaces.component(cache, MAP_GROUP, 2, Interfaces.fill(0x8c7a5a));
		Interfaces.component(cache, MAP_GROUP, 3, Interfaces.text(bold, 0xffb83f, "World map - drag to move, wheel to zoom, click for a destination")
				.shorts(4, 0, 4).shorts(5, 0, 16).bytes(6, 0, 0, 1, 0));
		Interfaces.component(cache, MAP_GROUP, 4, new Interfaces.Component().bytes(1).bytes(2, 0).shorts(3, 1401).shorts(4, 6, 6)
				.shorts(5, 128, 64).bytes(6, 2, 2, 0, 0).shorts(7, 0));
	}

	/** Sessions whose map is open. */
	static final Set<LoginService.Session> open = Collections.newSetFromMap(new WeakHashMap<>());

	/** The panel's map button opens the map, or closes it when open; true for its packets. */
	static boolean handle(LoginService.Session session, int opcode, byte[] payload) throws IOException {
		Boolean opened = Interfaces.toggle(open, session, opcode, payload, BUTTON);
		if (opened == null) {
			return false;
		}
		if (opened) {
			session.send(OPEN_SUB, 7, new Output().writeInt(CONTAINER).writeShort(MAP_GROUP).writeByte(0).toByteArray());
		} else {
			session.send(CLOSE_SUB, 4, new Output().writeInt(CONTAINER).toByteArray());
		}
		System.out.println(session.peer + ": world map " + (opened ? "opened (interface " + MAP_GROUP + ")" : "closed"));
		return true;
	}
}
