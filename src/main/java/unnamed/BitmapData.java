/*
 * Groups static helpers with a Callable that hands out SecureRandom instances. loadDefinition
 * serves a definition from a cache, or decodes it from archive group 16 and caches it.
 * createPixelBuffer turns encoded image bytes into a pixel buffer. openSubInterface links a child
 * interface under a parent, prunes the open menu, then refits the menu box to the canvas and
 * redraws. Each try-wrapped method rethrows a RuntimeException through ExceptionWrapper with a
 * short tag, and several take a check argument whose value can make them throw
 * IllegalStateException.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.Callable;

/**
 * call, createRandom and generateRandom all return the same SecureUtils.newSecureRandom result,
 * and call lets the generator be built by any Callable consumer.
 */
public class BitmapData implements Callable {
	public static final int NINETEEN = 19;
	static final int ONE_THOUSAND_TWO = 1002;
	public static final int ONE_HUNDRED = 100;
	static int[] stack;

	BitmapData() {
		try {
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bk.<init>(" + ')');
		}
	}

	public Object createRandom() {
		return SecureUtils.newSecureRandom(-1732522161);
	}

	@Override
	public Object call() {
		try {
			return SecureUtils.newSecureRandom(-1732522161);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bk.call(" + ')');
		}
	}

	public Object generateRandom() {
		return SecureUtils.newSecureRandom(-1732522161);
	}

	/**
	 * A cache hit returns at once. On a miss it reads file id of group 16, decodes it only when
	 * bytes came back, and caches the result either way. A missing file therefore gives an empty
	 * default definition that later calls get from the cache.
	 */
	public static ObjectDefinition4 loadDefinition(int id, byte check) {
		try {
			ObjectDefinition4 definition = ((ObjectDefinition4) ObjectDefinition4.cache.get(id));
			if (definition != null) {
				// A nonzero check throws only on a cache hit; misses ignore it.
				if (check != 0) {
					throw new IllegalStateException();
				}
				return definition;
			} else {
				byte[] data = ObjectDefinition4.archive.getFile(16, id, 2130714011);
				definition = new ObjectDefinition4();
				if (data != null) {
					definition.decode(new ByteBuffer(data), (byte) -41);
				}

				ObjectDefinition4.cache.put(definition, id);
				return definition;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bk.m(" + ')');
		}
	}

	/**
	 * A null array yields an empty PixelBuffer, but only when check is positive, otherwise it
	 * throws. For other input, only the pixels of the decoded image are kept.
	 */
	static PixelBuffer createPixelBuffer(byte[] data, byte check) {
		try {
			if (data == null) {
				if (check <= 0) {
					throw new IllegalStateException();
				}
				return new PixelBuffer();
			}
			return new PixelBuffer(PixelBuffer.decodeImage(data, -684952948).pixels);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bk.m(" + ')');
		}
	}

	// Drawing one value makes the generator seed itself right away
	static SecureRandom createSecureRandom() {
		SecureRandom random = new SecureRandom();
		random.nextInt();
		return random;
	}

	/**
	 * Same steps as createSecureRandom: nextInt forces seeding before the generator is returned.
	 */
	static SecureRandom seededSecureRandom() {
		SecureRandom random = new SecureRandom();
		random.nextInt();
		return random;
	}

	/**
	 * Records the child as a Destination keyed by parentId and resets its group. It marks the
	 * parent and any pending widget for redraw, then rebuilds the menu box before drawing the
	 * parent group's layers.
	 */
	static final Destination openSubInterface(int parentId, int group, int type, int check) {
		try {
			Destination destination = new Destination();
			destination.group = group * -1510282541;
			destination.type = type * 1660234833;
			client.interfaceParents.insertNode(destination, parentId);
			WidgetRenderer.resetWidgetGroup(group, -1732917436);
			Definition2 widget = MenuRegistry.getWidget(parentId, (byte) 36);
			MenuUtils.setDirtyFlag(widget, 2077513097);
			if (client.pendingWidget != null) {
				if (check <= -1749437916) {
					throw new IllegalStateException();
				}
				MenuUtils.setDirtyFlag(client.pendingWidget, -68360852);
				client.pendingWidget = null;
			}

			// Drop menu entries whose opcode no longer applies
			for (int option = 0; option < client.menuOptionsCount * -1749538901; ++option) {
				if (check <= -1749437916) {
					throw new IllegalStateException();
				}
				if (WorldMapController.isSpecialMapId(client.menuOpcodes[option], -1371479173)) {
					if (option < -1749538901 * client.menuOptionsCount - 1) {
						// Shifts every later entry one slot left in all seven parallel arrays, so
						// they stay aligned; the last slot keeps stale data but falls outside the
						// reduced count.
						for (int next = option; next < client.menuOptionsCount * -1749538901 - 1; ++next) {
							client.menuActions[next] = client.menuActions[1 + next];
							client.menuTargets[next] = client.menuTargets[1 + next];
							client.menuOpcodes[next] = client.menuOpcodes[1 + next];
							client.menuIdentifiers[next] = client.menuIdentifiers[1 + next];
							client.menuArguments1[next] = client.menuArguments1[1 + next];
							client.menuArguments2[next] = client.menuArguments2[1 + next];
							client.menuFlags[next] = client.menuFlags[1 + next];
						}
					}

					// Stepping back re-tests the entry that just moved into this slot; without it,
					// the second of two adjacent removable entries would be skipped.
					--option;
					client.menuOptionsCount -= -344351997;
					client.onMenuOptionsChanged(-1);
				}
			}

			// centerX is the previous box's center: half its stored width plus its stored left x,
			// both written at the end of this method.
			int centerX = MenuSize.counter * 2079315667 / 2 + -12041645 * Layout.frameCounter;
			int startY = MenuPosition.menuY * 1875936371;
			int width = SceneUtils.sceneSource.stringWidth(MenuStrings.menuTitle);

			for (int option = 0; option < client.menuOptionsCount * -1749538901; ++option) {
				if (check <= -1749437916) {
					throw new IllegalStateException();
				}
				// A row is measured as action, separator and target, or the action alone when the
				// target is empty. The widest row, starting from the title width, sets the box
				// width.
				int optionWidth = SceneUtils.sceneSource.stringWidth(option < 0 ? "" : (client.menuTargets[option].length() > 0 ? client.menuActions[option] + MenuStrings.separator + client.menuTargets[option] : client.menuActions[option]));
				if (optionWidth > width) {
					width = optionWidth;
				}
			}

			width += 8;
			int height = 22 + -473279739 * client.menuOptionsCount;
			// The right edge is fitted before x is pinned at 0, so a box wider than the canvas
			// starts at the left edge. Example: canvas 500, width 200, centerX 450 gives x 350,
			// moved to 300.
			int x = centerX - width / 2;
			if (x + width > 1784515731 * Viewport.canvasWidth) {
				if (check <= -1749437916) {
					throw new IllegalStateException();
				}
				x = Viewport.canvasWidth * 1784515731 - width;
			}

			if (x < 0) {
				if (check <= -1749437916) {
					throw new IllegalStateException();
				}
				x = 0;
			}

			// The vertical fit follows the same order: the bottom edge is pulled inside the canvas
			// first, then y is floored at 0.
			int y = startY;
			if (height + startY > -842662451 * Viewport.canvasHeight) {
				if (check <= -1749437916) {
					throw new IllegalStateException();
				}
				y = -842662451 * Viewport.canvasHeight - height;
			}

			if (y < 0) {
				y = 0;
			}

			// Storing the fitted box makes it the center source for the next call.
			Layout.frameCounter = x * -1902030373;
			MenuPosition.menuY = -1778138949 * y;
			MenuSize.counter = width * -935923365;
			MenuTimer.menuHeight = 490238534 + client.menuOptionsCount * -564029843;
			TilePosition.drawTileLayers(Definition2.groups[parentId >> 16], widget, false, -668675810);
			WorldMapPolygon.notifyWidgetLoaded(group, (byte) 27);
			// The root interface's script is applied only when a root interface is set.
			if (-783816509 * client.rootInterface != -1) {
				if (check <= -1749437916) {
					throw new IllegalStateException();
				}
				MenuHelper.applyScript(-783816509 * client.rootInterface, 1, -1126771832);
			}

			return destination;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bk.jx(" + ')');
		}
	}
}
