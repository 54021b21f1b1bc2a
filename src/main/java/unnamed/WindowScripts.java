/*
 * Groups several interpreter and client helpers: a cached loader for ObjectDefinition2 records,
 * readers for bit fields in a packed flags int, a per-frame tick, a check that resets destinationX
 * once the local player reaches the destination, and the handler for viewport script opcodes. The
 * viewport handler exchanges values with Interpreter.intStack through the shared pointer in
 * EntityBase.tileFlags. It writes its results into static fields on client, where later
 * instructions read them back.
 */
package unnamed;

public class WindowScripts {
   public static short[][] shortTable;

   public static ObjectDefinition2 getDefinition(int id, byte flag) {
      try {
         ObjectDefinition2 cached = (ObjectDefinition2)ObjectDefinition2.cache.get(id);
         if(null != cached) {
            // A non-negative flag throws on both the cached and the decoding path, so callers must
            // pass a negative flag.
            if(flag >= 0) {
               throw new IllegalStateException();
            }

            return cached;
         } else {
            // On a miss the record is read from group 11. finish runs whether or not data was
            // found, and the result is cached under id.
            byte[] data = ObjectDefinition2.archive.getFile(11, id, 1780805664);
            ObjectDefinition2 def = new ObjectDefinition2();
            if(data != null) {
               if(flag >= 0) {
                  throw new IllegalStateException();
               }

               def.decode(new ByteBuffer(data), -975533635);
            }

            def.finish((byte)121);
            ObjectDefinition2.cache.put(def, id);
            return def;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hz.m(" + ')');
      }
   }

   public static int getSlot(int flags) {
      // Returns bits 11 to 16 as a value from 0 to 63; flags 6144 (0x1800) gives 3. getLayer,
      // getDepth and getGroup compute the same field.
      return flags >> 11 & 63;
   }

   public static boolean isLocked(int flags) {
      return (flags >> 21 & 1) != 0;
   }

   public static int getLayer(int flags) {
      return flags >> 11 & 63;
   }

   public static int getDepth(int flags) {
      return flags >> 11 & 63;
   }

   public static boolean isHidden(int flags) {
      // isHidden and isDisabled both test bit 20, while isFlipped, isMirrored, isRotated and
      // isHorizontal all test bit 29. For flags 0x20000000 the latter four return true and the
      // former two return false.
      return 0 != (flags >> 20 & 1);
   }

   public static boolean isDisabled(int flags) {
      return 0 != (flags >> 20 & 1);
   }

   public static boolean isFlipped(int flags) {
      return 0 != (flags >> 29 & 1);
   }

   public static boolean isMirrored(int flags) {
      return 0 != (flags >> 29 & 1);
   }

   public static boolean isRotated(int flags) {
      return 0 != (flags >> 29 & 1);
   }

   public static boolean isHorizontal(int flags) {
      return 0 != (flags >> 29 & 1);
   }

   WindowScripts() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hz.<init>(" + ')');
      }
   }

   public static boolean isNegative(int flags) {
      // Bit 31 is the sign bit, so this returns true exactly when flags is negative.
      return (flags >> 31 & 1) != 0;
   }

   static final void tickFrame(byte flag) {
      try {
         // The scheduler ticks first, then the current frame, if any, is refreshed. flag must
         // exceed 1 for the refresh to run instead of throwing.
         FrameScheduler.tick(1209786285);
         if(null != FrameState.currentFrame) {
            if(flag <= 1) {
               throw new IllegalStateException();
            }

            FrameState.currentFrame.refresh((byte)-53);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hz.kj(" + ')');
      }
   }

   // Handles script opcodes 6200-6205; returns 2 for any other opcode.
   static int executeViewportInstruction(int opcode, ScriptState script, boolean flag, int check) {
      try {
         // Opcode 6200 pops two values, converts each with ClientVersion.toLogScale and stores
         // them as the two viewport scales, replacing a non-positive result with 256.
         if(opcode == 6200) {
            // Lowering the shared stack pointer first lets the two reads below take the slot it
            // now points to and the slot after it, which hold the arguments in push order.
            EntityBase.tileFlags -= 359123386;
            client.viewportScaleFirst = (short)ClientVersion.toLogScale(Interpreter.intStack[EntityBase.tileFlags * -1237576843], 442083916);
            if(client.viewportScaleFirst <= 0) {
               client.viewportScaleFirst = 256;
            }

            client.viewportScaleSecond = (short)ClientVersion.toLogScale(Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1], -874623031);
            if(client.viewportScaleSecond <= 0) {
               if(check != 1886084106) {
                  throw new IllegalStateException();
               }

               client.viewportScaleSecond = 256;
            }

            return 1;
         }

         if(6201 == opcode) {
            // 6201 stores the two raw values as zoom limits. A non-positive first value becomes
            // 256 and a non-positive second value becomes 320.
            EntityBase.tileFlags -= 359123386;
            client.viewportZoomFirst = (short)Interpreter.intStack[EntityBase.tileFlags * -1237576843];
            if(client.viewportZoomFirst <= 0) {
               if(check != 1886084106) {
                  throw new IllegalStateException();
               }

               client.viewportZoomFirst = 256;
            }

            client.viewportZoomSecond = (short)Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1];
            if(client.viewportZoomSecond <= 0) {
               if(check != 1886084106) {
                  throw new IllegalStateException();
               }

               client.viewportZoomSecond = 320;
            }

            return 1;
         }

         if(6202 == opcode) {
            // 6202 reads four values as first min, first max, second min and second max. A
            // non-positive min becomes 1, a non-positive max becomes 32767, and a max below its
            // min is raised to that min. For example, min 50 with max 20 leaves both at 50.
            EntityBase.tileFlags -= 718246772;
            client.viewportFirstMin = (short)Interpreter.intStack[-1237576843 * EntityBase.tileFlags];
            if(client.viewportFirstMin <= 0) {
               if(check != 1886084106) {
                  throw new IllegalStateException();
               }

               client.viewportFirstMin = 1;
            }

            client.viewportFirstMax = (short)Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 1];
            if(client.viewportFirstMax <= 0) {
               if(check != 1886084106) {
                  throw new IllegalStateException();
               }

               client.viewportFirstMax = 32767;
            } else if(client.viewportFirstMax < client.viewportFirstMin) {
               client.viewportFirstMax = client.viewportFirstMin;
            }

            client.viewportSecondMin = (short)Interpreter.intStack[-1237576843 * EntityBase.tileFlags + 2];
            if(client.viewportSecondMin <= 0) {
               if(check != 1886084106) {
                  throw new IllegalStateException();
               }

               client.viewportSecondMin = 1;
            }

            client.viewportSecondMax = (short)Interpreter.intStack[3 + EntityBase.tileFlags * -1237576843];
            if(client.viewportSecondMax <= 0) {
               if(check != 1886084106) {
                  throw new IllegalStateException();
               }

               client.viewportSecondMax = 32767;
            } else if(client.viewportSecondMax < client.viewportSecondMin) {
               if(check != 1886084106) {
                  throw new IllegalStateException();
               }

               client.viewportSecondMax = client.viewportSecondMin;
            }

            return 1;
         }

         if(6203 == opcode) {
            if(check != 1886084106) {
               throw new IllegalStateException();
            }

            // With a viewport component present, the viewport is resized to the component's width
            // and height before client.viewportWidth and viewportHeight are pushed. Without one,
            // two -1 values are pushed, so the script always gets two results.
            if(null != client.viewportComponent) {
               if(check != 1886084106) {
                  throw new IllegalStateException();
               }

               GameCaches.setViewport(0, 0, 1716081883 * client.viewportComponent.width, 1656646737 * client.viewportComponent.height, false, -503636662);
               // Each push raises the pointer before indexing one below it, so consecutive pushes
               // fill adjacent slots in order.
               Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = 2035623995 * client.viewportWidth;
               Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = client.viewportHeight * -629885193;
            } else {
               Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -1;
               Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = -1;
            }

            return 1;
         }

         if(opcode == 6204) {
            if(check != 1886084106) {
               throw new IllegalStateException();
            }

            // 6204 pushes the two zoom values that 6201 set.
            Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = client.viewportZoomFirst;
            Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = client.viewportZoomSecond;
            return 1;
         }

         if(opcode == 6205) {
            if(check != 1886084106) {
               throw new IllegalStateException();
            }

            // 6205 reports the scales that 6200 set, after passing each through
            // Session.getScaleFactor.
            Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = Session.getScaleFactor(client.viewportScaleFirst, 2127022463);
            Interpreter.intStack[(EntityBase.tileFlags += 179561693) * -1237576843 - 1] = Session.getScaleFactor(client.viewportScaleSecond, 2144574719);
            return 1;
         }

         return 2;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hz.ad(" + ')');
      }
   }

   static void resetDestinationIfReached(byte flag) {
      try {
         // The destination is compared with the player's position shifted right by 7. The product
         // is what gets shifted, because multiplication binds tighter than >>. Only when both axes
         // match is destinationX set to 0.
         if(-362336323 * client.destinationX == -1573449469 * GameState.localPlayer.x >> 7
               && client.destinationY * 1298845031 == 676600595 * GameState.localPlayer.y >> 7) {
            if(flag == 0) {
               throw new IllegalStateException();
            }

            client.destinationX = 0;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hz.gq(" + ')');
      }
   }

   public static int getGroup(int flags) {
      return flags >> 11 & 63;
   }
}
