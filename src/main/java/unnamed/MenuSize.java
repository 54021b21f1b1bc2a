/*
 * Holds static configuration that other classes read: bound archives, a volume handler, and a
 * "current" archive entry with its group, file, value and enabled flag. The bindState methods
 * store archives and the handler. The applyLookup, initFromLookup and initState methods resolve or
 * take group and file ids and write them in scaled form into ClientVersion, ExchangeOffer,
 * ScriptEntry, OrderKind and JsBridge2. The reset methods clear the current entry.
 * parseDigitsStrict checks whether text is a valid integer in a given radix.
 */
package unnamed;

public class MenuSize {
   /**
    * Stored scaled: readers multiply it by -848833001, and setModeValue and setActiveValue branch
    * on whether that product is zero.
    */
   public static int stateFlag;
   public static Archive primaryIr;
   public static Archive currentIr;
   public static NodeUtil handler;
   public static Archive secondaryIr;
   static final int BUFFER_SIZE = 32;
   static int counter;
   static int[] stateValues;

   /**
    * Clears the current archive and sets the shared fields to fixed constants; only pendingDelay
    * depends on the argument.
    */
   public static void resetState(int delay) {
      stateFlag = 1938080167;
      currentIr = null;
      ClientVersion.counter = 2076139219;
      ExchangeOffer.nextOfferId = 2072465198;
      ScriptEntry.instanceCount = 0;
      OrderKind.enabled = false;
      JsBridge2.pendingDelay = 465871121 * delay;
   }

   /**
    * Returns true only if the whole text is a non-empty integer in the radix that fits in an int.
    * A radix outside 2 to 36 throws IllegalArgumentException, wrapped. Any guard at or below
    * -1853704165 throws IllegalStateException.
    */
   static boolean parseDigitsStrict(CharSequence text, int radix, boolean allowPlus, int guard) {
      try {
         if(radix >= 2) {
            if(guard <= -1853704165) {
               throw new IllegalStateException();
            }

            if(radix <= 36) {
               boolean parsed = false;
               boolean negative = false;
               int value = 0;
               int length = text.length();

               for(int index = 0; index < length; ++index) {
                  if(guard <= -1853704165) {
                     throw new IllegalStateException();
                  }

                  int digit = text.charAt(index);
                  // A sign is only accepted at index 0. A '-' later on, or a '+' when allowPlus is
                  // false, falls through to the digit mapping and is rejected because it is below
                  // '0'.
                  if(index == 0) {
                     if(digit == 45) {
                        if(guard > -1853704165) {
                           negative = true;
                           continue;
                        }

                        throw new IllegalStateException();
                     }

                     if(43 == digit) {
                        if(guard > -1853704165) {
                           if(allowPlus) {
                              continue;
                           }
                        } else {
                           throw new IllegalStateException();
                        }
                     }
                  }

                  // Maps '0'-'9', 'A'-'Z' and 'a'-'z' to their digit values.
                  toDigit: {
                     // 48 to 57 are '0' to '9' (value 0 to 9), 65 to 90 are 'A' to 'Z' (10 to 35),
                     // and 97 to 122 are 'a' to 'z' (10 to 35); anything else returns false.
                     if(digit >= 48) {
                        if(guard > -1853704165) {
                           if(digit <= 57) {
                              digit -= 48;
                              break toDigit;
                           }
                        } else {
                           throw new IllegalStateException();
                        }
                     }

                     if(digit >= 65) {
                        if(guard > -1853704165) {
                           if(digit <= 90) {
                              if(guard > -1853704165) {
                                 digit -= 55;
                                 break toDigit;
                              }

                              throw new IllegalStateException();
                           }
                        } else {
                           throw new IllegalStateException();
                        }
                     }

                     if(digit < 97) {
                        return false;
                     }

                     if(guard <= -1853704165) {
                        throw new IllegalStateException();
                     }

                     if(digit > 122) {
                        return false;
                     }

                     if(guard <= -1853704165) {
                        throw new IllegalStateException();
                     }

                     digit -= 87;
                  }

                  // A letter whose value is not below the radix is rejected, so "9" in radix 8 and
                  // "g" in radix 16 both return false.
                  if(digit >= radix) {
                     if(guard <= -1853704165) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }

                  // Negative numbers are built from negated digits, so "-2147483648" fits even
                  // though its positive counterpart does not.
                  if(negative) {
                     if(guard <= -1853704165) {
                        throw new IllegalStateException();
                     }

                     digit = -digit;
                  }

                  int next = radix * value + digit;
                  // Overflow check.
                  if(value != next / radix) {
                     // For radix 10 with value 214748364 and digit 8, next wraps to -2147483648,
                     // and -214748364 differs from value, so false is returned. With value
                     // -214748364 and digit -8, next / 10 equals value, so the digit is accepted.
                     return false;
                  }

                  value = next;
                  parsed = true;
               }

               // Stays false for "", "-" or "+" alone, because no digit was consumed.
               return parsed;
            }

            if(guard <= -1853704165) {
               throw new IllegalStateException();
            }
         }

         throw new IllegalArgumentException("");
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hf.q(" + ')');
      }
   }

   /**
    * When the scaled stateFlag is non-zero, it stores a scaled value in ScriptEntry.instanceCount;
    * otherwise it passes the value straight to handler.setMasterVolume, so handler must already be
    * bound.
    */
   public static void setModeValue(int value) {
      if(-848833001 * stateFlag != 0) {
         ScriptEntry.instanceCount = 1106020782 * value;
      } else {
         handler.setMasterVolume(value, (byte)101);
      }
   }

   /**
    * Stores the registry archive in KeyLookup.registry and keeps the other two archives and the
    * handler here; it always returns true.
    */
   public static boolean bindStateA(Archive registryArchive, Archive secondaryArchive, Archive primaryArchive, NodeUtil newHandler) {
      KeyLookup.registry = registryArchive;
      secondaryIr = secondaryArchive;
      primaryIr = primaryArchive;
      handler = newHandler;
      return true;
   }

   public static boolean bindStateB(Archive registryArchive, Archive secondaryArchive, Archive primaryArchive, NodeUtil newHandler) {
      KeyLookup.registry = registryArchive;
      secondaryIr = secondaryArchive;
      primaryIr = primaryArchive;
      handler = newHandler;
      return true;
   }

   /**
    * Resolves the group by name, then the file by name inside that group, before storing both ids;
    * getFileId depends on the groupId just obtained.
    */
   public static void applyLookupA(Archive archive, String groupName, String fileName, int value, boolean enabled) {
      int groupId = archive.getGroupId(groupName, -224510300);
      int fileId = archive.getFileId(groupId, fileName, -516088681);
      initState(archive, groupId, fileId, value, enabled);
   }

   public static void applyLookupB(Archive archive, String groupName, String fileName, int value, boolean enabled) {
      int groupId = archive.getGroupId(groupName, -224510300);
      int fileId = archive.getFileId(groupId, fileName, -901951850);
      initState(archive, groupId, fileId, value, enabled);
   }

   /**
    * Sets the same shared fields as resetState, but with this archive as current and the ids and
    * value scaled before storing.
    */
   public static void initState(Archive archive, int groupId, int fileId, int value, boolean enabled) {
      stateFlag = 1938080167;
      currentIr = archive;
      ClientVersion.counter = -2076139219 * groupId;
      ExchangeOffer.nextOfferId = fileId * -1411794665;
      ScriptEntry.instanceCount = -457239865 * value;
      OrderKind.enabled = enabled;
      // A fixed constant; unlike the initFromLookup methods, this setter takes no delay argument.
      JsBridge2.pendingDelay = -1328306160;
   }

   public static boolean bindStateC(Archive registryArchive, Archive secondaryArchive, Archive primaryArchive, NodeUtil newHandler) {
      KeyLookup.registry = registryArchive;
      secondaryIr = secondaryArchive;
      primaryIr = primaryArchive;
      handler = newHandler;
      return true;
   }

   /**
    * Same branching as setModeValue, but with a different multiplier for the stored value.
    */
   public static void setActiveValue(int value) {
      if(-848833001 * stateFlag != 0) {
         ScriptEntry.instanceCount = -498424655 * value;
      } else {
         handler.setMasterVolume(value, (byte)88);
      }
   }

   /**
    * Resolves ids the same way as applyLookupA but writes the fields inline, stores a different
    * stateFlag constant and takes pendingDelay from the delay argument.
    */
   public static void initFromLookupA(int delay, Archive archive, String groupName, String fileName, int value, boolean enabled) {
      int groupId = archive.getGroupId(groupName, -224510300);
      int fileId = archive.getFileId(groupId, fileName, -615838658);
      stateFlag = -848450475;
      currentIr = archive;
      ClientVersion.counter = groupId * -2076139219;
      ExchangeOffer.nextOfferId = -1411794665 * fileId;
      ScriptEntry.instanceCount = value * -457239865;
      OrderKind.enabled = enabled;
      JsBridge2.pendingDelay = 465871121 * delay;
   }

   public static void initFromLookupB(int delay, Archive archive, String groupName, String fileName, int value, boolean enabled) {
      int groupId = archive.getGroupId(groupName, -224510300);
      int fileId = archive.getFileId(groupId, fileName, -1642069689);
      // Differs from initFromLookupA only in the stateFlag constant stored.
      stateFlag = 1768423106;
      currentIr = archive;
      ClientVersion.counter = groupId * -2076139219;
      ExchangeOffer.nextOfferId = -1411794665 * fileId;
      ScriptEntry.instanceCount = value * -457239865;
      OrderKind.enabled = enabled;
      JsBridge2.pendingDelay = 465871121 * delay;
   }

   /**
    * Makes the same assignments as initState.
    */
   public static void initStateAlt(Archive archive, int groupId, int fileId, int value, boolean enabled) {
      stateFlag = 1938080167;
      currentIr = archive;
      ClientVersion.counter = -2076139219 * groupId;
      ExchangeOffer.nextOfferId = fileId * -1411794665;
      ScriptEntry.instanceCount = -457239865 * value;
      OrderKind.enabled = enabled;
      JsBridge2.pendingDelay = -1328306160;
   }

   /**
    * Differs from resetState only in the constant written to ExchangeOffer.nextOfferId.
    */
   public static void resetStateAlt(int delay) {
      stateFlag = 1938080167;
      currentIr = null;
      ClientVersion.counter = 2076139219;
      ExchangeOffer.nextOfferId = 1411794665;
      ScriptEntry.instanceCount = 0;
      OrderKind.enabled = false;
      JsBridge2.pendingDelay = 465871121 * delay;
   }

   /**
    * Delegates to IgnoreList.parseRadixInt with a leading '+' allowed; RuntimeExceptions are
    * rethrown through ExceptionWrapper.
    */
   public static int parseRadixInt(CharSequence text, int radix, int guard) {
      try {
         return IgnoreList.parseRadixInt(text, radix, true, (byte)31);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hf.o(" + ')');
      }
   }

   /**
    * Always throws Error, which escapes the RuntimeException handler, so the class is used only
    * through its static members.
    */
   MenuSize() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hf.<init>(" + ')');
      }
   }
}
