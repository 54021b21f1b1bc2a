/*
 * Routes script interpreter opcodes to per-range handlers and returns the chosen handler's result;
 * 2, the value of unhandledResult, means the opcode was not handled. Alongside sit a coloured
 * amount formatter and three linear searches over IntSource arrays that differ only in the byte
 * passed to getValue. updateFlag sets LoginState.focusedField from whether a remembered, non-empty
 * username exists. All members are static, and the constructor always throws.
 */
package unnamed;

import java.util.HashMap;

public class ScriptOps {
   /**
    * Result for an opcode no handler takes; runOpcodeRange also returns it directly for opcodes
    * 6700 and above.
    */
   public static final int unhandledResult = 2;
   static VarcCache handler;

   static final String formatAmount(int amount, int check) {
      try {
         // Below 100000 the full number is shown in yellow, so 99999 gives
         // <col=ffff00>99999</col>; negative amounts land here too. Only this branch tests check.
         if(amount < 100000) {
            if(check == 490473304) {
               throw new IllegalStateException();
            } else {
               return "<col=ffff00>" + amount + "</col>";
            }
         } else if(amount < 10000000) {
            return "<col=ffffff>" + amount / 1000 + MenuStrings.thousandSuffix + "</col>";
         } else {
            return "<col=00ff80>" + amount / 1000000 + MenuStrings.millionSuffix + "</col>";
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "gy.a(" + ')');
      }
   }

   /**
    * The first branch whose upper bound exceeds opcode wins, and opcodes below 1000, negatives
    * included, go to GameState.runStateOp. Most branches throw unless check is above 0; the 3300
    * to 3399 and 3500 to 3699 branches skip that test. For example, opcode 1503 fails every bound
    * up to 1500, meets opcode < 1600, and reaches ElementType.runRecordOp, which pushes a height
    * and returns 1.
    */
   static int runOpcodeRange(int opcode, ScriptState state, boolean alternate, byte check) {
      try {
         if(opcode < 1000) {
            if(check > 0) {
               return GameState.runStateOp(opcode, state, alternate, 2144935109);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 1100) {
            if(check > 0) {
               return KeyLookup.runWidgetOp(opcode, state, alternate, (byte)-91);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 1200) {
            if(check > 0) {
               return EntityDef.runScript(opcode, state, alternate, 2127224103);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 1300) {
            if(check > 0) {
               return SceneHelper.applyCommand(opcode, state, alternate, (byte)19);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 1400) {
            if(check > 0) {
               return DataCache.runScriptOp(opcode, state, alternate, -714719812);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 1500) {
            if(check > 0) {
               return Viewport2.runViewportOp(opcode, state, alternate, 1948861515);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 1600) {
            // Here the pairs diverge: 1500 goes to ElementType.runRecordOp while 2500 goes to
            // ScriptOpcodes.runComponentOpcode, and the 1700/2700 and 1800/2800 blocks likewise
            // reach different handlers.
            if(check > 0) {
               return ElementType.runRecordOp(opcode, state, alternate, -1520594673);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 1700) {
            if(check > 0) {
               return CameraTarget.runTargetOp(opcode, state, alternate, (byte)0);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 1800) {
            if(check > 0) {
               return ScriptState2.execWidgetOp(opcode, state, alternate, 1654486766);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 1900) {
            if(check > 0) {
               return ClientScriptUtil.runStringCommand(opcode, state, alternate, 1394688825);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 2000) {
            if(check > 0) {
               return MapManager.runMapOp(opcode, state, alternate, 866157286);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 2100) {
            if(check > 0) {
               return KeyLookup.runWidgetOp(opcode, state, alternate, (byte)-6);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 2200) {
            if(check > 0) {
               return EntityDef.runScript(opcode, state, alternate, -550162760);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 2300) {
            if(check > 0) {
               return SceneHelper.applyCommand(opcode, state, alternate, (byte)97);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 2400) {
            if(check > 0) {
               return DataCache.runScriptOp(opcode, state, alternate, -714719812);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 2500) {
            if(check > 0) {
               return Viewport2.runViewportOp(opcode, state, alternate, -358214979);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 2600) {
            if(check > 0) {
               return ScriptOpcodes.runComponentOpcode(opcode, state, alternate, 2128573585);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 2700) {
            if(check > 0) {
               return CameraTarget.runTargetOp(opcode, state, alternate, (byte)0);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 2800) {
            if(check > 0) {
               return Viewport2.runViewportOpAlt(opcode, state, alternate, 1020189514);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 2900) {
            if(check > 0) {
               return MapRegion.handleStringOp(opcode, state, alternate, 2139921057);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 3000) {
            if(check > 0) {
               return MapManager.runMapOp(opcode, state, alternate, -1169279963);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 3200) {
            if(check > 0) {
               return ScriptOpcodeHandler.executeOpcode(opcode, state, alternate, (byte)1);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 3300) {
            if(check > 0) {
               return NpcOrderComparator.executeScriptOp(opcode, state, alternate, (byte)108);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 3400) {
            // This branch, like the 3500 to 3699 one, does not test check.
            return CameraTarget.runTargetOpAlt(opcode, state, alternate, 1256509027);
         } else if(opcode < 3500) {
            if(check > 0) {
               return ScriptState2.execStringOp(opcode, state, alternate, -162828509);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 3700) {
            return GameCaches.executeOpcode(opcode, state, alternate, -1336396061);
         } else if(opcode < 4000) {
            if(check > 0) {
               return Session2.runScriptOp(opcode, state, alternate, 2033111880);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 4100) {
            if(check > 0) {
               return TextureLoader.executeMathOp(opcode, state, alternate, -1177246760);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 4200) {
            if(check > 0) {
               return BitUtil.executeStringCommand(opcode, state, alternate, -1028057613);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 4300) {
            if(check > 0) {
               return KeyLookup.runStringOp(opcode, state, alternate, (byte)-82);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 5100) {
            if(check > 0) {
               return SortUtil.runSortOp(opcode, state, alternate, (byte)-83);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 5400) {
            if(check > 0) {
               return ClientOps.runClientOp(opcode, state, alternate, -2050984400);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 5600) {
            if(check > 0) {
               return EntryComparator.runCameraOpcode(opcode, state, alternate, -662838966);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 5700) {
            if(check > 0) {
               return SampleResampler.onSpecialOpcode(opcode, state, alternate, -858740470);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 6300) {
            if(check > 0) {
               return WindowScripts.executeViewportInstruction(opcode, state, alternate, 1886084106);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 6600) {
            if(check > 0) {
               return GameVersion.executeScriptOp(opcode, state, alternate, 130306081);
            } else {
               throw new IllegalStateException();
            }
         } else if(opcode < 6700) {
            if(check > 0) {
               return SystemOps.runSystemOp(opcode, state, alternate, 571260142);
            } else {
               throw new IllegalStateException();
            }
         } else {
            // Every opcode of 6700 or more reports unhandled.
            return 2;
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "gy.q(" + ')');
      }
   }

   /**
    * Returns the first element whose getValue equals id, or null when none matches or the array is
    * empty. A null array or element throws NullPointerException unwrapped, since there is no try
    * block. ElementType and TextSize ignore the byte, so for them all three searches give the same
    * result.
    */
   public static IntSource findById(IntSource[] sources, int id) {
      IntSource[] array = sources;

      for(int index = 0; index < array.length; ++index) {
         IntSource source = array[index];
         if(id == source.getValue((byte)2)) {
            return source;
         }
      }

      return null;
   }

   /**
    * The same scan as findById, passing 67 to getValue.
    */
   public static IntSource findByKey(IntSource[] sources, int id) {
      IntSource[] array = sources;

      for(int index = 0; index < array.length; ++index) {
         IntSource source = array[index];
         if(id == source.getValue((byte)67)) {
            return source;
         }
      }

      return null;
   }

   /**
    * The same scan as findById, passing 76 to getValue.
    */
   public static IntSource findByTag(IntSource[] sources, int id) {
      IntSource[] array = sources;

      for(int index = 0; index < array.length; ++index) {
         IntSource source = array[index];
         if(id == source.getValue((byte)76)) {
            return source;
         }
      }

      return null;
   }

   /**
    * focusedField becomes 789372687 only when client.usernameRemembered is set and
    * LoginState.username is non-null and non-empty; every other path falls through to 0.
    */
   static void updateFlag(byte check) {
      try {
         if(client.usernameRemembered) {
            // A check of 127, the largest byte value, throws here.
            if(check >= 127) {
               throw new IllegalStateException();
            }

            if(LoginState.username != null) {
               if(check >= 127) {
                  return;
               }

               if(LoginState.username.length() > 0) {
                  LoginState.focusedField = 789372687;
                  return;
               }
            }
         }

         LoginState.focusedField = 0;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "gy.u(" + ')');
      }
   }

   /**
    * Error is not a RuntimeException, so it escapes the catch unwrapped, and no instance can be
    * built.
    */
   ScriptOps() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "gy.<init>(" + ')');
      }
   }

   static {
      // Allocates a HashMap without keeping any reference to it.
      new HashMap();
   }
}
