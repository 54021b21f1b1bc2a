// Part of the stand-in for the game's server (see GameServer): an inventory in the account panel
// (Account), its two items and its inventory type in the cache, the items sent after the login,
// and the item options the client sends back: each is logged, and a drop takes the item out.
// Beside it a "Wave" button whose target the client selects, and the log of what an item's Use
// or the button's target is used on.
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The cache: in archive 2 (config), items ITEM_BREAD (group 10: 2 name, 17 first inventory
 * option, 29 shift-click option (byte)) and ITEM_COINS (8 stackable), and the inventory type of
 * CONTAINER (group 5: 2 size); in the account panel (interface group Account.GROUP) an inventory
 * component of the older kind (2 type 2, 4 x, y, 5 columns, rows, 7 parent, 33 padding x, y
 * (bytes), 34 slot count (byte), per slot [x, y: shorts] [sprite: int]) with a frame round each
 * slot, and a line whose inventory trigger (60 the script, 81 the containers) runs SCRIPT_LINE
 * when the container changes: script opcodes 3301 to 3304 give the item in slot 1, its quantity,
 * the coins' total, the container's size and the item in slot 2.
 *
 * <pre>
 * ITEMS (-2):      [component id: int] [container: ushort], per slot [slot: ushort]
 *                  [item id + 1: ushort] and, unless 0, [quantity: byte, 255 for an int]
 * CLEAR_ITEMS (6): [component id: int] [container: ushort]
 * client ITEM_OPTION (9): [option 1 to 5: byte] [component id: int] [slot: ushort] [item: ushort]
 * client ITEM_MOVE (8): [component id: int] [from slot: ushort] [to slot: ushort]
 * client USE, TARGET (15): [menu opcode: byte] [entity: ushort] [tile x, y: ushorts]
 *                  [component id: int] [slot (USE) or child (TARGET): short] [item: ushort]
 * </pre>
 *
 * WAVE (component WAVE_INDEX of the panel, with its text over it) has no options but a target
 * mask (component opcode 40, bits 11 to 16: 2 NPCs, 8 players) and a target verb (38): its
 * entry selects it, and the client then offers "Wave -> " on NPCs and players. USE and TARGET
 * are logged with what they name: menu opcodes 1 and 2 scenery, 7 and 8 an NPC, 14 and 15 a
 * player, 16 and 17 a ground item.
 *
 * A drop (option 5) empties its slot, or clears the container when it held the last item. A
 * move swaps the two slots, and ITEMS sets both in the client's container.
 */
final class Inventory {

	static final int CONTAINER = 93;
	static final int ITEM_BREAD = 5;
	static final int ITEM_COINS = 6;
	static final int COINS = 250;
	static final int SLOTS = 3;
	static final int INDEX = 30;
	static final int COMPONENT = Account.GROUP << 16 | INDEX;
	static final int LINE = Account.GROUP << 16 | INDEX + 1;
	static final int SCRIPT_LINE = 90;
	static final int CLEAR_ITEMS = 76;
	static final int ITEM_OPTION = 86;
	static final int DROP = 5;
	/** The client's packet for an item dragged onto another slot (8): [component id: int] [from: ushort] [to: ushort]. */
	static final int ITEM_MOVE = 58;
	static final int USE = 18;
	static final int TARGET = 44;
	static final int WAVE_INDEX = 35;
	static final int WAVE_MASK = (2 | 8) << 11;

	/** Each session's slots: item id, or -1, and quantity. */
	static final Map<LoginService.Session, int[][]> SLOTS_OF = new WeakHashMap<>();

	private Inventory() {
	}

	static void addTo(Cache cache) {
		int plain = Math.max(0, cache.groupId(TitleArt.SPRITES, "p11_full"));
		cache.addFile(Definitions.CONFIG, 10, ITEM_BREAD, null, new Output().writeByte(2).writeString("Bread").writeByte(17)
				.writeString("Eat").writeByte(29).writeByte(4).writeByte(0).toByteArray());
		cache.addFile(Definitions.CONFIG, 10, ITEM_COINS, null, new Output().writeByte(2).writeString("Coins").writeByte(8)
				.writeByte(0).toByteArray());
		cache.addFile(Definitions.CONFIG, 5, CONTAINER, null, new Output().writeByte(2).writeShort(SLOTS).writeByte(0).toByteArray());
		Interfaces.Component inventory = new Interfaces.Component().bytes(2, 2).shorts(4, 392, 42).shorts(5, SLOTS, 1).shorts(7, 0)
				.bytes(33, 4, 0).bytes(34, SLOTS);
		for (int slot = 0; slot < SLOTS; ++slot) {
			inventory.out.writeShort(0).writeShort(0).writeInt(-1);
		}
		Account.component(cache, INDEX, inventory);
		Interfaces.Component line = Account.line(plain, 0xc0ffc0, "Inventory: -", 134).script(60, SCRIPT_LINE).bytes(81, 1);
		line.out.writeInt(CONTAINER);
		Account.component(cache, INDEX + 1, line);
		for (int slot = 0; slot < SLOTS; ++slot) {
			Account.component(cache, INDEX + 2 + slot, new Interfaces.Component().bytes(1).bytes(2, 3).shorts(4, 391 + slot * 36, 41)
					.shorts(5, 34, 34).bytes(6, 0, 0, 0, 0).shorts(7, 0).ints(11, 0x8c7a5a));
		}
		Account.component(cache, WAVE_INDEX, new Interfaces.Component().bytes(1).bytes(2, 3).shorts(4, 412, 6).shorts(5, 88, 28)
				.bytes(6, 0, 0, 0, 0).shorts(7, 0).ints(11, 0x5a4630).bytes(15).bytes(38).text("Wave").ints(40, WAVE_MASK));
		Account.component(cache, WAVE_INDEX + 1, Interfaces.text(Math.max(0, cache.groupId(TitleArt.SPRITES, "b12_full")), 0xffffff, "Wave")
				.shorts(4, 412, 6).shorts(5, 88, 28).bytes(6, 0, 0, 0, 0));
		Interfaces.Script script = new Interfaces.Script().string("Inventory (").op(0, CONTAINER).op(3304).op(4100);
		script.string(" slots): slot 1 holds item ").op(0, CONTAINER).op(0, 1).op(3301).op(4100);
		script.string(" x").op(0, CONTAINER).op(0, 1).op(3302).op(4100);
		script.string(", item " + ITEM_COINS + " in all ").op(0, CONTAINER).op(0, ITEM_COINS).op(3303).op(4100);
		script.string(", slot 2 item ").op(0, CONTAINER).op(0, 2).op(3301).op(4100).op(37, 5);
		Account.script(cache, SCRIPT_LINE, script.op(0, LINE).op(2112).op(21));
	}

	/** After the login: bread in slot 0, coins in slot 1. */
	static void open(LoginService.Session session) throws IOException {
		int[][] slots = {{ITEM_BREAD, ITEM_COINS, -1}, {1, COINS, 0}};
		synchronized (SLOTS_OF) {
			SLOTS_OF.put(session, slots);
		}
		Output items = new Output().writeInt(COMPONENT).writeShort(CONTAINER);
		for (int slot = 0; slot < SLOTS; ++slot) {
			items.writeShort(slot).writeShort(slots[0][slot] + 1);
			if (slots[0][slot] != -1) {
				items.writeByte(255).writeInt(slots[1][slot]);
			}
		}
		session.send(Interfaces.ITEMS, -2, items.toByteArray());
		System.out.println(session.peer + ": inventory " + CONTAINER + ": item " + ITEM_BREAD + " in slot 0, " + COINS + " of item "
				+ ITEM_COINS + " in slot 1");
	}

	/** Logs an item option; a drop empties the slot, or clears the container. True for that packet. */
	static boolean handle(LoginService.Session session, int opcode, byte[] payload) throws IOException {
		if (opcode == ITEM_MOVE) {
			move(session, (payload[4] & 255) << 8 | payload[5] & 255, (payload[6] & 255) << 8 | payload[7] & 255);
			return true;
		}
		if (opcode == USE || opcode == TARGET) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
			int menu = in.readUnsignedByte();
			int entity = in.readUnsignedShort();
			String tile = in.readUnsignedShort() + ", " + in.readUnsignedShort();
			int component = in.readInt();
			String what = (opcode == USE ? "item use: slot " : "target: child ") + in.readShort() + ", item " + in.readUnsignedShort();
			String kind = menu <= 2 ? "scenery " : menu <= 8 ? "NPC " : menu <= 15 ? "player " : "ground item ";
			System.out.println(session.peer + ": " + what + " of component " + (component >> 16) + ":" + (component & 65535)
					+ " on " + kind + entity + " at " + tile);
			return true;
		}
		if (opcode != ITEM_OPTION) {
			return false;
		}
		int option = payload[0];
		int component = (payload[1] & 255) << 24 | (payload[2] & 255) << 16 | (payload[3] & 255) << 8 | payload[4] & 255;
		int slot = (payload[5] & 255) << 8 | payload[6] & 255;
		int item = (payload[7] & 255) << 8 | payload[8] & 255;
		System.out.println(session.peer + ": item option " + option + " on item " + item + " in slot " + slot + " of component "
				+ (component >> 16) + ":" + (component & 65535));
		int[][] slots;
		synchronized (SLOTS_OF) {
			slots = SLOTS_OF.get(session);
		}
		if (option != DROP || slots == null || slot >= SLOTS || slots[0][slot] != item) {
			return true;
		}
		slots[0][slot] = -1;
		slots[1][slot] = 0;
		boolean empty = true;
		for (int id : slots[0]) {
			empty &= id == -1;
		}
		if (empty) {
			session.send(CLEAR_ITEMS, 6, new Output().writeInt(COMPONENT).writeShort(CONTAINER).toByteArray());
			System.out.println(session.peer + ": dropped, the inventory is empty: cleared");
		} else {
			session.send(Interfaces.ITEMS, -2, new Output().writeInt(COMPONENT).writeShort(CONTAINER).writeShort(slot).writeShort(0)
					.toByteArray());
			System.out.println(session.peer + ": dropped, slot " + slot + " emptied");
		}
		return true;
	}

	/** An item moved to another slot: logged, and the two slots swapped here and in the client's container. */
	static void move(LoginService.Session session, int from, int to) throws IOException {
		int[][] slots;
		synchronized (SLOTS_OF) {
			slots = SLOTS_OF.get(session);
		}
		System.out.println(session.peer + ": item moved from slot " + from + " to slot " + to);
		if (slots == null || from >= SLOTS || to >= SLOTS) {
			return;
		}
		Output items = new Output().writeInt(COMPONENT).writeShort(CONTAINER);
		for (int[] pair : new int[][] {{from, to}, {to, from}}) {
			int item = slots[0][pair[1]];
			int quantity = slots[1][pair[1]];
			items.writeShort(pair[0]).writeShort(item + 1);
			if (item != -1) {
				items.writeByte(255).writeInt(quantity);
			}
		}
		int[] item = {slots[0][from], slots[1][from]};
		slots[0][from] = slots[0][to];
		slots[1][from] = slots[1][to];
		slots[0][to] = item[0];
		slots[1][to] = item[1];
		session.send(Interfaces.ITEMS, -2, items.toByteArray());
	}
}
