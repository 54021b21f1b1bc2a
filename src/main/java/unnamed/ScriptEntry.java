/*
 * Holds a small record type plus unrelated static helpers that read and write static fields of
 * other classes. A ScriptEntry instance keeps a label, slot, arity and owning Tier set once by its
 * constructor. The helpers sort World entries by a chosen column, project a world point onto the
 * screen, read values from keyed containers, answer a queued reflection lookup and turn loaded
 * frame arrays into CacheEntry2 objects. writeReflectedFields consumes the first queued
 * MemberLookup and unlinks it. buildCacheEntries clears the arrays it reads, so both expect their
 * input to be prepared just before the call.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScriptEntry {
    
    static final int defaultPriority = 74;

    int arity;															
	int slot;															
	Tier owner;														
	String label;														
	static final int DEFAULT_SIZE = 10;
	public static int instanceCount;

	/**
	 * Compares two worlds on the column chosen by field and returns a negative, zero or positive
	 * int; any field outside 1 to 7 falls back to id. guard must exceed 1358055090, because many
	 * branches throw IllegalStateException otherwise.
	 */
	static int compareEntries(World first, World second, int field, boolean order, int guard) {
		try {
			if (1 == field) {
				// Each population is multiplied by a fixed constant, and the result is the
				// difference of the two products.
				int order1 = (first.population * 1863464125);
				int order2 = (second.population * 1863464125);
				// When order is false, a value of -1 is replaced by 2001 so it compares above
				// anything smaller than 2001. For example, -1 against 500 gives 2001 - 500 = 1501,
				// which places it after.
				if (!order) {if (guard <= 1358055090) throw new IllegalStateException();
					
					if (-1 == order1) {if (guard <= 1358055090) throw new IllegalStateException();
						order1 = 2001;
					}
					if (-1 == order2) {
						order2 = 2001;
					}
				}

				return order1 - order2;
			} else if (2 == field) {if (guard <= 1358055090) throw new IllegalStateException();
				
				return (first.level * 1942858323) - (second.level * 1942858323);
			} else if (3 == field) {if (guard <= 1358055090) throw new IllegalStateException();
				
				// A name of "-" is handled apart from compareTo. Two such names are equal; one
				// alone returns -1 when order is true and 1 when false, so with order true it
				// sorts ahead of other names.
				if (first.name.equals("-")) {if (guard <= 1358055090) throw new IllegalStateException();
					if (second.name.equals("-")) {if (guard <= 1358055090) throw new IllegalStateException();
						return 0;
					}

					if (order) {if (guard <= 1358055090) throw new IllegalStateException();
						return -1;
					}

					return 1;
				}

				if (second.name.equals("-")) {
					return order ? 1 : -1;
				}

				return first.name.compareTo(second.name);
			} else if (4 == field) {
				// Fields 4 to 7 compare flags where true ranks higher: only first flagged returns
				// 1, only second flagged returns -1, and otherwise 0.
				if (first.isMembers(-1662622660)) {if (guard <= 1358055090) throw new IllegalStateException();
					return second.isMembers(-1296639329) ? 0 : 1;
				} else {
					return second.isMembers(-223575494) ? -1 : 0;
				}
			} else if (5 == field) {if (guard <= 1358055090) throw new IllegalStateException();
				
				if (first.isPvp((byte) 0)) {if (guard <= 1358055090) throw new IllegalStateException();
					if (second.isPvp((byte) 0)) {if (guard <= 1358055090) throw new IllegalStateException();
						return 0;
					}

					return 1;
				} else if (second.isPvp((byte) 0)) {if (guard <= 1358055090) throw new IllegalStateException();
					return -1;
				}

				return 0;
			} else if (field == 6) {if (guard <= 1358055090) throw new IllegalStateException();
				if (first.isRestricted(1801320027)) {if (guard <= 1358055090) throw new IllegalStateException();
					if (second.isRestricted(-1540269272)) {if (guard <= 1358055090) throw new IllegalStateException();
						return 0;
					}

					return 1;
				} else if (second.isRestricted(-1856975851)) {if (guard <= 1358055090) throw new IllegalStateException();
					return -1;
				}

				return 0;
			} else if (7 == field) {if (guard <= 1358055090) throw new IllegalStateException();
				if (first.isSpecial(-1533138976)) {if (guard <= 1358055090) throw new IllegalStateException();
					if (second.isSpecial(124582184)) {if (guard <= 1358055090) throw new IllegalStateException();
						return 0;
					}

					return 1;
				} else if (second.isSpecial(-58508652)) {if (guard <= 1358055090) throw new IllegalStateException();
					return -1;
				}

				return 0;
			} else {
				// Any other field compares ids after the same kind of constant scaling.
				return (first.id * -144265493) - (second.id * -144265493);
			}
		} catch (RuntimeException cause) {
			// Runtime failures are rethrown through ExceptionWrapper, tagged with a short method
			// label; every method here does the same.
			throw ExceptionWrapper.wrapException(cause, "aj.u(" + ')');
		}
	}
	
	public static void clearCaches(byte dummy) {
		try {
			// Flushes both caches held by HealthBarDefinition and touches nothing else.
			HealthBarDefinition.definitionCache.flush();
			HealthBarDefinition.spriteCache.flush();
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrapException(cause, "aj.a(" + ')');
		}
	}
	
	/**
	 * Projects the world point (x, z) into client.currentX and currentY. A point outside 128 to
	 * 13056 on either axis, or too close to the camera, gets the same fixed pair of values written
	 * at the end instead.
	 */
	static final void projectToScreen(int x, int z, int baseAngle, int guard) {
		try {
			if (x >= 128) {if (guard == 820636893) throw new IllegalStateException();
				if (z >= 128) {if (guard == 820636893) throw new IllegalStateException();
					if (x <= 13056) {if (guard == 820636893) throw new IllegalStateException();
						if (z <= 13056) {
							// The vertical coordinate is the interpolated height at (x, z) on the
							// current plane minus baseAngle. dx, dy and dz are the offsets of the
							// point from the camera position.
							int yaw = SceneHelper.interpolateHeight(x, z, -631434243 * MixerTask.plane, 1963938199) - baseAngle;
							int dx = x - 1052834531 * WorldMapIcon.pendingCount;
							int dy = yaw - 1326137897 * MenuHelper.cameraY;
							int dz = z - -1945589829 * Viewport2.cameraZ;

							// Sine and cosine come from lookup tables indexed by two scaled
							// counters; an index outside the tables throws and is wrapped.
							int sinYaw = TrigTables.sine[490189491 * SlotEntity.counter];
							int cosYaw = TrigTables.cosine[490189491 * SlotEntity.counter];
							int sinFocus = TrigTables.sine[2069364655 * ViewState.counter];
							int cosFocus = TrigTables.cosine[2069364655 * ViewState.counter];

							// rotate the camera-relative offset in two steps, fixed point with 16 fraction bits
							int rotX = dz * sinFocus + dx * cosFocus >> 16;
							// axis2 is the depth after the first rotation. The second rotation
							// mixes it with dy to give rotY and the final depth rotZ.
							int axis2 = dz * cosFocus - dx * sinFocus >> 16;
							int rotY = dy * cosYaw - axis2 * sinYaw >> 16;
							int rotZ = axis2 * cosYaw + dy * sinYaw >> 16;

							// Depth below 50 is rejected before dividing, which keeps rotZ away
							// from zero and negative values. Otherwise the point is offset from
							// the viewport centre by rotX times the depth factor over rotZ: with a
							// factor of 512, rotX 100 and rotZ 1024, it lands 50 pixels right of
							// centre.
							if (rotZ >= 50) {if (guard == 820636893) throw new IllegalStateException();
								client.currentX = 1857147449 * (client.viewportWidth * 2035623995 / 2 + rotX * (541065633 * client.projectionDepth) / rotZ);
								client.currentY = 299314191 * (client.viewportHeight * -629885193 / 2 + rotY * (541065633 * client.projectionDepth) / rotZ);
							} else {
								client.currentX = -1857147449;
								client.currentY = -299314191;
							}

							return;
						} if (guard == 820636893) return;
					}
				}
			}

			// Reached when x or z lies outside the accepted range.
			client.currentX = -1857147449;
			client.currentY = -299314191;
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrapException(cause, "aj.gx(" + ')');
		}
	}
	
	/**
	 * Stores the label and owner as given, while slot and arity are kept multiplied by fixed
	 * constants rather than as passed.
	 */
	ScriptEntry(String label, int slot, int arity, Tier owner) {
		try {
			this.label = label;
			this.slot = 1678414703 * slot;
			this.arity = -1707081041 * arity;
			this.owner = owner;
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrapException(cause, "aj.<init>(" + ')');
		}
	}
	
	static int getParamValue(int key, int index, int guard) {
		try {
			// Finds the container by key in the shared node table and returns the int at index in
			// its itemIds.
			ByteTable container = (ByteTable) ByteTable.nodeTable.getByKey(key);
			if (null == container) {if (guard == 582371858) throw new IllegalStateException();
				return 0;
			} else if (index >= 0) {
				if (index < container.itemIds.length) {
					return container.itemIds[index];
				}
				if (guard == 582371858) throw new IllegalStateException();
			}
			return 0;
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrapException(cause, "aj.f(" + ')');
		}
	}
	
	// answers a queued reflection request: reads, writes or invokes the requested members and writes the results
	public static void writeReflectedFields(ByteBuffer buffer, int guard) {
		try {
			// Only the first queued lookup is handled per call; if the queue is empty, nothing is
			// written.
			MemberLookup bundle = (MemberLookup) ModelLoader.lookupCache.first();

			if (bundle == null) {if (guard >= 16711680) throw new IllegalStateException();
				return;
			}

			// The buffer offset before this reply is saved so that writeCrc can be given its
			// start.
			int position = -271438207 * buffer.offset;

			buffer.writeInt(bundle.version * -1955146989, 1813974808);

			// Each member gets a status byte. A non-zero error recorded earlier is sent alone.
			// Kinds 0, 2 and 4 send 0 followed by an int, kind 1 sends only 0, and kind 3 sends a
			// result tag. A kind outside 0 to 4 writes nothing for that member.
			for (int i = 0; i < bundle.count * -1091722075; i++) {if (guard >= 16711680) throw new IllegalStateException();
				if (0 != bundle.errors[i]) {
					buffer.writeByte(bundle.errors[i], -1635679984);
					continue;
				}

				try {
					int type = bundle.kinds[i];

					if (type == 0) {if (guard >= 16711680) throw new IllegalStateException();
						// Kinds 0 and 1 pass null as the target, so they act only on static
						// fields. A non-static field raises NullPointerException, which is
						// reported as -19.
						int value = bundle.fields[i].getInt(null);

						buffer.writeByte(0, -1879339505);
						buffer.writeInt(value, -93205152);
					} else if (type == 1) {if (guard >= 16711680) throw new IllegalStateException();
						bundle.fields[i].setInt(null, bundle.flags[i]);
						buffer.writeByte(0, -1996608433);
					} else if (2 == type) {if (guard >= 16711680) throw new IllegalStateException();
						int modifiers = bundle.fields[i].getModifiers();

						buffer.writeByte(0, 539049119);
						buffer.writeInt(modifiers, -1658536197);
					}

					if (type == 3) {if (guard >= 16711680) return;
						Method method = bundle.methods[i];
						byte[][] argBytes = bundle.signatures[i];
						Object[] args = new Object[argBytes.length];

						for (int j = 0; j < argBytes.length; j++) {if (guard >= 16711680) throw new IllegalStateException();
							// Each argument is deserialized from its own byte array. The filter
							// admits classes in java.lang and rejects every other class, and a
							// rejection surfaces as InvalidClassException, reported as -11.
							ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(argBytes[j]));
							ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;!*"));
							args[j] = ois.readObject();
						}

						// The method is invoked with a null target. Its result is tagged 0 for
						// null, 1 with a long for any Number, 2 with the text for a String, and 4
						// for anything else.
						Object result = method.invoke(null, args);

						if (result == null) {if (guard >= 16711680) throw new IllegalStateException();
							buffer.writeByte(0, 255479380);
						} else if (result instanceof Number) {if (guard >= 16711680) throw new IllegalStateException();
							buffer.writeByte(1, 962325514);
							buffer.writeLong(((Number) result).longValue());
						} else if (result instanceof String) {if (guard >= 16711680) throw new IllegalStateException();	
							buffer.writeByte(2, -2138052048);
							buffer.writeString((String) result, (byte) -16);
						} else {
							buffer.writeByte(4, 933353344);
						}
					} else if (4 == type) {if (guard >= 16711680) throw new IllegalStateException();
						int modifiers = bundle.methods[i].getModifiers();

						buffer.writeByte(0, -2045712726);
						buffer.writeInt(modifiers, 803114539);
					}
				} catch (ClassNotFoundException exception) {
					buffer.writeByte(-10, -844831008);
				} catch (InvalidClassException exception) {
					buffer.writeByte(-11, -338937325);
				} catch (StreamCorruptedException exception) {
					buffer.writeByte(-12, -83616786);
				} catch (OptionalDataException exception) {
					buffer.writeByte(-13, -433388778);
				} catch (IllegalAccessException exception) {
					buffer.writeByte(-14, -794390324);
				} catch (IllegalArgumentException exception) {
					buffer.writeByte(-15, 600039559);
				} catch (InvocationTargetException exception) {
					buffer.writeByte(-16, -556971244);
				} catch (SecurityException exception) {
					buffer.writeByte(-17, 877344191);
				} catch (IOException exception) {
					buffer.writeByte(-18, -1348502608);
				} catch (NullPointerException exception) {
					buffer.writeByte(-19, -1527704930);
				} catch (Exception exception) {
					buffer.writeByte(-20, -1134965862);
				} catch (Throwable exception) {
					buffer.writeByte(-21, -534186240);
				}
			}

			// The saved start is passed to writeCrc after all members are written. The lookup is
			// then unlinked so the next call takes the following queued one.
			buffer.writeCrc(position, -484928770);
			bundle.unlink();
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrapException(cause, "aj.f(" + ')');
		}
	}

        public static CacheEntry2[] buildCacheEntries(int guard) {
            try {
                    // Builds one entry per frame. All entries share the same width, height and
                    // palette, while offsets, sub-sizes and pixels come from the per-frame arrays
                    // at the same index. Each array must hold at least frameCount elements.
                    CacheEntry2[] entries = new CacheEntry2[-1119867679 * PaletteData.frameCount];
                    for (int index = 0; index < -1119867679 * PaletteData.frameCount; index++) {if (guard == 2003515883) throw new IllegalStateException();
                            CacheEntry2 entry = entries[index] = new CacheEntry2();
                            entry.width = 161627197 * PaletteData.canvasWidth;
                            entry.height = -76329055 * PaletteData.canvasHeight;
                            entry.offsetX = PaletteData.offsetsX[index];
                            entry.offsetY = PaletteData.offsetsY[index];
                            entry.subWidth = VarbitDefinition.tempValues[index];
                            entry.subHeight = BitmapData.stack[index];
                            entry.palette = PaletteData.palette;
                            entry.pixels = PaletteData.pixelData[index];
                    }
                    // The source arrays are released once their references are stored, so a second
                    // call before they are loaded again throws while reading them. With a
                    // frameCount of 0, the arrays are still cleared and an empty array is
                    // returned.
                    PaletteData.offsetsX = null;
                    PaletteData.offsetsY = null;
                    VarbitDefinition.tempValues = null;
                    BitmapData.stack = null;
                    PaletteData.palette = null;
                    PaletteData.pixelData = null;

                    return entries;
            } catch (RuntimeException cause) {
                    throw ExceptionWrapper.wrapException(cause, "aj.u(" + ')');
            }
	}
}
