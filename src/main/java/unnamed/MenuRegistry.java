package unnamed;

/**
 * Finds interface components by id ((group << 16) + index), loading a group from the interface
 * archive the first time one of its components is asked for.
 */
public class MenuRegistry {

	/** Scratch grid of the scene loader; released with the other scene buffers. */
	static int[][] gridValues;

	/** The component with the given id, or null while its group is not loaded or has no such index. */
	static Definition2 getWidget(int id, byte guard) {
		// The group sits in the high 16 bits: 0x00050003 is component 3 of group 5.
		int group = id >> 16;
		int index = id & 0xffff;
		if (!loadInterface(group, guard)) {
			return null;
		}
		Definition2[] components = Definition2.groups[group];
		return index < components.length ? components[index] : null;
	}

	/**
	 * Loads every component of an interface group, once. False while the archive does not hold the
	 * group yet (it is then asked for), or for an id outside the archive.
	 */
	static boolean loadInterface(int group, byte guard) {
		if (group < 0) {
			return false;
		}
		if (group < Definition2.loaded.length && Definition2.loaded[group]) {
			return true;
		}
		Archive archive = Definition2.archive;
		// Past the archive's group count there is no group to load.
		if (archive == null || group >= archive.getGroupCount(0)) {
			return false;
		}
		// A group not yet downloaded gives false now; callers ask again on a later cycle.
		if (!archive.isReady(group, 0)) {
			return false;
		}
		int groupCount = archive.getGroupCount(0);
		// The group and loaded arrays grow together to the archive's group count, so one index
		// serves both.
		if (Definition2.groups.length < groupCount) {
			Definition2[][] grownGroups = new Definition2[groupCount][];
			System.arraycopy(Definition2.groups, 0, grownGroups, 0, Definition2.groups.length);
			Definition2.groups = grownGroups;
			boolean[] grownLoaded = new boolean[groupCount];
			System.arraycopy(Definition2.loaded, 0, grownLoaded, 0, Definition2.loaded.length);
			Definition2.loaded = grownLoaded;
		}
		int count = archive.getFileCount(group, 0);
		if (Definition2.groups[group] == null) {
			Definition2.groups[group] = new Definition2[count];
		}
		Definition2[] components = Definition2.groups[group];
		// Stops at the shorter of the file count and an array kept from an earlier load.
		for (int index = 0; index < count && index < components.length; index++) {
			// Components kept over an unload (inventories) are not read again.
			if (components[index] != null) {
				continue;
			}
			byte[] data = archive.getFile(group, index, 0);
			if (data != null) {
				Definition2 component = new Definition2();
				// The component keeps its own packed id, in stored form.
				component.id = ((group << 16) + index) * -1606913615;
				component.decode(new ByteBuffer(data));
				components[index] = component;
			}
		}
		// Files the archive lacks stay null; the group still counts as loaded.
		Definition2.loaded[group] = true;
		return true;
	}
}
