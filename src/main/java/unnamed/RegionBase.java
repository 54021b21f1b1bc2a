/*
 * Decodes and holds per-tile map data for one region: floor ids, layered overlay ids with type and
 * rotation, and per-level lists of Layout objects. Loading fetches bytes from an Archive and
 * passes them to the subclass's decodeBody, then sets hasData and decoded. Every readiness check
 * needs both flags, and resetInternal drops the arrays and clears both flags. Each tile reader
 * consumes one flag byte per tile and dispatches to a short or a full record reader; all of them
 * write into shared arrays indexed [layer][x][y]. The static applyUpdates does not touch region
 * state: it reads per-player update blocks from an InputBuffer into client.players in a fixed
 * order.
 */
package unnamed;

import java.util.LinkedList;

public abstract class RegionBase {
   /**
    * Floor id per tile, indexed [layer][x][y]; every reader here writes only layer 0.
    */
   short[][][] floorIds;
   /**
    * Overlay ids indexed [slot][x][y]; the short record writes slot 0, and the full record writes
    * one slot for each non-zero id it reads.
    */
   short[][][] overlayIds;
   /**
    * Holds the upper six bits of the byte that follows each non-zero overlay id; overlayRotations
    * holds the lower two bits of that same byte.
    */
   byte[][][] overlayTypes;
   byte[][][] overlayRotations;
   /**
    * Layout arrays per level and tile; a level whose count byte is zero leaves its cell as it was.
    */
   Layout[][][][] locObjects;
   int packedSize;
   /**
    * archiveIndex and fileIndex are used only after being multiplied by fixed constants, as the
    * group and file arguments of Archive.getFile.
    */
   int archiveIndex;
   int fileIndex;
   /**
    * hasData and decoded are set together, and only after decodeBody returns.
    */
   boolean hasData;
   boolean decoded;
   int counter;
   int version;
   int worldX;
   int worldY;
   int size;

   static final int MAX_LEVEL_COUNT = 57;
   static final int MAX_TILE_ID = 70;
   static final int MAX_OBJECT_TYPES = 8;
   static final int MIN_LEVEL_COUNT = 1;
   static String label;

   /**
    * Starts unloaded, with stored archive and file values that the load methods scale before use.
    */
   RegionBase() {
      try {
         this.archiveIndex = -1571005481;
         this.fileIndex = -1473393949;
         new LinkedList<>();
         this.hasData = false;
         this.decoded = false;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "b.<init>(" + ')');
      }
   }

   boolean isReady() { return hasData && decoded; }

   /**
    * Does nothing if the region is already loaded. A null file leaves state unchanged so a later
    * call can retry. A decodeBody that throws also leaves both flags false.
    */
   void loadFrom(Archive parent) {
      // The argument is above the threshold that isReady2 tests, so this check never throws.
      if (isReady2(361331112)) return;
      byte[] data = parent.getFile(archiveIndex * -1715718119, fileIndex * -2119420619, 2034861447);
      if (data != null) {
         decodeBody(new ByteBuffer(data), 1165909011);
         hasData = true;
         decoded = true;
      }
   }

   /**
    * Subclass hook that parses the whole file; the second argument is passed through as given.
    */
   abstract void decodeBody(ByteBuffer data, int counter);

   /**
    * Follows the same load sequence as loadFrom, but counterVal must be 0 or negative. A value of
    * 1 or more throws IllegalStateException, wrapped by the catch, once the region is loaded or a
    * file is found.
    */
   void loadArchive(Archive parent, byte counterVal) {
      try {
         if (isReady2(1051671487)) {
            if (counterVal >= 1) throw new IllegalStateException();
            return;
         }
         byte[] data = parent.getFile(archiveIndex * -1715718119, fileIndex * -2119420619, 1977913422);
         if (data != null) {
            if (counterVal >= 1) throw new IllegalStateException();
            decodeBody(new ByteBuffer(data), 1937224298);
            hasData = true;
            decoded = true;
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "b.e(" + ')');
      }
   }

   void loadIfAbsent(Archive parent) {
      if (isReady2(1179359608)) return;
      byte[] data = parent.getFile(archiveIndex * -1715718119, fileIndex * -2119420619, 2123239135);
      if (data != null) {
         decodeBody(new ByteBuffer(data), 1185185683);
         hasData = true;
         decoded = true;
      }
   }

   boolean isComplete() { return hasData && decoded; }

   boolean isLoaded() { return hasData && decoded; }

   /**
    * True only when both hasData and decoded are set. counterVal is tested only after hasData is
    * found true; a value at or below -1724303478 then throws instead of answering. Every caller in
    * this class passes a positive value.
    */
   boolean isReady2(int counterVal) {
      try {
         if (this.hasData) {
            if (counterVal <= -1724303478) throw new IllegalStateException();
            if (decoded) {
               if (counterVal <= -1724303478) throw new IllegalStateException();
               return true;
            }
         }
         return false;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "b.l(" + ')');
      }
   }

   /**
    * clearData, reset and discard behave identically; each delegates to resetInternal.
    */
   void clearData() {
      resetInternal(0);
   }

   void reset() {
      resetInternal(0);
   }

   void discard() {
      resetInternal(0);
   }

   /**
    * Nulls every tile array and clears both flags, so isReady2 reports false and the next load
    * decodes again. Any tile reader called before the arrays are assigned again fails with
    * NullPointerException.
    */
   void resetInternal(int counterVal) {
      try {
         floorIds = null;
         overlayIds = null;
         overlayTypes = null;
         overlayRotations = null;
         locObjects = null;
         hasData = false;
         decoded = false;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "b.x(" + ')');
      }
   }

   boolean isDecodeReady() { return hasData && decoded; }

   abstract void decodeHeader(ByteBuffer data);

   abstract void decodeFooter(ByteBuffer data);

   /**
    * Scales packedSize by a different constant from the one getSizeValue and getSizeA to getSizeC
    * use.
    */
   int getWidth() { return -1216758018 * packedSize; }

   int getSizeValue(byte counterVal) {
      try {
         return this.packedSize * 549708301;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "b.s(" + ')');
      }
   }

   int getSizeA() { return this.packedSize * 549708301; }
   int getSizeB() { return this.packedSize * 549708301; }
   int getSizeC() { return this.packedSize * 549708301; }
   int getCounterValue() { return this.counter * -1560078681; }
   int getCounterA() { return this.counter * -1560078681; }
   int getCounterB() { return this.counter * -1560078681; }
   /**
    * Uses a different multiplier from the other counter getters.
    */
   int getCounterC() { return this.counter * -632197119; }

   int getCounter(int i) {
      try {
         return -1560078681 * this.counter;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "b.j(" + ')');
      }
   }

   /**
    * Reads one tile record. A flag byte of 0 means no further bytes for this tile. Bit 1 selects
    * the short record; otherwise the full record is read, and its other bits describe what
    * follows. Example: flags 3 reads the short form with an overlay byte, while flags 6 reads the
    * full form with overlays and one level of locs.
    */
   void readTileData(int x, int y, ByteBuffer data) {
      int flags = data.readUnsignedByte((byte) 63);
      if (flags != 0) {
         if ((flags & 1) != 0) {
            readTileExtra(x, y, data, flags, (byte) 46);
         } else {
            readLocationDataChecked(x, y, data, flags, 962041063);
         }
      }
   }

   /**
    * Dispatches the same way as readTileData. The counter values passed clear the checks in
    * readTileExtra and in readLocationDataChecked.
    */
   void readTileDataAlt(int x, int y, ByteBuffer data) {
      int flags = data.readUnsignedByte((byte) 113);
      if (flags != 0) {
         if ((flags & 1) != 0) {
            readTileExtra(x, y, data, flags, (byte) 16);
         } else {
            readLocationDataChecked(x, y, data, flags, 1958741725);
         }
      }
   }

   void readTileDataB(int x, int y, ByteBuffer data) {
      int flags = data.readUnsignedByte((byte) 66);
      if (flags != 0) {
         if ((flags & 1) != 0) {
            readTileExtra(x, y, data, flags, (byte) 8);
         } else {
            readLocationDataChecked(x, y, data, flags, 952262194);
         }
      }
   }

   /**
    * Short record: when flag bit 2 is set, an overlay id byte comes first and goes to slot 0,
    * followed by the floor id byte. Only layer 0 is written, and type and rotation stay untouched.
    * counter must be positive whenever bit 2 is set; otherwise IllegalStateException is thrown
    * before any byte is read.
    */
   void readTileExtra(int x, int y, ByteBuffer data, int flags, byte counter) {
      try {
         boolean flagBit = (flags & 2) != 0;
         if (flagBit && counter <= 0) throw new IllegalStateException();
         if (flagBit) {
            if (counter <= 0) throw new IllegalStateException();
            overlayIds[0][x][y] = (short) data.readUnsignedByte((byte) 38);
         }
         floorIds[0][x][y] = (short) data.readUnsignedByte((byte) 92);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "b.a(" + ')');
      }
   }

   /**
    * readUnderlay and the three readOverlayBits variants decode the same short record as
    * readTileExtra, without the counter check or the wrapping.
    */
   void readUnderlay(int x, int y, ByteBuffer data, int flags) {
      boolean flagBit = (flags & 2) != 0;
      if (flagBit) overlayIds[0][x][y] = (short) data.readUnsignedByte((byte) 100);
      floorIds[0][x][y] = (short) data.readUnsignedByte((byte) 126);
   }

   void readOverlayBits(int x, int y, ByteBuffer data, int flags) {
      boolean flagBit = (flags & 2) != 0;
      if (flagBit) overlayIds[0][x][y] = (short) data.readUnsignedByte((byte) 26);
      floorIds[0][x][y] = (short) data.readUnsignedByte((byte) 9);
   }

   void readOverlayBitsAlt(int x, int y, ByteBuffer data, int flags) {
      boolean flagBit = (flags & 2) != 0;
      if (flagBit) overlayIds[0][x][y] = (short) data.readUnsignedByte((byte) 116);
      floorIds[0][x][y] = (short) data.readUnsignedByte((byte) 84);
   }

   void readOverlayBitsB(int x, int y, ByteBuffer data, int flags) {
      boolean flagBit = (flags & 2) != 0;
      if (flagBit) overlayIds[0][x][y] = (short) data.readUnsignedByte((byte) 105);
      floorIds[0][x][y] = (short) data.readUnsignedByte((byte) 80);
   }

   /**
    * Dispatches like readTileData, but counter must equal -1039890176 on the empty and short
    * paths, and any other value throws there. The full path runs without that check, and its
    * argument clears the threshold in readLocationDataChecked.
    */
   void readFlaggedTile(int x, int y, ByteBuffer data, int counter) {
      try {
         int flags = data.readUnsignedByte((byte) 41);
         if (flags == 0) {
            if (counter != -1039890176) throw new IllegalStateException();
            return;
         }
         if ((1 & flags) != 0) {
            if (counter != -1039890176) throw new IllegalStateException();
            readTileExtra(x, y, data, flags, (byte) 34);
         } else readLocationDataChecked(x, y, data, flags, 1538895535);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "b.d(" + ')');
      }
   }

   /**
    * Full record without guards. Bits 8 and 16 give the number of loc levels minus one, bit 2
    * marks overlays and bit 4 marks locs; the floor id byte always comes first. Example: flags 30
    * gives ((30 & 24) >> 3) + 1 = 4 levels, with overlays and locs present.
    */
   void readLocationData(int x, int y, ByteBuffer data, int flags) {
      int levels = ((flags & 24) >> 3) + 1;
      boolean hasOverlay = (flags & 2) != 0;
      boolean hasLocs = (flags & 4) != 0;
      floorIds[0][x][y] = (short) data.readUnsignedByte((byte) 49);
      if (hasOverlay) {
         // Slots are numbered by position. A zero id takes one byte and leaves slot i untouched. A
         // non-zero id is followed by a packed byte: for example 27 gives type 6 and rotation 3.
         // An overlayCount larger than the arrays' first dimension throws
         // ArrayIndexOutOfBoundsException.
         int overlayCount = data.readUnsignedByte((byte) 97);
         for (int i = 0; i < overlayCount; i++) {
            int oid = data.readUnsignedByte((byte) 66);
            if (0 != oid) {
               overlayIds[i][x][y] = (short) oid;
               int val = data.readUnsignedByte((byte) 42);
               overlayTypes[i][x][y] = (byte) (val >> 2);
               overlayRotations[i][x][y] = (byte) (val & 3);
            }
         }
      }

      // Each level has one count byte. Each loc is an unsigned short id plus a packed byte, split
      // the same way as overlays. A non-zero count replaces that level's cell with a new array.
      if (hasLocs) {
         for (int i = 0; i < levels; i++) {
            int locCount = data.readUnsignedByte((byte) 10);
            if (locCount != 0) {
               locObjects[i][x][y] = new Layout[locCount];
               for (int ii = 0; ii < locCount; ii++) {
                  int lid = data.readUnsignedShort(1574635007);
                  int val = data.readUnsignedByte((byte) 72);
                  locObjects[i][x][y][ii] = new Layout(lid, val >> 2, val & 3);
               }
            }
         }
      }
   }

   /**
    * Reads the same bytes as readLocationData; the last parameter is the flag byte despite its
    * name. readLocationFlagsAlt is the same.
    */
   void readLocationFlags(int x, int y, ByteBuffer data, int counterVal) {
      int levels = ((counterVal & 24) >> 3) + 1;
      boolean hasOverlay = (counterVal & 2) != 0;
      boolean hasLocs = (counterVal & 4) != 0;
      floorIds[0][x][y] = (short) data.readUnsignedByte((byte) 121);
      if (hasOverlay) {
         int overlayCount = data.readUnsignedByte((byte) 38);
         for (int i = 0; i < overlayCount; i++) {
            int oid = data.readUnsignedByte((byte) 95);
            if (0 != oid) {
               overlayIds[i][x][y] = (short) oid;
               int val = data.readUnsignedByte((byte) 91);
               overlayTypes[i][x][y] = (byte) (val >> 2);
               overlayRotations[i][x][y] = (byte) (val & 3);
            }
         }
      }

      if (hasLocs) {
         for (int i = 0; i < levels; i++) {
            int locCount = data.readUnsignedByte((byte) 111);
            if (locCount != 0) {
               locObjects[i][x][y] = new Layout[locCount];
               for (int ii = 0; ii < locCount; ii++) {
                  int lid = data.readUnsignedShort(-631587918);
                  int val = data.readUnsignedByte((byte) 120);
                  locObjects[i][x][y][ii] = new Layout(lid, val >> 2, val & 3);
               }
            }
         }
      }
   }

   void readLocationFlagsAlt(int x, int y, ByteBuffer data, int counterVal) {
      int levels = ((counterVal & 24) >> 3) + 1;
      boolean hasOverlay = (counterVal & 2) != 0;
      boolean hasLocs = (counterVal & 4) != 0;
      floorIds[0][x][y] = (short) data.readUnsignedByte((byte) 104);
      if (hasOverlay) {
         int overlayCount = data.readUnsignedByte((byte) 97);
         for (int i = 0; i < overlayCount; i++) {
            int oid = data.readUnsignedByte((byte) 127);
            if (0 != oid) {
               overlayIds[i][x][y] = (short) oid;
               int val = data.readUnsignedByte((byte) 126);
               overlayTypes[i][x][y] = (byte) (val >> 2);
               overlayRotations[i][x][y] = (byte) (val & 3);
            }
         }
      }

      if (hasLocs) {
         for (int i = 0; i < levels; i++) {
            int locCount = data.readUnsignedByte((byte) 105);
            if (locCount != 0) {
               locObjects[i][x][y] = new Layout[locCount];
               for (int ii = 0; ii < locCount; ii++) {
                  int lid = data.readUnsignedShort(65739059);
                  int val = data.readUnsignedByte((byte) 105);
                  locObjects[i][x][y][ii] = new Layout(lid, val >> 2, val & 3);
               }
            }
         }
      }
   }

   /**
    * Full record with guards. Each check requires counter to be above 539790010, and every caller
    * here passes a larger value, so no check fires. With a smaller counter, flags that carry
    * overlays or locs throw before any byte is read, and flags with neither read only the floor
    * id.
    */
   void readLocationDataChecked(int x, int y, ByteBuffer data, int flags, int counter) {
      try {
         int levels = ((flags & 24) >> 3) + 1;
         boolean hasOverlay = ((flags & 2) != 0);
         if (hasOverlay) {
            if (!(counter > 539790010)) throw new IllegalStateException();
         }
         boolean hasLocs = ((flags & 4) != 0);
         if (hasLocs) {
            if (!(counter > 539790010)) throw new IllegalStateException();
         }
         floorIds[0][x][y] = (short) data.readUnsignedByte((byte) 59);
         if (hasOverlay) {
            if (!(counter > 539790010)) throw new IllegalStateException();
            int overlayCount = data.readUnsignedByte((byte) 89);
            for (int i = 0; i < overlayCount; i++) {
               if (!(counter > 539790010)) throw new IllegalStateException();
               int oid = data.readUnsignedByte((byte) 18);
               if (0 != oid) {
                  if (!(counter > 539790010)) throw new IllegalStateException();
                  overlayIds[i][x][y] = (short) oid;
                  int val = data.readUnsignedByte((byte) 85);
                  overlayTypes[i][x][y] = (byte) (val >> 2);
                  overlayRotations[i][x][y] = (byte) (val & 3);
               }
            }
         }

         if (hasLocs) {
            if (!(counter > 539790010)) return;
            for (int i = 0; i < levels; i++) {
               int locCount = data.readUnsignedByte((byte) 56);
               if (locCount == 0) {
                  if (!(counter > 539790010)) throw new IllegalStateException();
               } else {
                  locObjects[i][x][y] = new Layout[locCount];
                  for (int ii = 0; ii < locCount; ii++) {
                     if (!(counter > 539790010)) throw new IllegalStateException();
                     int lid = data.readUnsignedShort(-318583284);
                     int val = data.readUnsignedByte((byte) 30);
                     locObjects[i][x][y][ii] = new Layout(lid, val >> 2, val & 3);
                  }
               }
            }
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "b.z(" + ')');
      }
   }

   // Applies the update blocks of every player listed in ExceptionWrapper.updateIndices.
   static final void applyUpdates(InputBuffer data, byte flags) {
      // Blocks are read in the fixed order below. Every read advances data, so the sender must
      // write the blocks in this same order; skipping or reordering one would misalign all later
      // reads. flags equal to 8 stops at the first check reached, by returning or throwing; any
      // other value passes every check.
      try {
         for (int idx = 0; idx < ExceptionWrapper.updateCount * -22568397; idx++) {
            if (flags == 8) throw new IllegalStateException();
            int playerIndex = ExceptionWrapper.updateIndices[idx];
            PlayerEntry pe = client.players[playerIndex];
            // The low byte of the mask comes first. When its bit 8 is set, a second byte supplies
            // bits 8 to 15. Example: bytes 72 then 2 give 72 + 512 = 584, selecting the 64 and 512
            // blocks; bit 8 itself only signals the extension.
            int mask = data.readUnsignedByte((byte) 67);
            if ((8 & mask) != 0) {
               if (flags == 8) throw new IllegalStateException();
               mask += data.readUnsignedByte((byte) 12) << 8;
            }

            // -1 means no speed arrived in this update, so the pending move at the end falls back
            // to the stored movement type.
            byte speed = -1;
            if ((mask & 64) != 0) {
               if (flags == 8) throw new IllegalStateException();
               int projectileCount = data.readUnsignedByteNeg(-86972759);
               if (projectileCount > 0) {
                  if (flags == 8) throw new IllegalStateException();
                  for (int i = 0; i < projectileCount; i++) {
                     if (flags == 8) return;
                     int pClass = -1;
                     int speed2 = -1;
                     int speed3 = -1;
                     // The first smart selects the layout. 32767 introduces four more smarts:
                     // target, speed2, pClass and speed3. 32766 means target -1 with no extra
                     // fields. Any other value is the target, followed by speed2 alone. A final
                     // smart z follows in every case.
                     int target = data.readSmart(1098973757);
                     if (target == 32767) {
                        if (flags == 8) throw new IllegalStateException();
                        target = data.readSmart(1403302585);
                        speed2 = data.readSmart(1407315111);
                        pClass = data.readSmart(1344828052);
                        speed3 = data.readSmart(1799086115);
                     } else if (target != 32766) {
                        if (flags == 8) throw new IllegalStateException();
                        speed2 = data.readSmart(1349231046);
                     } else {
                        target = -1;
                     }

                     int z = data.readSmart(1823787315);
                     pe.addHitSplat(target, speed2, pClass, speed3, client.cycle * 1909006131, z, -1925126781);
                  }
               }

               // Health bar entries: a tileOffset of 32767 removes the bar for graphic, with no
               // further bytes. Otherwise dHeight and startHeight follow, and endHeight is read
               // only when tileOffset is positive; if not, it copies startHeight.
               int hitspotCount = data.readUnsignedByteSub(890246790);
               if (hitspotCount > 0) {
                  for (int i = 0; i < hitspotCount; i++) {
                     if (flags == 8) throw new IllegalStateException();
                     int graphic = data.readSmart(1405014323);
                     int tileOffset = data.readSmart(1167013134);
                     if (tileOffset != 32767) {
                        int dHeight = data.readSmart(1115636817);
                        int startHeight = data.readUnsignedByteNeg(-86972759);
                        int endHeight;
                        if (tileOffset > 0) {
                           if (flags == 8) throw new IllegalStateException();
                           endHeight = data.readUnsignedByte((byte) 59);
                        } else {
                           endHeight = startHeight;
                        }

                        pe.addHealthBar(graphic, client.cycle * 1909006131, tileOffset, dHeight, startHeight, endHeight, (byte) 27);
                     } else {
                        pe.removeHealthBar(graphic, (short) -31198);
                     }
                  }
               }
            }

            if ((mask & 512) != 0) {
               if (flags == 8) throw new IllegalStateException();
               pe.spotAnimation = data.readUnsignedShortLE((byte) -87) * -1704815623;
               pe.spotAnimationChanged(-1);
               // The int packs a height in its upper 16 bits and, in its lower 16 bits, a delay
               // added to the current cycle. Example: 0x00640005 gives height 100 and a start five
               // cycles from now.
               int duration = data.readIntME(-706352486);
               pe.spotAnimationHeight = (duration >> 16) * -384943925;
               pe.spotAnimationStartCycle = 136450205 * (client.cycle * 1909006131 + (duration & '\uffff'));
               pe.spotAnimationFrame = 0;
               pe.spotAnimationFrameCycle = 0;
               // A start in the future sets the frame field to a fixed stored value instead of
               // zero.
               if (pe.spotAnimationStartCycle * 886371765 > 1909006131 * client.cycle) {
                  if (flags == 8) return;
                  pe.spotAnimationFrame = 1277218069;
               }

               // An id of 65535 is replaced with a fixed stored value, and the change callback
               // runs again.
               if (pe.spotAnimation * -220610999 == 65535) {
                  if (flags == 8) return;
                  pe.spotAnimation = 1704815623;
                  pe.spotAnimationChanged(-1);
               }
            }

            if ((mask & 4096) != 0) {
               if (flags == 8) throw new IllegalStateException();
               speed = data.readByteSub(2123062054);
            }

            // Forced movement: four signed offsets, two cycle delays relative to the current
            // cycle, then a direction. The offsets become absolute by adding the pending
            // destination when a move is pending, or the first path point otherwise. pathLength is
            // rewritten in both branches.
            if ((mask & 1024) != 0) {
               pe.moveStartX = data.readByteNeg(1496705333) * 1842939897;
               pe.moveStartY = data.readByteSub(2112243321) * 1255112997;
               pe.moveEndX = data.readByteSub(2124726341) * 383642961;
               pe.moveEndY = data.readByteNeg(113880336) * -489069703;
               pe.moveStartCycle = 305251191 * (data.readUnsignedShortAdd(-1842202148) + 1909006131 * client.cycle);
               pe.moveEndCycle = -110060605 * (data.readUnsignedShortAddLE(2142129262) + 1909006131 * client.cycle);
               pe.moveDirection = data.readUnsignedShortLE((byte) -64) * -865167923;
               if (pe.pendingMove) {
                  if (flags == 8) return;
                  pe.moveStartX += 1809932631 * pe.pendingX;
                  pe.moveStartY += pe.pendingY * 572826873;
                  pe.moveEndX += 1342126975 * pe.pendingX;
                  pe.moveEndY += 1711701405 * pe.pendingY;
                  pe.pathLength = 0;
               } else {
                  pe.moveStartX += 1842939897 * pe.pathX[0];
                  pe.moveStartY += 1255112997 * pe.pathY[0];
                  pe.moveEndX += 383642961 * pe.pathX[0];
                  pe.moveEndY += -489069703 * pe.pathY[0];
                  pe.pathLength = -855575991;
               }

               pe.queueTicks = 0;
            }

            if ((mask & 32) != 0) {
               if (flags == 8) throw new IllegalStateException();
               pe.overheadText = data.readString(-1684794741);
               pe.overheadTextChanged(-1);
               // A leading tilde is stripped, and the rest is also sent as a type 2 message;
               // without a tilde the text is sent only for the local player. An empty string makes
               // charAt(0) throw, and the catch wraps that exception.
               if (pe.overheadText.charAt(0) == '~') {
                  if (flags == 8) throw new IllegalStateException();
                  pe.overheadText = pe.overheadText.substring(1);
                  pe.overheadTextChanged(-1);
                  SlotEntity.sendMessage(2, pe.username.getName(), pe.overheadText, -152076959);
               } else if (pe == GameState.localPlayer) {
                  if (flags == 8) return;
                  SlotEntity.sendMessage(2, pe.username.getName(), pe.overheadText, 1676252205);
               }

               pe.overheadTextAutoChat = false;
               pe.overheadTextColor = 0;
               pe.overheadTextEffect = 0;
               pe.overheadTextCycle = 160638346;
            }

            // The orientation is stored as pending and applied at once only when the decoded
            // pathLength is 0; the pending field is then set to a fixed stored value.
            if ((mask & 4) != 0) {
               if (flags == 8) throw new IllegalStateException();
               pe.pendingOrientation = data.readUnsignedShortAddLE(2131741791) * 1899177603;
               if (0 == pe.pathLength * -2033082375) {
                  if (flags == 8) return;
                  pe.targetOrientation = -67871253 * pe.pendingOrientation;
                  pe.pendingOrientation = -1899177603;
               }
            }

            // Appearance: a length byte, then that many bytes read in reverse order into a fresh
            // array. The buffer over that array is kept in ExceptionWrapper.appearances for this
            // player and parsed immediately.
            if ((mask & 1) != 0) {
               if (flags == 8) return;
               int length = data.readUnsignedByteAdd(942897708);
               byte[] bytes = new byte[length];
               ByteBuffer buffer = new ByteBuffer(bytes);
               data.readBytesReversed(bytes, 0, length, 1303287859);
               ExceptionWrapper.appearances[playerIndex] = buffer;
               pe.readAppearance(buffer, 320880974);
            }

            if ((mask & 2) != 0) {
               pe.interactingIndex = data.readUnsignedShortAdd(-1688758452) * 680784325;
               pe.interactingChanged(-1);
               // A decoded interacting index of 65535 is replaced with a fixed stored value, and
               // the callback runs again.
               if (-1387109107 * pe.interactingIndex == 65535) {
                  if (flags == 8) return;
                  pe.interactingIndex = -680784325;
                  pe.interactingChanged(-1);
               }
            }

            if ((mask & 2048) != 0) {
               // Stored per player and kept across updates; it supplies the speed of a pending
               // move when no 4096 block arrived.
               ExceptionWrapper.movementTypes[playerIndex] = data.readByteSub(2114312322);
            }

            if ((mask & 16) != 0) {
               if (flags == 8) return;
               // Public chat: a short packing colour in its high byte and effect in its low byte,
               // then a type id byte looked up among item types, then an auto-chat byte where 1
               // means true, then the chat length and the payload.
               int val = data.readUnsignedShortAdd(-1375080173);
               Priority2 priority = (Priority2) ArrayUtils.findById(ImageLoader.getItemTypes(-818052349), data.readUnsignedByte((byte) 109), -1353445123);
               boolean studio;
               if (data.readUnsignedByteSub(1036611709) == 1) {
                  if (flags == 8) return;
                  studio = true;
               } else {
                  studio = false;
               }
               int chatLen = data.readUnsignedByte((byte) 6);
               // The payload offset is saved because the payload is read only when the message is
               // shown. data.offset is moved past the payload at the end in every case, so later
               // blocks stay aligned.
               int startOffset = -271438207 * data.offset;
               if (null != pe.username) {
                  if (flags == 8) throw new IllegalStateException();
                  if (null != pe.appearance) {
                     boolean ignored = false;
                     if (priority.interactive) {
                        if (flags == 8) throw new IllegalStateException();
                        if (WorldMapArea.sharedManager.isIgnored(pe.username, -1992156624)) {
                           if (flags == 8) return;
                           ignored = true;
                        }
                     }

                     // The message is shown only when the sender is not ignored, client.regionFlag
                     // decodes to 0 and the player is not hidden. The payload is copied into the
                     // shared chatBuffer at offset 0 and decoded from there.
                     if (!ignored && 0 == client.regionFlag * 1084498299 && !pe.hidden) {
                        if (flags == 8) throw new IllegalStateException();
                        ExceptionWrapper.chatBuffer.offset = 0;
                        data.readBytes(ExceptionWrapper.chatBuffer.array, 0, chatLen, (byte) -104);
                        ExceptionWrapper.chatBuffer.offset = 0;
                        String chatText = StringDecoder.escape(TextUtil.toSentenceCase(LocDefinition.readString(ExceptionWrapper.chatBuffer, 1711930063), -97484983));
                        pe.overheadText = chatText.trim();
                        pe.overheadTextChanged(-1);
                        pe.overheadTextColor = 1139712441 * (val >> 8);
                        pe.overheadTextEffect = -117475731 * (val & 255);
                        pe.overheadTextCycle = 160638346;
                        pe.overheadTextAutoChat = studio;
                        boolean filteredOut;
                        // Only other players' messages can be marked filtered, depending on the
                        // type's interactive flag and on client.chatFilter; the local player's own
                        // text never is.
                        if (pe != GameState.localPlayer) {
                           if (flags == 8) throw new IllegalStateException();
                           if (priority.interactive && client.chatFilter != "" && chatText.toLowerCase().indexOf(client.chatFilter) == -1) {
                              if (flags == 8) throw new IllegalStateException();
                              filteredOut = true;
                           } else {
                              filteredOut = false;
                           }
                        } else {
                           filteredOut = false;
                        }

                        pe.filtered = filteredOut;
                        // Message type: 1 or 2 for plain chat, 91 or 90 when auto-chat is set; the
                        // first of each pair is used when the type is visible.
                        int type;
                        if (priority.visible) {
                           if (flags == 8) throw new IllegalStateException();
                           type = studio ? 91 : 1;
                        } else {
                           if (studio) {
                              if (flags == 8) throw new IllegalStateException();
                              type = 90;
                           } else {
                              type = 2;
                           }
                        }

                        // A decoded rank other than -1 prefixes the name with that rank's image
                        // tag.
                        if (priority.rank * 613822977 != -1) {
                           if (flags == 8) return;
                           SlotEntity.sendMessage(type, ByteTable.imageTag(613822977 * priority.rank, -1265322360) + pe.username.getName(), chatText, -291593078);
                        } else {
                           SlotEntity.sendMessage(type, pe.username.getName(), chatText, 1092722355);
                        }
                     }
                  }
               }

               data.offset = 838865281 * (startOffset + chatLen);
            }

            if ((mask & 256) != 0) {
               if (flags == 8) return;
               // Exactly three action strings are read whenever bit 256 is set.
               for (int i = 0; i < 3; i++) {
                  if (flags == 8) throw new IllegalStateException();
                  pe.actions[i] = data.readString(-1409319159);
               }
            }

            if ((mask & 128) != 0) {
               if (flags == 8) throw new IllegalStateException();
               int faceIndex = data.readUnsignedShortLE((byte) -39);
               // 65535 becomes -1 before the face index and the following byte are passed to
               // MovementHandler2.resetMovement.
               if (65535 == faceIndex) {
                  if (flags == 8) throw new IllegalStateException();
                  faceIndex = -1;
               }

               MovementHandler2.resetMovement(pe, faceIndex, data.readUnsignedByte((byte) 39), -701527010);
            }

            // Runs after all blocks. A speed of 127 teleports to the pending position; any other
            // speed moves there, with -1 replaced by this player's stored movement type.
            if (pe.pendingMove) {
               if (flags == 8) throw new IllegalStateException();
               if (127 == speed) {
                  if (flags == 8) throw new IllegalStateException();
                  pe.teleport(pe.pendingX * -539678769, pe.pendingY * 702193221, 491886489);
               } else {
                  if (speed != -1) {
                     if (flags == 8) return;
                  } else {
                     speed = ExceptionWrapper.movementTypes[playerIndex];
                  }

                  pe.move(pe.pendingX * -539678769, 702193221 * pe.pendingY, speed, -1947266834);
               }
            }
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "b.u(" + ')');
      }
   }
}
