/*
 * Orders ClanMemberBase entries by their index and also builds a reflection lookup table from a
 * ByteBuffer. The comparator entry points (compare, compareBoxed, compareBoxedAlt) all funnel into
 * compareByPosition, whose direction comes from the ascending flag set once in the constructor.
 * When either entry's scaled state is zero, ordering is handed to compareNext instead of the index
 * difference. loadMemberTable reads a count, a version and then one record per entry, resolving
 * each record to a Field or Method by reflection and recording a negative error code where
 * resolution fails. The finished table is appended to ModelLoader.lookupCache, and isSpecialWidget
 * separately tests one entry of client.menuOpcodes.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class EntryComparator2 extends NodeBase {

    public static final int VALUE_12 = 12;

    /**
     * Fixed at construction: true returns first minus second, so the smaller scaled index sorts
     * first; false reverses the subtraction.
     */
    final boolean ascending;

    static final int VALUE_4 = 4;

    static final int LIMIT_C = 3;

    /**
     * Returns the difference of the two scaled indexes, so the sign alone carries the order; for
     * example, with ascending true and scaled indexes 2 and 5 the result is 2 - 5 = -3, putting
     * first ahead. A guard of 170464394 throws IllegalStateException, and the shown callers all
     * pass other values.
     */
    int compareByPosition(ClanMemberBase first, ClanMemberBase second, int guard) {
        try {
            if (0 != first.state * 429472919) {
                if (guard == 170464394) {
                    throw new IllegalStateException();
                }
                if (second.state * 429472919 != 0) {
                    if (guard == 170464394) {
                        throw new IllegalStateException();
                    }
                    if (ascending) {
                        if (guard == 170464394) {
                            throw new IllegalStateException();
                        }
                        return first.index * 120689297 - 120689297 * second.index;
                    }
                    return second.index * 120689297 - first.index * 120689297;
                }
            }
            // Reached when either entry's scaled state is zero, so such entries are never ordered
            // by index here.
            return compareNext(first, second, -962181316);
        } catch (RuntimeException e) {
            // Any RuntimeException, including one from compareNext, is rethrown wrapped with a tag
            // naming this method.
            throw ExceptionWrapper.wrapException(e, "ez.m(" + ')');
        }
    }

    public EntryComparator2(boolean ascending) {
        try {
            this.ascending = ascending;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ez.<init>(" + ')');
        }
    }

    /**
     * Same shape as compareByPosition, but the first-state test and the descending branch use
     * their own scale constants, so its results need not match compareByPosition or
     * compareAscending for the same pair.
     */
    int compareDescending(ClanMemberBase first, ClanMemberBase second) {
        if (0 == first.state * -1757973866 || 0 == second.state * 429472919) {
            return compareNext(first, second, -962181316);
        }
        return ascending ? (first.index * 120689297 - -816162866 * second.index) : (second.index * 1969215222 - first.index * 1498249144);
    }

    public static final int LIMIT_D = 17;

    /**
     * Each of the six arrays is indexed by record position, and an entry whose errors slot is
     * still 0 resolved without an exception. A guard other than -88211227 makes the loop return
     * before the table reaches ModelLoader.lookupCache. A failure while reading the count or
     * version, outside the per-record try, is wrapped and rethrown instead.
     */
    public static void loadMemberTable(ByteBuffer buffer, int i, int guard) {
        try {
            MemberLookup lookup = new MemberLookup();
            // The count and version are read before any record, and every array below is sized
            // from the same scaled count.
            lookup.count = buffer.readByte((byte) 120) * 12690221;
            lookup.version = buffer.readInt(-1338012999) * -1424756965;
            lookup.kinds = new int[lookup.count * -1091722075];
            lookup.errors = new int[lookup.count * -1091722075];
            lookup.fields = new Field[lookup.count * -1091722075];
            lookup.flags = new int[lookup.count * -1091722075];
            lookup.methods = new Method[lookup.count * -1091722075];
            lookup.signatures = new byte[lookup.count * -1091722075][][];
            for (int idx = 0; idx < lookup.count * -1091722075; idx++) {
                if (guard != -88211227) {
                    return;
                }
                try {
                    int kind = buffer.readByte((byte) 14);
                    // kinds 0-2 name a field, kinds 3-4 name a method; others are skipped
                    if (kind == 0 || 1 == kind || 2 == kind) {
                        String className = buffer.readString(-1467072687);
                        String memberName = buffer.readString(-1230476526);
                        int constantValue = 0;
                        // Only kind 1 carries an extra int, which goes into flags; kinds 0 and 2
                        // store 0 there.
                        if (guard == -88211227 && 1 == kind) {
                            constantValue = buffer.readInt(-1338012999);
                        }
                        lookup.kinds[idx] = kind;
                        lookup.flags[idx] = constantValue;
                        // A null class loader means the class was loaded by the bootstrap loader;
                        // such classes are rejected with SecurityException, which the handler
                        // below records as -2.
                        if (ClassLookup.loadClass(className, 1680587190).getClassLoader() == null) {
                            if (guard != -88211227) {
                                throw new IllegalStateException();
                            }
                            throw new SecurityException();
                        }
                        // A missing field makes getDeclaredField throw NoSuchFieldException, which
                        // falls to the Exception handler and is recorded as -4.
                        lookup.fields[idx] = ClassLookup.loadClass(className, 1812676247).getDeclaredField(memberName);
                    } else if (kind == 3 || kind == 4) {
                        String className = buffer.readString(-939013487);
                        String memberName = buffer.readString(-1740057273);
                        // A negative parameter count makes the array allocation throw
                        // NegativeArraySizeException, recorded as -4.
                        int paramCount = buffer.readByte((byte) 21);
                        String[] paramTypes = new String[paramCount];
                        for (int p = 0; p < paramCount; p++) {
                            if (guard != -88211227) {
                                throw new IllegalStateException();
                            }
                            paramTypes[p] = buffer.readString(-2034446152);
                        }
                        String returnType = buffer.readString(-1290221837);
                        // Only kind 3 fills these length-prefixed blobs; for kind 4 every element
                        // stays null but the array is still stored.
                        byte[][] blobs = new byte[paramCount][];
                        if (3 == kind) {
                            if (guard != -88211227) {
                                return;
                            }
                            for (int p = 0; p < paramCount; p++) {
                                if (guard != -88211227) {
                                    return;
                                }
                                int blobLen = buffer.readInt(-1338012999);
                                blobs[p] = new byte[blobLen];
                                buffer.readBytes(blobs[p], 0, blobLen, (byte) -99);
                            }
                        }
                        lookup.kinds[idx] = kind;
                        Class<?>[] paramClasses = new Class<?>[paramCount];
                        for (int p = 0; p < paramCount; p++) {
                            if (guard != -88211227) {
                                throw new IllegalStateException();
                            }
                            // Parameter and return types are resolved before the declaring class
                            // is checked, so a bad type name is recorded as -1 even when the class
                            // itself would be rejected.
                            paramClasses[p] = ClassLookup.loadClass(paramTypes[p], 1967680120);
                        }
                        Class<?> returnClass = ClassLookup.loadClass(returnType, 1742302461);
                        if (ClassLookup.loadClass(className, 1756642043).getClassLoader() == null) {
                            if (guard != -88211227) {
                                throw new IllegalStateException();
                            }
                            throw new SecurityException();
                        }
                        Class<?> clazz = ClassLookup.loadClass(className, 2048825188);
                        Method[] methods = clazz.getDeclaredMethods();
                        // A method must match by name, by identical parameter classes in order and
                        // by identical return class. There is no break, so when several declared
                        // methods match, the last one in getDeclaredMethods order is kept. When
                        // none matches, methods stays null while errors stays 0.
                        for (int m = 0; m < methods.length; m++) {
                            if (guard != -88211227) {
                                return;
                            }
                            Method method = methods[m];
                            if (method.getName().equals(memberName)) {
                                if (guard != -88211227) {
                                    throw new IllegalStateException();
                                }
                                Class<?>[] declParams = method.getParameterTypes();
                                if (paramClasses.length == declParams.length) {
                                    boolean match = true;
                                    for (int p = 0; p < paramClasses.length; p++) {
                                        if (guard != -88211227) {
                                            throw new IllegalStateException();
                                        }
                                        if (paramClasses[p] != declParams[p]) {
                                            if (guard != -88211227) {
                                                throw new IllegalStateException();
                                            }
                                            match = false;
                                            break;
                                        }
                                    }
                                    if (match) {
                                        if (guard != -88211227) {
                                            throw new IllegalStateException();
                                        }
                                        if (returnClass == method.getReturnType()) {
                                            lookup.methods[idx] = method;
                                        }
                                    }
                                }
                            }
                        }
                        // The blobs are stored even when no method matched.
                        lookup.signatures[idx] = blobs;
                    }
                } catch (ClassNotFoundException e) {
                    lookup.errors[idx] = -1;
                } catch (SecurityException e) {
                    lookup.errors[idx] = -2;
                } catch (NullPointerException e) {
                    lookup.errors[idx] = -3;
                } catch (Exception e) {
                    lookup.errors[idx] = -4;
                } catch (Throwable e) {
                    lookup.errors[idx] = -5;
                }
            }
            ModelLoader.lookupCache.add(lookup);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ez.q(" + ')');
        }
    }

    /**
     * Behaves like compareByPosition without the guard check or exception wrapping; despite its
     * name, direction still follows the ascending flag.
     */
    int compareAscending(ClanMemberBase first, ClanMemberBase second) {
        if (0 == first.state * 429472919 || 0 == second.state * 429472919) {
            return compareNext(first, second, -962181316);
        }
        return ascending ? (first.index * 120689297 - 120689297 * second.index) : (second.index * 120689297 - first.index * 120689297);
    }

    /**
     * The cast happens here, so a non-ClanMemberBase argument throws an unwrapped
     * ClassCastException.
     */
    public int compareBoxed(Object o1, Object o2) {
        return compareByPosition((ClanMemberBase) o1, (ClanMemberBase) o2, 462650090);
    }

    public int compareBoxedAlt(Object o1, Object o2) {
        return compareByPosition((ClanMemberBase) o1, (ClanMemberBase) o2, -998907078);
    }

    /**
     * The descending branch uses different scale constants from the ascending branch, so the two
     * directions are not exact mirrors of each other.
     */
    int compareReverse(ClanMemberBase first, ClanMemberBase second) {
        if (0 == first.state * 429472919 || 0 == second.state * 429472919) {
            return compareNext(first, second, -962181316);
        }
        return ascending ? (first.index * 120689297 - 120689297 * second.index) : (second.index * -158464029 - first.index * 899212773);
    }

    /**
     * Opcodes of 2000 or more are reduced by 2000 first, so stored values 1007 and 3007 both
     * return true. A negative idx returns false while the guard is above -685754436, and a guard
     * at or below that value throws instead.
     */
    static final boolean isSpecialWidget(int idx, int guard) {
        try {
            if (idx < 0) {
                if (guard > -685754436) {
                    return false;
                }
                throw new IllegalStateException();
            }
            int widgetType = client.menuOpcodes[idx];
            if (widgetType >= 2000) {
                if (guard > -685754436) {
                    widgetType -= 2000;
                } else {
                    throw new IllegalStateException();
                }
            }
            if (1007 == widgetType) {
                if (guard <= -685754436) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ez.ho(" + ')');
        }
    }

    /**
     * Unlike compareBoxed, the casts sit inside the try block, so a ClassCastException from a
     * wrong argument type is also wrapped.
     */
    @Override
    public int compare(Object o1, Object o2) {
        try {
            return compareByPosition((ClanMemberBase) o1, (ClanMemberBase) o2, -9252550);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ez.compare(" + ')');
        }
    }

}
