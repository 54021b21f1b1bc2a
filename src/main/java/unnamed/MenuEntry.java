/*
 * Stores the text and ids of a menu entry and hosts two static routines. closeInterface unlinks an
 * open-interface node and can clear its cached group, then unlinks every interface node keyed to
 * that group, marks the widget dirty and removes matching entries from the client's parallel menu
 * arrays. After that it re-measures the open menu, clamps it to the canvas, writes the new bounds
 * back and reruns the root interface script when one is set. load resolves a group and a file by
 * name in an archive and returns a snapshot only when their bytes load.
 */
package unnamed;

import net.runelite.rs.api.RSMenuAction;

public class MenuEntry implements RSMenuAction {

    static int pendingCount;

    static final int TYPE_WIDGET = 24;

    static final int MAX_OPTIONS = 40;

    static final int PRIORITY = 11;

    String text;

    int identifier;

    int type;

    int widgetId;

    int subType;

    MenuEntry() {
        try {
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "cs.<init>(" + ')');
        }
    }

    /**
     * The steps run in a fixed order: the node is unlinked, the cache is cleared if asked, group
     * nodes and menu entries are removed, and only then is the menu re-sized, so the size uses the
     * final entry count.
     */
    static final void closeInterface(Destination node, boolean unload, int check) {
        try {
            // The group and key are read before node.unlink(), while the node still holds them.
            int groupId = -707461797 * node.group;
            // The cast keeps the low 32 bits of the node key, which are later used as the widget
            // id.
            int widgetId = (int) node.hash;
            node.unlink();
            if (unload) {
                if (check == 526844767) {
                    throw new IllegalStateException();
                }

                ByteSource.clearCacheEntry(groupId, 819436530);
            }

            for (IntegerNode intNode = (IntegerNode) client.interfaceNodes.firstNode(); intNode != null; intNode = (IntegerNode) client.interfaceNodes.nextNode()) {
                if (check == 526844767) {
                    return;
                }

                // Interface nodes carry their group in the top 16 bits of the key, so each node
                // whose high bits equal the closed group is unlinked.
                if (groupId == (intNode.hash >> 48 & 65535L)) {
                    if (check == 526844767) {
                        return;
                    }

                    intNode.unlink();
                }
            }

            // When no widget is found for the id, the dirty flag is skipped and the steps that
            // follow still run.
            Definition2 definition = MenuRegistry.getWidget(widgetId, (byte) 25);
            if (definition != null) {
                if (check == 526844767) {
                    throw new IllegalStateException();
                }

                MenuUtils.setDirtyFlag(definition, -205531886);
            }

            // Drops the menu entries that belong to the closed group.
            for (int index = 0; client.menuOptionsCount * -1749538901 > index; ++index) {
                if (check == 526844767) {
                    throw new IllegalStateException();
                }

                if (WorldMapController.isSpecialMapId(client.menuOpcodes[index], -1344882321)) {
                    if (check == 526844767) {
                        throw new IllegalStateException();
                    }

                    // Removing entry i moves each later entry down one slot across all seven
                    // parallel arrays; the last slot keeps a stale copy that the reduced count
                    // hides.
                    if (index < -1749538901 * client.menuOptionsCount - 1) {
                        for (int shifted = index; shifted < -1749538901 * client.menuOptionsCount - 1; ++shifted) {
                            if (check == 526844767) {
                                throw new IllegalStateException();
                            }

                            client.menuActions[shifted] = client.menuActions[shifted + 1];
                            client.menuTargets[shifted] = client.menuTargets[shifted + 1];
                            client.menuOpcodes[shifted] = client.menuOpcodes[shifted + 1];
                            client.menuIdentifiers[shifted] = client.menuIdentifiers[shifted + 1];
                            client.menuArguments1[shifted] = client.menuArguments1[shifted + 1];
                            client.menuArguments2[shifted] = client.menuArguments2[shifted + 1];
                            client.menuFlags[shifted] = client.menuFlags[shifted + 1];
                        }
                    }

                    // Stepping the index back makes the entry just moved into this slot get tested
                    // too; for example, removing entry 1 of 3 leaves 2 entries and tests the new
                    // entry 1.
                    --index;
                    client.menuOptionsCount -= -344351997;
                    client.onMenuOptionsChanged(-1);
                }
            }

            // Recomputes the menu bounds and keeps them on screen.
            int centerX = -12041645 * Layout.frameCounter + 2079315667 * MenuSize.counter / 2;
            int menuY = 1875936371 * MenuPosition.menuY;
            FontMetrics font = SceneUtils.sceneSource;
            String title = MenuStrings.menuTitle;
            // The width starts at the title's width, so an empty menu is still as wide as its
            // title.
            int width = font.stringWidth(title);

            for (int entry = 0; entry < -1749538901 * client.menuOptionsCount; ++entry) {
                String label;
                if (entry < 0) {
                    if (check == 526844767) {
                        throw new IllegalStateException();
                    }

                    label = "";
                } else if (client.menuTargets[entry].length() > 0) {
                    if (check == 526844767) {
                        return;
                    }

                    // A label is the action, the separator and the target when the target is
                    // non-empty, otherwise the action alone; the widest label sets the width.
                    label = client.menuActions[entry] + MenuStrings.separator + client.menuTargets[entry];
                } else {
                    label = client.menuActions[entry];
                }

                int labelWidth = SceneUtils.sceneSource.stringWidth(label);
                if (labelWidth > width) {
                    if (check == 526844767) {
                        return;
                    }

                    width = labelWidth;
                }
            }

            // The 8 adds a margin to the widest label.
            width += 8;
            int height = 22 + client.menuOptionsCount * -473279739;
            // Example: centre 500 and width 200 give x 400; on a canvas 550 wide, 600 would
            // overrun, so x becomes 350.
            int x = centerX - width / 2;
            if (x + width > 1784515731 * Viewport.canvasWidth) {
                if (check == 526844767) {
                    throw new IllegalStateException();
                }

                x = 1784515731 * Viewport.canvasWidth - width;
            }

            // The left clamp comes last, so a menu wider than the canvas sticks to the left edge.
            if (x < 0) {
                if (check == 526844767) {
                    throw new IllegalStateException();
                }

                x = 0;
            }

            int y = menuY;
            if (menuY + height > -842662451 * Viewport.canvasHeight) {
                if (check == 526844767) {
                    throw new IllegalStateException();
                }

                // The bottom edge is clamped first and the top edge last, so a menu taller than
                // the canvas starts at y 0.
                y = -842662451 * Viewport.canvasHeight - height;
            }

            if (y < 0) {
                if (check == 526844767) {
                    throw new IllegalStateException();
                }

                y = 0;
            }

            // The new bounds are written back in each field's scaled form, matching how they are
            // read above.
            Layout.frameCounter = x * -1902030373;
            MenuPosition.menuY = y * -1778138949;
            MenuSize.counter = width * -935923365;
            MenuTimer.menuHeight = 490238534 + -564029843 * client.menuOptionsCount;
            if (client.rootInterface * -783816509 != -1) {
                if (check == 526844767) {
                    throw new IllegalStateException();
                }

                MenuHelper.applyScript(client.rootInterface * -783816509, 1, 82448244);
            }

        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "cs.jd(" + ')');
        }
    }

    /**
     * Returns null when RangeTable.loadBytes reports the bytes did not load, otherwise a snapshot
     * from Node2.snapshotState.
     */
    public static CacheEntry2 load(Archive archive, String group, String file, byte check) {
        try {
            int groupId = archive.getGroupId(group, -224510300);
            CacheEntry2 entry;
            if (!RangeTable.loadBytes(archive, groupId, archive.getFileId(groupId, file, 150953994), (byte) 1)) {
                if (check != 0) {
                    throw new IllegalStateException();
                }

                entry = null;
            } else {
                entry = Node2.snapshotState(2048918805);
            }

            return entry;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "cs.q(" + ')');
        }
    }
}
