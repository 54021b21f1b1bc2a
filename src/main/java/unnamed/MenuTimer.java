package unnamed;

/**
 * An icon on the world map: an element (SlotEntity: a map element definition, MobRecord: the
 * current form of a changing object) with its label, at a map position (position) standing for a
 * world tile (worldPosition). The map draw places it at (screenX, screenY).
 */
public abstract class MenuTimer {

	/** Height of the open right-click menu, stored when the menu is laid out. */
	static int menuHeight;

	final AreaInfo position;
	final AreaInfo worldPosition;
	ScriptEntry entry;
	/** Where the icon was last drawn (x-521086143, y-1065362217). */
	int screenX;
	int screenY;

	MenuTimer(AreaInfo worldPosition, AreaInfo position) {
		this.position = position;
		this.worldPosition = worldPosition;
	}

	/** The id of the map element definition, or -1 for none. */
	abstract int getSlot(int guard);

	abstract int getIndex();

	abstract int getSlotValue();

	abstract int getBaseSlot();

	/** The label, or null. */
	abstract ScriptEntry getEntry(int guard);

	abstract ScriptEntry getEntryAlt();

	abstract ScriptEntry getCurrentEntry();

	/** Size of the element's sprite. */
	abstract int getWidth(byte guard);

	abstract int getScaledWidth();

	abstract int getHeightAt(int guard);

	abstract int getHeight();

	abstract int getScaledHeight();

	/** Whether the icon has an element to show. */
	boolean isVisible(int guard) {
		// An icon with no element (slot -1) has nothing to draw or click.
		return this.getSlot(0) >= 0;
	}

	/**
	 * Whether the screen point is on the element's sprite, centred on the icon, or on its label,
	 * drawn centred below it.
	 */
	boolean containsPoint(int x, int y, byte guard) {
		int iconX = this.screenX * -521086143;
		int iconY = this.screenY * -1065362217;
		int width = this.getWidth((byte) 0);
		int height = this.getHeightAt(0);
		// The sprite box is centred on the icon: width 9 at x 100 covers 96 to 104.
		if (x >= iconX - width / 2 && x <= iconX + width / 2 && y >= iconY - height / 2 && y <= iconY + height / 2) {
			return true;
		}
		ScriptEntry label = this.getEntry(0);
		if (label == null) {
			return false;
		}
		// Label box: slot as width, arity as height, both in stored form.
		int labelWidth = label.slot * -471061617;
		// The label starts right under the sprite box, centred on the same x.
		int labelTop = iconY + height / 2;
		return x >= iconX - labelWidth / 2 && x <= iconX + labelWidth / 2 && y >= labelTop && y <= labelTop + label.arity * -85027761;
	}
}
