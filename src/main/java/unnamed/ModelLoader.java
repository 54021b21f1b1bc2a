/*
 * Turns a buffer-described list of class members into Field and Method objects by reflection,
 * queues the result on lookupCache, and returns sprites with client overrides taking priority.
 * Each entry's outcome lands at one index across the parallel arrays of a MemberLookup: its kind,
 * its extra data, the resolved member, and a negative error code when resolution failed. The two
 * name resolvers map primitive type codes to their Class objects, while loadMemberDefinitions goes
 * through ClassLookup.loadClass instead.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.runelite.api.Sprite;
import net.runelite.rs.api.RSSprite;

public class ModelLoader {

	static final int DEFAULT_FLAGS = 3;
	/**
	 * Receives the MemberLookup built at the end of each loadMemberDefinitions call.
	 */
	public static NodeQueue lookupCache = new NodeQueue();

	/**
	 * Throws Error on every call; the handler catches only RuntimeException, so the Error escapes
	 * and no instance is made.
	 */
	ModelLoader() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "le.<init>(" + ')');
		}
	}

	/**
	 * Maps JVM descriptor letters and "void" to primitive classes, for example "J" to long and "Z"
	 * to boolean; every other name, including "int", goes to Class.forName, which throws
	 * ClassNotFoundException for unknown names.
	 */
	static Class resolveClass(String name) throws ClassNotFoundException {
		if (name.equals("B")) {
			return Byte.TYPE;
		}
		if (name.equals("I")) {
			return Integer.TYPE;
		}
		if (name.equals("S")) {
			return Short.TYPE;
		}
		if (name.equals("J")) {
			return Long.TYPE;
		}
		if (name.equals("Z")) {
			return Boolean.TYPE;
		}
		if (name.equals("F")) {
			return Float.TYPE;
		}
		if (name.equals("D")) {
			return Double.TYPE;
		}
		if (name.equals("C")) {
			return Character.TYPE;
		}
		if (name.equals("void")) {
			return Void.TYPE;
		}
		return Class.forName(name);
	}

	public static void loadMemberDefinitions(ByteBuffer data, int type) {
		MemberLookup info = new MemberLookup();
		info.count = data.readUnsignedByte((byte) 98) * 12690221;
		info.version = data.readInt(-1338012999) * -1424756965;
		// All six arrays take the same length, so index i refers to the same entry in each.
		info.kinds = new int[info.count * -1091722075];
		info.errors = new int[info.count * -1091722075];
		info.fields = new Field[info.count * -1091722075];
		info.flags = new int[info.count * -1091722075];
		info.methods = new Method[info.count * -1091722075];
		info.signatures = new byte[info.count * -1091722075][][];
		// kinds 0-2 resolve a field, kinds 3-4 a method; failures are stored as negative error codes
		for (int i = 0; i < info.count * -1091722075; i++) {
			try {
				// Every byte of an entry is read before any lookup, so a failed lookup still
				// leaves the buffer at the start of the next entry.
				int kind = data.readUnsignedByte((byte) 58);
				if (0 == kind || 1 == kind || 2 == kind) {
					String clazz = data.readString(-1143223166);
					String field = data.readString(-1193767163);
					int init = 0;
					if (1 == kind) {
						init = data.readInt(-1338012999);
					}
					info.kinds[i] = kind;
					// kinds and flags are filled before the lookup, so they hold the entry even
					// when resolution fails; flags is 0 unless kind is 1.
					info.flags[i] = init;
					Class parent = ClassLookup.loadClass(clazz, 1755297004);
					// A class whose getClassLoader returns null, as classes of the bootstrap
					// loader do, is refused with SecurityException and recorded as -2.
					if (parent.getClassLoader() != null) {
						info.fields[i] = ClassLookup.loadClass(clazz, 1915503402).getDeclaredField(field);
					} else {
						throw new SecurityException();
					}
				} else if (3 == kind || 4 == kind) {
					String clazz = data.readString(-2128018977);
					String method = data.readString(-1376747676);
					int argc = data.readUnsignedByte((byte) 10);
					String[] args = new String[argc];
					for (int j = 0; j < argc; j++) {
						args[j] = data.readString(-1674469947);
					}
					String result = data.readString(-1106037007);
					byte[][] types = new byte[argc][];
					// Only kind 3 carries argument data: for each argument an int length followed
					// by that many bytes; a negative length throws and is recorded as -4.
					if (3 == kind) {
						for (int j = 0; j < argc; j++) {
							int ordinal = data.readInt(-1338012999);
							types[j] = new byte[ordinal];
							data.readBytes(types[j], 0, ordinal, (byte) -118);
						}
					}
					info.kinds[i] = kind;
					Class[] params = new Class[argc];
					for (int k = 0; k < argc; k++) {
						params[k] = ClassLookup.loadClass(args[k], 2027478437);
					}
					Class rettype = ClassLookup.loadClass(result, 2104934156);
					Class selfclass = ClassLookup.loadClass(clazz, 2141586981);
					if (selfclass.getClassLoader() != null) {
						Method[] declaredMethods;
						// Scans every declared method; a match needs the same name, the exact
						// parameter classes in order and the same return class, and a later match
						// replaces an earlier one. With no match, methods[i] stays null and no
						// error is recorded.
						for (int clsargc = (declaredMethods = ClassLookup.loadClass(clazz, 2119997704).getDeclaredMethods()).length, n = 0; n < clsargc; n++) {
							Method cls = declaredMethods[n];
							if (cls.getName().equals(method)) {
								Class[] clsargs = cls.getParameterTypes();
								if (params.length == clsargs.length) {
									boolean matches = true;
									for (int m = 0; m < params.length; m++) {
										if (params[m] != clsargs[m]) {
											matches = false;
											break;
										}
									}
									if (matches && rettype == cls.getReturnType()) {
										info.methods[i] = cls;
									}
								}
							}
						}
					} else {
						throw new SecurityException();
					}
					info.signatures[i] = types;
				}
			} catch (ClassNotFoundException e) {
				// The catches run from most to least specific: a missing class gives -1, a
				// SecurityException (a refused class included) -2, a null pointer -3, any other
				// Exception -4 and any other Throwable -5.
				info.errors[i] = -1;
			} catch (SecurityException e) {
				info.errors[i] = -2;
			} catch (NullPointerException e) {
				info.errors[i] = -3;
			} catch (Exception e) {
				info.errors[i] = -4;
			} catch (Throwable t) {
				info.errors[i] = -5;
			}
		}
		// The record is queued even when every entry failed.
		lookupCache.add(info);
	}

	/**
	 * Same mapping as resolveClass.
	 */
	static Class resolveClassAlt(String name) throws ClassNotFoundException {
		if (name.equals("B")) {
			return Byte.TYPE;
		}
		if (name.equals("I")) {
			return Integer.TYPE;
		}
		if (name.equals("S")) {
			return Short.TYPE;
		}
		if (name.equals("J")) {
			return Long.TYPE;
		}
		if (name.equals("Z")) {
			return Boolean.TYPE;
		}
		if (name.equals("F")) {
			return Float.TYPE;
		}
		if (name.equals("D")) {
			return Double.TYPE;
		}
		if (name.equals("C")) {
			return Character.TYPE;
		}
		if (name.equals("void")) {
			return Void.TYPE;
		}
		return Class.forName(name);
	}

	public static ChunkCache2 getSprite(final Archive archive, final int group, final int file, final int flags) {
		// Overrides are keyed by group alone, so an override for a group is returned whatever file
		// is asked for; it must also be an RSSprite and a ChunkCache2, or the casts throw
		// ClassCastException.
		Sprite sprite = client.spriteOverrides.get(group);
		if (sprite != null) {
			return (ChunkCache2) (RSSprite) sprite;
		}
		return PaletteData.loadImageChecked(archive, group, file);
	}

}
