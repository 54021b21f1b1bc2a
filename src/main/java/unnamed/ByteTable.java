/*
 * Holds item containers keyed by container id in the static nodeTable, each one a pair of parallel
 * arrays of item ids and stack sizes. Writers such as setItem look up or create the container,
 * grow both arrays to fit the slot, and then store the id and quantity. Readers return -1 for an
 * id and 0 for a quantity when the container or slot does not exist. Other static helpers replace
 * the whole table, unlink one container, or blank every slot. An instance also exposes its arrays
 * through the item-container interface, and loadSprite fills a sprite cache from two archives.
 */
package unnamed;

import net.runelite.api.Item;
import net.runelite.rs.api.RSGroundItem;
import net.runelite.rs.api.RSItemContainer;

public class ByteTable extends Node3 implements RSItemContainer
{
	/**
	 * Keyed by container id. clearContainers, resetContainers and initContainers each replace it
	 * with a new table of size 32, which drops every container at once.
	 */
	static NodeTable nodeTable = new NodeTable(32);
	
	/**
	 * itemIds and stackSizes are parallel: slot i holds the id and count of one entry, and every
	 * writer keeps both arrays the same length. An id of -1 marks an empty slot.
	 */
	int[] itemIds;
	int[] stackSizes;
	static CacheEntry[] cachedEntries;
	/**
	 * The world list, in display order; World.worldCount holds its length.
	 */
	static World[] worlds;
	
	static void clearContainers() {
		nodeTable = new NodeTable(32);
	}

	/**
	 * A missing container is a no-op; otherwise the node leaves nodeTable through unlinkAndNotify.
	 */
	static void clearContainer(int containerId) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(table == null) {
			return;
		} else {
			table.unlinkAndNotify();
		}
	}
	
	/**
	 * Creates the container on its first write. When index is past the end, both arrays grow to
	 * exactly index + 1. For example, length 1 with index 3 gives length 4: slot 0 is copied,
	 * slots 1 and 2 become -1 and 0, and slot 3 is written below. A negative index skips the
	 * growth step and fails on the array store.
	 */
	static void setItem(int container, int index, int item, int quantity)
	{
		ByteTable table = (ByteTable)nodeTable.getByKey(container);
		if(table == null) {
			table = new ByteTable();
			nodeTable.insertNode(table, container);
		}

		if(table.itemIds.length <= index) {
			int[] newIds = new int[index + 1];
			int[] newSizes = new int[index + 1];

			int slot;
			for(slot = 0; slot < table.itemIds.length; ++slot) {
				newIds[slot] = table.itemIds[slot];
				newSizes[slot] = table.stackSizes[slot];
			}

			// Gap slots between the old end and index are marked empty; without this they would
			// keep Java's default 0, which reads as item id 0.
			for(slot = table.itemIds.length; slot < index; ++slot) {
				newIds[slot] = -1;
				newSizes[slot] = 0;
			}

			table.itemIds = newIds;
			table.stackSizes = newSizes;
		}

		table.itemIds[index] = item;
		table.stackSizes[index] = quantity;
	}

	/**
	 * Adds the stack sizes of every slot holding itemId, so an item split across slots is
	 * totalled. For example, ids {5,-1,5} with sizes {2,0,3} and itemId 5 give 5. An itemId of -1
	 * returns 0 instead of summing empty slots.
	 */
	static int countItem(int containerId, int itemId) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(null == table) {
			return 0;
		} else if(itemId == -1) {
			return 0;
		} else {
			int total = 0;

			for(int slot = 0; slot < table.stackSizes.length; ++slot) {
				if(itemId == table.itemIds[slot]) {
					total += table.stackSizes[slot];
				}
			}

			return total;
		}
	}

	/**
	 * Returns -1 both for a missing container and for an out-of-range slot, so callers cannot tell
	 * the two apart.
	 */
	static int getItemAt(int containerId, int slot) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(table == null) {
			return -1;
		} else {
			return slot >= 0 && slot < table.itemIds.length?table.itemIds[slot]: -1;
		}
	}

	/**
	 * Uses the same lookup as getItemAt.
	 */
	static int getItemIdAt(int containerId, int slot) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(table == null) {
			return -1;
		} else {
			return slot >= 0 && slot < table.itemIds.length?table.itemIds[slot]: -1;
		}
	}

	/**
	 * Uses the same lookup as getItemAt.
	 */
	static int getSlotItemId(int containerId, int slot) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(table == null) {
			return -1;
		} else {
			return slot >= 0 && slot < table.itemIds.length?table.itemIds[slot]: -1;
		}
	}

	/**
	 * Uses the same summation as countItem.
	 */
	static int sumQuantity(int containerId, int itemId) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(null == table) {
			return 0;
		} else if(itemId == -1) {
			return 0;
		} else {
			int total = 0;

			for(int slot = 0; slot < table.stackSizes.length; ++slot) {
				if(itemId == table.itemIds[slot]) {
					total += table.stackSizes[slot];
				}
			}

			return total;
		}
	}
	
	/**
	 * Uses the same summation as countItem.
	 */
	static int getQuantityOf(int containerId, int itemId) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(null == table) {
			return 0;
		} else if(itemId == -1) {
			return 0;
		} else {
			int total = 0;

			for(int slot = 0; slot < table.stackSizes.length; ++slot) {
				if(itemId == table.itemIds[slot]) {
					total += table.stackSizes[slot];
				}
			}

			return total;
		}
	}

	/**
	 * Behaves the same as clearContainer.
	 */
	static void removeContainer(int containerId) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(table == null) {
			return;
		} else {
			table.unlinkAndNotify();
		}
	}
	
	/**
	 * Follows the same grow-and-store steps as setItem.
	 */
	static void putItem(int containerId, int index, int item, int quantity) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(table == null) {
			table = new ByteTable();
			nodeTable.insertNode(table, containerId);
		}

		if(table.itemIds.length <= index) {
			int[] newIds = new int[index + 1];
			int[] newSizes = new int[index + 1];

			int slot;
			for(slot = 0; slot < table.itemIds.length; ++slot) {
				newIds[slot] = table.itemIds[slot];
				newSizes[slot] = table.stackSizes[slot];
			}

			for(slot = table.itemIds.length; slot < index; ++slot) {
				newIds[slot] = -1;
				newSizes[slot] = 0;
			}

			table.itemIds = newIds;
			table.stackSizes = newSizes;
		}

		table.itemIds[index] = item;
		table.stackSizes[index] = quantity;
	}
	
	/**
	 * Blanks every slot but keeps the array length and leaves the container in nodeTable, unlike
	 * clearContainer, which removes the container itself.
	 */
	static void fillEmptySlots(int containerId) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(table == null) {
			return;
		} else {
			for(int slot = 0; slot < table.itemIds.length; ++slot) {
				table.itemIds[slot] = -1;
				table.stackSizes[slot] = 0;
			}

		}
	}

	static void resetSlots(int containerId) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(table == null) {
			return;
		} else {
			for(int slot = 0; slot < table.itemIds.length; ++slot) {
				table.itemIds[slot] = -1;
				table.stackSizes[slot] = 0;
			}

		}
	}

	static void resetContainers() {
		nodeTable = new NodeTable(32);
	}

	static final int containerVersion = 56;
	static Archive itemDefs;
	
	/**
	 * A new container starts with one empty slot, so the arrays are never null and the readers'
	 * length checks work before any write.
	 */
	ByteTable() {
		this.itemIds = new int[]{-1};
		this.stackSizes = new int[]{0};
	}

	/**
	 * Returns 0 for a missing container or an out-of-range slot. The bound uses stackSizes, which
	 * every writer keeps the same length as itemIds.
	 */
	static int getQuantityAt(int containerId, int slot) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(null == table) {
			return 0;
		} else if(slot >= 0 && slot < table.stackSizes.length) {
			return table.stackSizes[slot];
		} else {
			return 0;
		}
	}

	static int getItemIdOf(int containerId, int slot) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(table == null) {
			return -1;
		} else {
			return slot >= 0 && slot < table.itemIds.length?table.itemIds[slot]: -1;
		}
	}

	static void releaseContainer(int containerId) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(table == null) {
			return;
		} else {
			table.unlinkAndNotify();
		}
	}

	static void disposeContainer(int containerId) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(table == null) {
			return;
		} else {
			table.unlinkAndNotify();
		}
	}
	
	static void initContainers() {
		nodeTable = new NodeTable(32);
	}
	
	static void emptySlots(int containerId) {
		ByteTable table = (ByteTable)nodeTable.getByKey(containerId);
		if(table == null) {
			return;
		} else {
			for(int slot = 0; slot < table.itemIds.length; ++slot) {
				table.itemIds[slot] = -1;
				table.stackSizes[slot] = 0;
			}

		}
	}
	
	/**
	 * Builds an inline image tag, for example <img=3> for imageId 3; check is not used.
	 */
	static String imageTag(int imageId, int check) {
		try {
			return "<img=" + imageId + ">";
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "bc.m(" + ')');
		}
	}

	/**
	 * Returns the cached AnimationSet when there is one. Otherwise it checks that every file of
	 * group id in spriteArchive, and the file each one links to in indexArchive, is present before
	 * building and caching the set. A missing piece or a construction failure returns null without
	 * caching, so a later call tries again. A check of -945740233 throws IllegalStateException.
	 */
	static AnimationSet loadSprite(int id, int check) {
		try {
			AnimationSet cached = (AnimationSet)SeqDefinition.spriteCache.get((long)id);
			if (cached != null) {
				if (check == -945740233) {
					throw new IllegalStateException();
				}
				return cached;
			} else {
				Archive spriteArchive = SeqDefinition.spriteArchive;
				Archive indexArchive = SeqDefinition.indexArchive;
				boolean complete = true;
				int[] fileIds = spriteArchive.getFileIds(id, (byte) 19);

				// The loop does not stop at the first missing file; complete only records whether
				// any file was absent.
				for (int file = 0; file < fileIds.length; ++file) {
					if (check == -945740233) {
						throw new IllegalStateException();
					}
					byte[] data = spriteArchive.getFile(id, fileIds[file], -755739011);
					if (data == null) {
						if (check == -945740233) {
							throw new IllegalStateException();
						}
						complete = false;
					} else {
						// the first two bytes hold the id of the linked file
						int linkedId = (data[0] & 255) << 8 | data[1] & 255;
						// The high byte comes first, so bytes 1 and 2 give linkedId 258. Only file
						// 0 of the linked group is checked.
						byte[] linkedData = indexArchive.getFile(linkedId, 0, -755739011);
						if (null == linkedData) {
							if (check == -945740233) {
								throw new IllegalStateException();
							}
							complete = false;
						}
					}
				}

				AnimationSet loaded;
				if (!complete) {
					if (check == -945740233) {
						throw new IllegalStateException();
					}
					loaded = null;
				} else {
					// A constructor exception is swallowed and treated the same as missing data.
					try {
						loaded = new AnimationSet(spriteArchive, indexArchive, id, false);
					} catch (Exception ex) {
						loaded = null;
					}
				}

				cached = loaded;
				if (cached != null) {
					if (check == -945740233) {
						throw new IllegalStateException();
					}
					SeqDefinition.spriteCache.put(cached, (long)id);
				}

				return cached;
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "bc.x(" + ')');
		}
	}

	/**
	 * Follows the same grow-and-store steps as setItem, with the key widened to long. A check of
	 * 16711680 or less throws IllegalStateException when the container has to be created or grown.
	 * Any RuntimeException is rewrapped with a location tag.
	 */
	public static void copy$itemContainerSetItem(int containerId, int index, int item, int quantity, int check)
	{
		try {
			ByteTable table = (ByteTable)nodeTable.getByKey((long)containerId);
			if (table == null) {
				if (check <= 16711680) {
					throw new IllegalStateException();
				}
				table = new ByteTable();
				nodeTable.insertNode(table, (long)containerId);
			}
	
			if (table.itemIds.length <= index) {
				if (check <= 16711680) {
					throw new IllegalStateException();
				}
				int[] newIds = new int[index + 1];
				int[] newSizes = new int[index + 1];
	
				int slot;
				for (slot = 0; slot < table.itemIds.length; ++slot) {
					if (check <= 16711680) {
						throw new IllegalStateException();
					}
					newIds[slot] = table.itemIds[slot];
					newSizes[slot] = table.stackSizes[slot];
				}
	
				for (slot = table.itemIds.length; slot < index; ++slot) {
					if (check <= 16711680) {
						throw new IllegalStateException();
					}
					newIds[slot] = -1;
					newSizes[slot] = 0;
				}
	
				table.itemIds = newIds;
				table.stackSizes = newSizes;
			}
	
			table.itemIds[index] = item;
			table.stackSizes[index] = quantity;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "al.w(" + ')');
		}
	}
	
	public static int rl$lastCycle;
	public static int rl$lastContainer;

	/**
	 * Builds a new item object for each slot through the client's createItem and copies in its id
	 * and quantity, so empty slots appear as items with id -1. This relies on both arrays having
	 * the same length.
	 */
	@Override
	public Item[] getItems()
	{
		int[] ids = getItemIds();
		int[] quantities = getStackSizes();
		Item[] items = new Item[ids.length];
		for(int i = 0; i < ids.length; i++)
		{
			RSGroundItem item = TextureLoader.client.createItem();
			item.setId(ids[i]);
			item.setQuantity(quantities[i]);
			items[i] = item;
		}
		return items;
	}

	@Override
	public int[] getItemIds()
	{
		return itemIds;
	}

	@Override
	public int[] getStackSizes()
	{
		return stackSizes;
	}
}
