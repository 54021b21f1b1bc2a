/*
 * Orders ClientScriptDef objects by their key multiplied by a fixed 64-bit constant, and also
 * holds unrelated static client helpers. These fold Latin-1 accented letters to ASCII, queue a
 * one-byte outgoing packet, mark widgets of loaded interface groups dirty, find a channel entry's
 * predecessor id, and test a code against 10 to 17. Every comparison method applies the same
 * three-way test on the scaled keys. Many methods catch RuntimeException and rethrow what
 * ExceptionWrapper.wrapException builds from it and a short tag. All fields are static, and the
 * helpers read shared state through client, MenuRegistry, Definition2 and ChannelRegistry.
 */
package unnamed;

import java.util.Comparator;

/**
 * Implements the raw Comparator, so compare receives Objects and casts them to ClientScriptDef;
 * any other type fails with a ClassCastException, which compare wraps.
 */
final class LongKeyComparator implements Comparator {
    /**
     * Used as the result for equal scaled keys.
     */
    public static final int ZERO = 0;
    static Definition2 cache;
    static final int MAX_SIZE = 512;
    static final int SHIFT = 7;

  	// keys are stored scaled by a multiplier and are decoded before comparing
  	int compareByKey(ClientScriptDef ln, ClientScriptDef ln2, byte guard) {
  		  try {
  			  int i;
  		      // Both products use 64-bit arithmetic that wraps on overflow, so order follows the
  		      // products, not the raw keys. For example, key 0 gives product 0 and key 1 gives the
  		      // negative constant, so comparing key 0 with key 1 returns 1.
  		      if (ln.key * -6503890758391257651L < ln2.key * -6503890758391257651L) {
  			      // The callers in this class pass -128, -86 or -33, so this check never fires for
  			      // them. A guard of zero or more throws, but only on the less-than and equal
  			      // branches; greater products return 1 without a check.
  			      if(guard >= 0) {
  				      throw new IllegalStateException();
  			      }
  		
  			      i = -1;
  		      } else if(ln.key * -6503890758391257651L == -6503890758391257651L * ln2.key) {
  			      if (guard >= 0) {
  				      throw new IllegalStateException();
  			      }
  		
  			      i = ZERO;
  		      } else {
  			      i = 1;
  		      }
  		
  		      return i;
  	      } catch(RuntimeException ex) {
  		      // Rethrows whatever ExceptionWrapper.wrapException builds from the caught exception
  		      // and the tag string.
  		      throw ExceptionWrapper.wrapException(ex, "n.m(" + ')');
  	      }
	    }

    /**
     * Object.equals is true only when o is this same instance; equalsRef, equalsAlias and equals
     * give the same answer.
     */
    public boolean equalsIdentity(Object o) {
        return super.equals(o);
    }

    @Override
    public boolean equals(Object o) {
        try {
            return super.equals(o);
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "n.equals(" + ')');
        }
    }

    /**
     * Gives the same result as compare; the negative guard byte keeps compareByKey from throwing.
     */
    public int compareFirst(Object first, Object second) {
        return this.compareByKey((ClientScriptDef) first, (ClientScriptDef) second, (byte) -128);
    }

    public int compareSecond(Object first, Object second) {
        return this.compareByKey((ClientScriptDef) first, (ClientScriptDef) second, (byte) -33);
    }

    public boolean equalsRef(Object o) {
        return super.equals(o);
    }

    public boolean equalsAlias(Object o) {
        return super.equals(o);
    }

    // maps accented Latin letters to their plain ASCII form
    static char stripAccent(char c, int test, int check) {
        try {
            // The tests run in ascending order, so each lower bound passes for every later letter
            // and the upper bound picks the range. For 'é' (233), every earlier lower bound holds
            // but its upper bound fails, up to the 'è' to 'ë' test, which matches and returns 'e'.
            if(c >= 192 && c <= 255) {
                if (c >= 'À' && (c <= 'Æ')) {
                    // A check of -624851962 or below throws on many of the matching paths, so
                    // callers must pass a larger value for the mapping to finish.
                    if (check <= -624851962) {
                        throw new IllegalStateException();
                    }

                    return 'A';
                }

                if ('Ç' == c) {
                    return 'C';
                }

                if (c >= '\u00c8') {
                    if(check <= -624851962) {
                        throw new IllegalStateException();
                    }

                    if (c <= '\u00cb') {
                        if (check <= -624851962) {
                            throw new IllegalStateException();
                        }

                        return 'E';
                    }
                }

                if (c >= '\u00cc') {
                    if(check <= -624851962) {
                        throw new IllegalStateException();
                    }

                    if(c <= '\u00cf') {
                        return 'I';
                    }
                }

                if (c >= '\u00d2') {
                    if (check <= -624851962) {
                        throw new IllegalStateException();
                    }

                    if (c <= '\u00d6') {
                        if (check <= -624851962) {
                            throw new IllegalStateException();
                        }

                        return 'O';
                    }
                }

                if (c >= '\u00d9') {
                    if (check <= -624851962) {
                        throw new IllegalStateException();
                    }

                    if (c <= '\u00dc') {
                        if (check <= -624851962) {
                            throw new IllegalStateException();
                        }

                        return 'U';
                    }
                }

                if ('\u00dd' == c) {
                    if(check <= -624851962) {
                        throw new IllegalStateException();
                    }

                    return 'Y';
                }

                // 'ß' becomes one lowercase 's', since the method can return only a single char.
                if ('ß' == c) {
                    if(check <= -624851962) {
                        throw new IllegalStateException();
                    }

                    return 's';
                }

                if (c >= '\u00e0') {
                    if(check <= -624851962) {
                        throw new IllegalStateException();
                    }

                    if (c <= '\u00e6') {
                        if (check <= -624851962) {
                            throw new IllegalStateException();
                        }

                        return 'a';
                    }
                }

                if ('ç' == c) {
                    if (check <= -624851962) {
                        throw new IllegalStateException();
                    }

                    return 'c';
                }

                if (c >= '\u00e8' && c <= '\u00eb') {
                    if(check <= -624851962) {
                        throw new IllegalStateException();
                    }

                    return 'e';
                }

                if (c >= '\u00ec') {
                    if (check <= -624851962) {
                        throw new IllegalStateException();
                    }

                    if(c <= '\u00ef') {
                        if(check <= -624851962) {
                            throw new IllegalStateException();
                        }

                        return 'i';
                    }
                }

                if (c >= '\u00f2') {
                    if (check <= -624851962) {
                        throw new IllegalStateException();
                    }

                    if (c <= '\u00f6') {
                        if (check <= -624851962) {
                            throw new IllegalStateException();
                        }

                        return 'o';
                    }
                }

                if (c >= '\u00f9') {
                    if(check <= -624851962) {
                        throw new IllegalStateException();
                    }

                    if(c <= '\u00fc') {
                        return 'u';
                    }
                }

                if ('\u00fd' == c) {
                    return 'y';
                }

                // This check runs for every character from 192 to 255 that got this far, so a low
                // check throws even for letters that would come back unchanged.
                if(check <= -624851962) {
                    throw new IllegalStateException();
                }

                if ('ÿ' == c) {
                    if(check <= -624851962) {
                        throw new IllegalStateException();
                    }

                    return 'y';
                }
            }

            // 'Œ', 'œ' and 'Ÿ' lie above 255, so they are tested after the range block; each
            // ligature becomes the single letter 'O' or 'o'.
            if ('Œ' == c) {
                if(check <= -624851962) {
                    throw new IllegalStateException();
                }

                return 'O';
            }

            if ('œ' == c) {
                if(check <= -624851962) {
                    throw new IllegalStateException();
                }

                return 'o';
            }

            if ('Ÿ' == c) {
                return 'Y';
            }

            // Unmatched characters come back as they are, such as 'Ñ' (209), 'Ø' (216), 'Þ' (222),
            // 'ñ' (241) and 'þ' (254). This also covers every character outside 192 to 255 except
            // 'Œ', 'œ' and 'Ÿ'.
            return c;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "n.f(" + ')');
        }
    }

    /**
     * Uses the same scaled-key test as compareByKey, with no guard and no exception wrapping.
     */
    int compareKeys(ClientScriptDef ln, ClientScriptDef ln2) {
        int i;
        if(ln.key * -6503890758391257651L < ln2.key * -6503890758391257651L) {
            i = -1;
        } else if(ln.key * -6503890758391257651L == -6503890758391257651L * ln2.key) {
            i = ZERO;
        } else {
        	i = 1;
        }

        return i;
    }

    /**
     * Returns exactly what compareKeys returns for the same arguments; the order is not inverted.
     */
    int compareKeysReverse(ClientScriptDef ln, ClientScriptDef ln2) {
        int i;
        if(ln.key * -6503890758391257651L < ln2.key * -6503890758391257651L) {
            i = -1;
        } else if(ln.key * -6503890758391257651L == -6503890758391257651L * ln2.key) {
            i = ZERO;
        } else {
            i = 1;
        }

        return i;
    }

    /**
     * Gets a packet from OutgoingPacket.obtain with SpriteType.INDEX_73 and the connection's
     * cipher, writes one zero byte into its buffer and queues it on client.connection.
     */
    static final void sendPacket(byte b) {
        try {
            OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_73, client.connection.cipher);
            packet.buffer.writeByte(0, -149152498);
            client.connection.enqueue(packet, 531590359);
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "n.kg(" + ')');
        }
    }

    /**
     * Walks client.interfaceParents in order. i must exceed 1378363531; otherwise the method
     * returns at the first entry and the remaining destinations are not visited.
     */
    static void refreshWidgets(int i) {
        try {
            for(Destination destination = (Destination)client.interfaceParents.firstNode(); destination != null; destination = (Destination)client.interfaceParents.nextNode()) {
                if(i <= 1378363531) {
                    return;
                }

                // The scaled id is used as an index only when MenuRegistry.loadInterface loads that group.
                int index = destination.group * -707461797;
                // Destinations whose group MenuRegistry.loadInterface does not report as loaded
                // are skipped.
                if(MenuRegistry.loadInterface(index, (byte) -13)) {
                    if(i <= 1378363531) {
                        return;
                    }

                    // the first non-null definition decides the visibility of the group
                    boolean visible = true;

                    Definition2[] widgets = Definition2.groups[index];
                    // If every slot is null or the group is empty, the flag stays true and nothing
                    // is marked.
                    for(int j = 0; j < widgets.length; j++) {
                        if(widgets[j] != null) {
                            visible = widgets[j].isIf3;
                            break;
                        }
                    }

                    // Only a group whose first non-null definition has isIf3 false has its
                    // destination's widget marked dirty. That widget is looked up by the hash cast
                    // to int, and a null lookup is ignored.
                    if(!visible) {
                        if(i <= 1378363531) {
                            throw new IllegalStateException();
                        }

                        Definition2 d = MenuRegistry.getWidget((int) destination.hash, (byte) 30);
                        if(null != d) {
                            MenuUtils.setDirtyFlag(d, 1946253150);
                        }
                    }
                }
            }
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "n.ja(" + ')');
        }
    }

    /**
     * Only the operand order inside each product differs from compareKeys, and that does not
     * change the result.
     */
    int compareKeysAlt(ClientScriptDef ln, ClientScriptDef ln3) {
        int i;
        if(((-6503890758391257651L) * ln.key) < ((ln3.key * -6503890758391257651L))) {
            i = -1;
        } else if(((-6503890758391257651L * ln.key)) == ((-6503890758391257651L) * (ln3.key))) {
            i = 0;
        } else {
            i = 1;
        }

        return i;
    }

    @Override
    public int compare(Object first, Object second) {
        try {
            return this.compareByKey((ClientScriptDef) first, (ClientScriptDef) second, (byte) -86);
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "n.compare(" + ')');
        }
    }

    /**
     * Finds the listener keyed by i in ChannelRegistry.entries and returns the scaled messageId of
     * the node before it. It returns -1 when there is no entry or when its prev is the head of
     * ChannelRegistry.byIndex. The guard must be above 1, or both -1 paths throw instead. For
     * example, with guard 2 and no entry for i, the result is -1.
     */
    static int resolveIndex(int i, byte guard) {
        try {
            Listener listener = (Listener)ChannelRegistry.entries.getByKey(i);

            if(listener == null) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                return -1;
            }

            // This check means the head itself is never cast to Listener below.
            if(listener.prev == ChannelRegistry.byIndex.head) {
                if(guard <= 1) {
                    throw new IllegalStateException();
                }

                return -1;
            }

            return ((Listener)listener.prev).messageId * 1597147817;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "n.e(" + ')');
        }
    }

    /**
     * Returns true for i from 10 through 17 and false otherwise. For any i other than 10, the
     * guard must equal 1759858381, or an IllegalStateException is thrown first. For example, i 9
     * with that guard reaches the 17 test and returns false, while i 10 returns true for any
     * guard.
     */
    public static boolean isSpecialCode(int i, int guard) {
        try {
            if(10 != i) {
                if (guard != 1759858381) {
                    throw new IllegalStateException();
                }

                if (i != 11) {
                    if (guard != 1759858381) {
                        throw new IllegalStateException();
                    }

                    if (i != 12) {
                        if (guard != 1759858381) {
                            throw new IllegalStateException();
                        }

                        if (i != 13) {
                            if (guard != 1759858381) {
                                throw new IllegalStateException();
                            }

                            if (14 != i) {
                                if (guard != 1759858381) {
                                    throw new IllegalStateException();
                                }

                                if ((i != 15) && (i != 16)) {
                                    if (guard != 1759858381) {
                                        throw new IllegalStateException();
                                    }

                                    if (17 != i) {
                                        return false;
                                    }
                                    if (guard != 1759858381) {
                                        throw new IllegalStateException();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return true;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "n.m(" + ')');
        }
    }
}
