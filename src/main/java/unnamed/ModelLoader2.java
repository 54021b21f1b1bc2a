/*
 * Builds a table of 128 slots from one byte array. For each slot it decodes an offset, a pending
 * sound id, a loop mode, a gain, a level and a shared group record, most of them run-length coded
 * so that consecutive slots share one value. The constructor reads every section in a fixed order
 * from one ByteBuffer, then reshapes levels and gains with optional piecewise-linear curves. The
 * loadSlots family turns the pending ids into SoundData through a Viewport, filling slots and
 * zeroing each resolved pending entry, and reports false while any lookup still fails, so callers
 * can repeat it. The release methods set pending to null, so they belong after loading is done.
 */
package unnamed;

public class ModelLoader2 extends Node3 {
   /**
    * Per-slot gain, first derived as (raw byte + 16) << 2, then shifted by the gain curve and
    * clamped to 0..128; read back unsigned with & 255.
    */
   byte[] gains;
   /**
    * Per-slot reference into the decoded group table; every slot in one run points at the same
    * PacketBuffer2 object.
    */
   PacketBuffer2[] groups;
   int count;
   /**
    * Per-slot level, read as a smart value plus one and then scaled by the level curve.
    */
   byte[] levels;
   /**
    * Built in three passes: a running sum, then a second running sum shifted left by eight, then
    * 32768 depending on the slot's id.
    */
   short[] offsets;
   SoundData[] slots;
   /**
    * Loop mode per slot, stored as the raw flag byte minus one; set only for slots with a nonzero
    * pending id.
    */
   byte[] loopModes;
   /**
    * Nonzero means the slot still waits for its sound; a slot is zeroed once its SoundData is
    * stored.
    */
   int[] pending;

    // load sounds into slots
   boolean loadSlots(Viewport viewport, byte[] loadMask, int[] slotIndices) {
      boolean result = true;
      int lastSndId = 0;
      SoundData currentSnd = null;

      for (int i = 0; i < 128; i++) {
         if (null == loadMask || 0 != loadMask[i]) {
            int sndId = this.pending[i];
            if (sndId != 0) {
               // Adjacent allowed slots with the same id reuse the previous result instead of
               // calling the viewport again; after a failed lookup currentSnd stays null, so those
               // repeats stay pending too.
               if (sndId != lastSndId) {
                  lastSndId = sndId;
                  sndId--;
                  if (0 == (sndId & 1)) {
                     currentSnd = viewport.loadSound(sndId >> 2, slotIndices, (byte)-118);
                  } else {
                     currentSnd = viewport.loadSoundAlt(sndId >> 2, slotIndices, -2081481190);
                  }

                  if (currentSnd == null) {
                     result = false;
                  }
               }

               // Only a resolved slot has its pending entry zeroed, so repeated calls skip it.
               if (null != currentSnd) {
                  this.slots[i] = currentSnd;
                  this.pending[i] = 0;
               }
            }
         }
      }

      return result;
   }

   /**
    * Same walk as loadSlots, but any code at or below 1345166621 throws IllegalStateException on
    * the first loop pass, and every RuntimeException is rewrapped by ExceptionWrapper with this
    * method's tag.
    */
   boolean loadSlotsChecked(Viewport viewport, byte[] loadMask, int[] slotIndices, int code) {
      try {
         boolean result = true;
         int lastSndId = 0;
         SoundData currentSnd = null;

         for (int i = 0; i < 128; i++) {
            if (code <= 1345166621) {
               throw new IllegalStateException();
            }

            if (null != loadMask) {
               if (code <= 1345166621) {
                  throw new IllegalStateException();
               }

               if (0 == loadMask[i]) {
                  continue;
               }

               if (code <= 1345166621) {
                  throw new IllegalStateException();
               }
            }

            int sndId = this.pending[i];
            if (sndId != 0) {
               if (sndId != lastSndId) {
                  if (code <= 1345166621) {
                     throw new IllegalStateException();
                  }

                  lastSndId = sndId;
                  sndId--;
                  if (0 == (sndId & 1)) {
                     if (code <= 1345166621) {
                        throw new IllegalStateException();
                     }

                     currentSnd = viewport.loadSound(sndId >> 2, slotIndices, (byte)-28);
                  } else {
                     currentSnd = viewport.loadSoundAlt(sndId >> 2, slotIndices, -2131728116);
                  }

                  if (currentSnd == null) {
                     if (code <= 1345166621) {
                        throw new IllegalStateException();
                     }

                     result = false;
                  }
               }

               if (null != currentSnd) {
                  this.slots[i] = currentSnd;
                  this.pending[i] = 0;
               }
            }
         }

         return result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hl.f(" + ')');
      }
   }

    /* clear pending slots */
  void discardPending(byte flag) {
      try {
         this.pending = null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hl.q(" + ')');
      }
   }

   /**
    * Returns null when the archive yields no bytes for id; otherwise decodes them through the
    * constructor.
    */
   static ModelLoader2 decodeFromArchive(Archive archive, int id) {
      byte[] bytes = archive.getFileFlat(id, (short)-30949);
      if (null == bytes) {
         return null;
      } else {
         return new ModelLoader2(bytes);
      }
   }

   /**
    * Same as decodeFromArchive except for the second argument passed to getFileFlat.
    */
   static ModelLoader2 decodeFromStore(Archive archive, int id) {
      byte[] bytes = archive.getFileFlat(id, (short)-15640);
      if (null == bytes) {
         return null;
      } else {
         return new ModelLoader2(bytes);
      }
   }

   /**
    * Every section is read in sequence from one buffer, so the order of the blocks below is the
    * data layout: moving or skipping a read shifts all later fields. A RuntimeException anywhere,
    * such as an index past the array, is rewrapped with the constructor's tag.
    */
   ModelLoader2(byte[] bytes) {
      try {
         this.slots = new SoundData[128];
         this.offsets = new short[128];
         this.levels = new byte[128];
         this.gains = new byte[128];
         this.groups = new PacketBuffer2[128];
         this.loopModes = new byte[128];
         this.pending = new int[128];
         ByteBuffer buffer = new ByteBuffer(bytes);
         int length = 0;

         // Counts bytes up to the next zero to size the list of run lengths, which are then read
         // through the buffer.
         while(buffer.array[length + buffer.offset * -271438207] != 0) {
            ++length;
         }

         byte[] flagRuns = new byte[length];
         int index;
         for(index = 0; index < length; ++index) {
            flagRuns[index] = buffer.readByte(-2123464452);
         }

         buffer.offset += 838865281;
         // One flag byte exists per run plus one for the open-ended final run, so length becomes
         // the value count; flagPos keeps where those bytes begin, because they are read later
         // directly from buffer.array.
         ++length;
         int flagPos = buffer.offset * -271438207;
         buffer.offset += length * 838865281;
         length = 0;

         while(buffer.array[length + buffer.offset * -271438207] != 0) {
            ++length;
         }

         byte[] gainRuns = new byte[length];
         for(index = 0; index < length; ++index) {
            gainRuns[index] = buffer.readByte(-1701494985);
         }

         buffer.offset += 838865281;
         // Same layout as the flag section; gainPos keeps where the gain bytes begin for the gain
         // pass below.
         ++length;
         int gainPos = buffer.offset * -271438207;
         buffer.offset += length * 838865281;
         length = 0;

         while(buffer.array[buffer.offset * -271438207 + length] != 0) {
            ++length;
         }

         byte[] groupRuns = new byte[length];
         for(index = 0; index < length; ++index) {
            groupRuns[index] = buffer.readByte(-1949270406);
         }

         buffer.offset += 838865281;
         ++length;
         // One group number per run plus the final run; index 0 stays 0 and index 1 is fixed at 1.
         byte[] groupIndices = new byte[length];
         int groupCount;
         if (length > 1) {
            groupIndices[1] = 1;
            int current = 1;
            groupCount = 2;

            // A smart value of 0 opens a new group; any other value at or below current is lowered
            // by one, so current itself is never coded. From current 1: 0 gives group 2
            // (groupCount becomes 3), then 1 gives group 0, then 2 gives group 2.
            for(int i = 2; i < length; ++i) {
               int value = buffer.readSmart((byte)68);
               if (0 == value) {
                  current = groupCount++;
               } else {
                  if (value <= current) {
                     --value;
                  }

                  current = value;
               }

               groupIndices[i] = (byte)current;
            }
         } else {
            // Here length is 1, so only group 0 exists and groupCount is 1.
            groupCount = length;
         }

         PacketBuffer2[] groupTable = new PacketBuffer2[groupCount];

         // Each group reads two sizes. A positive size n allocates 2n bytes for scratch and 2n+2
         // for data, with data[1] preset to 64; zero leaves that array null, so later passes skip
         // it.
         for(int i = 0; i < groupTable.length; ++i) {
            groupTable[i] = new PacketBuffer2();
            int size = buffer.readSmart((byte)22);
            if (size > 0) {
               groupTable[i].scratch = new byte[size * 2];
            }

            size = buffer.readSmart((byte)92);
            if (size > 0) {
               groupTable[i].data = new byte[size * 2 + 2];
               groupTable[i].data[1] = 64;
            }
         }

         // Zero points leave the curve null, which disables the level scaling block further down.
         int levelPoints = buffer.readSmart((byte)25);
         byte[] levelCurve;
         if (levelPoints > 0) {
            levelCurve = new byte[levelPoints * 2];
         } else {
            levelCurve = null;
         }

         int gainPoints = buffer.readSmart((byte)6);
         byte[] gainCurve;
         if (gainPoints > 0) {
            gainCurve = new byte[gainPoints * 2];
         } else {
            gainCurve = null;
         }

         length = 0;

         while(0 != buffer.array[-271438207 * buffer.offset + length]) {
            ++length;
         }

         byte[] idRuns = new byte[length];
         for(index = 0; index < length; ++index) {
            idRuns[index] = buffer.readByte(-2000826068);
         }

         buffer.offset += 838865281;
         ++length;
         int total = 0;

         int slot;
         // Offsets are delta-coded. The short cast on each += keeps only the low 16 bits.
         for(slot = 0; slot < 128; ++slot) {
            total += buffer.readSmart((byte)99);
            this.offsets[slot] = (short)total;
         }

         total = 0;

         for(slot = 0; slot < 128; ++slot) {
            total += buffer.readSmart((byte)19);
            this.offsets[slot] += total << 8;
         }

         int remaining = 0;
         int runIndex = 0;
         int value = 0;

         // Run-length decode of the pending ids: each run's count comes from idRuns, and one value
         // is read for the whole run. When the runs are used up, remaining becomes -1 and never
         // returns to 0, so the last value fills every later slot. With idRuns {3,2}, slots 0–2
         // share value A, 3–4 share B and 5–127 share C.
         for(slot = 0; slot < 128; ++slot) {
            if (0 == remaining) {
               if (runIndex < idRuns.length) {
                  remaining = idRuns[runIndex++];
               } else {
                  remaining = -1;
               }

               value = buffer.readVarInt(984135559);
            }

            // Adds 32768 when bit 1 of id minus one is set: id 3 gives 2 & 2 = 2, shifted to
            // 32768; id 1 gives 0; id 0 gives -1 & 2 = 2.
            this.offsets[slot] += (value - 1 & 2) << 14;
            this.pending[slot] = value;
            --remaining;
         }

         remaining = 0;
         runIndex = 0;
         value = 0;

         // Loop modes, gains and groups use the same run scheme but count only slots with a
         // nonzero pending id, so empty slots neither use up a run nor receive a value.
         for(slot = 0; slot < 128; ++slot) {
            if (this.pending[slot] != 0) {
               if (0 == remaining) {
                  if (runIndex < flagRuns.length) {
                     remaining = flagRuns[runIndex++];
                  } else {
                     remaining = -1;
                  }

                  value = buffer.array[flagPos++] - 1;
               }

               this.loopModes[slot] = (byte)value;
               --remaining;
            }
         }

         remaining = 0;
         runIndex = 0;
         value = 0;

         for(slot = 0; slot < 128; ++slot) {
            if (this.pending[slot] != 0) {
               if (remaining == 0) {
                  if (runIndex < gainRuns.length) {
                     remaining = gainRuns[runIndex++];
                  } else {
                     remaining = -1;
                  }

                  // A raw byte of 16 gives (16 + 16) << 2 = 128; the byte cast keeps the low eight
                  // bits.
                  value = (buffer.array[gainPos++] + 16) << 2;
               }

               this.gains[slot] = (byte)value;
               --remaining;
            }
         }

         remaining = 0;
         runIndex = 0;
         PacketBuffer2 group = null;

         for(slot = 0; slot < 128; ++slot) {
            if (0 != this.pending[slot]) {
               if (0 == remaining) {
                  // The group is picked before runIndex advances, so run k uses groupIndices[k].
                  group = groupTable[groupIndices[runIndex]];
                  if (runIndex < groupRuns.length) {
                     remaining = groupRuns[runIndex++];
                  } else {
                     remaining = -1;
                  }
               }

               this.groups[slot] = group;
               --remaining;
            }
         }

         remaining = 0;
         runIndex = 0;
         value = 0;

         // Levels follow the id runs over all slots, but a new value is read only when the slot
         // that starts the run has a positive pending id; otherwise the previous value carries on.
         for(slot = 0; slot < 128; ++slot) {
            if (0 == remaining) {
               if (runIndex < idRuns.length) {
                  remaining = idRuns[runIndex++];
               } else {
                  remaining = -1;
               }

               if (this.pending[slot] > 0) {
                  value = buffer.readSmart((byte)60) + 1;
               }
            }

            this.levels[slot] = (byte)value;
            --remaining;
         }

         this.count = (buffer.readSmart((byte)40) + 1) * 1610409953;

         // Fills the value half of each pair: odd indices of scratch from 1, and odd indices of
         // data from 3, leaving data[1] at 64 and the last data byte at 0.
         for(int i = 0; i < groupCount; ++i) {
            PacketBuffer2 entry = groupTable[i];
            if (null != entry.scratch) {
               for(int j = 1; j < entry.scratch.length; j += 2) {
                  entry.scratch[j] = buffer.readByte(-1746679614);
               }
            }

            if (entry.data != null) {
               for(int j = 3; j < entry.data.length - 2; j += 2) {
                  entry.data[j] = buffer.readByte(-2108237447);
               }
            }
         }

         if (levelCurve != null) {
            for(int i = 1; i < levelCurve.length; i += 2) {
               levelCurve[i] = buffer.readByte(-1045583689);
            }
         }

         if (null != gainCurve) {
            for(int i = 1; i < gainCurve.length; i += 2) {
               gainCurve[i] = buffer.readByte(-1664695681);
            }
         }

         // Even indices hold positions, each the previous one plus one plus a smart delta, so they
         // strictly increase: deltas 0 and 2 give 1 and 4. Positions for every data array are read
         // before any scratch positions.
         for(int i = 0; i < groupCount; ++i) {
            PacketBuffer2 entry = groupTable[i];
            if (null != entry.data) {
               int point = 0;

               for(int j = 2; j < entry.data.length; j += 2) {
                  point = 1 + point + buffer.readSmart((byte)75);
                  entry.data[j] = (byte)point;
               }
            }
         }

         for(int i = 0; i < groupCount; ++i) {
            PacketBuffer2 entry = groupTable[i];
            if (null != entry.scratch) {
               int point = 0;

               for(int j = 2; j < entry.scratch.length; j += 2) {
                  point = 1 + point + buffer.readSmart((byte)34);
                  entry.scratch[j] = (byte)point;
               }
            }
         }

         // scale levels along the piecewise-linear level curve
         if (null != levelCurve) {
            // The first position is read as is; later ones use the same plus-one delta coding.
            int point = buffer.readSmart((byte)55);
            levelCurve[0] = (byte)point;

            for(int i = 2; i < levelCurve.length; i += 2) {
               point = 1 + point + buffer.readSmart((byte)107);
               levelCurve[i] = (byte)point;
            }

            byte start = levelCurve[0];
            byte startLevel = levelCurve[1];

            // Slots before the first point use its level. The level acts as a factor over 64 with
            // rounding: a slot level of 100 with curve level 64 stays (32 + 6400) >> 6 = 100, and
            // with 32 it becomes 50.
            for(int i = 0; i < start; ++i) {
               this.levels[i] = (byte)(32 + this.levels[i] * startLevel >> 6);
            }

            for(int i = 2; i < levelCurve.length; i += 2) {
               byte end = levelCurve[i];
               byte endLevel = levelCurve[i + 1];
               // acc starts at startLevel times the span plus half the span and grows by the level
               // change each step, so acc/span is the rounded linear interpolation; the sign
               // adjustment makes the division round down for negative acc. From level 0 at 0 to
               // 64 at 4, acc runs 2, 66, 130, 194, giving factors 0, 16, 32, 48.
               int acc = (end - start) / 2 + startLevel * (end - start);

               for(int j = start; j < end; ++j) {
                  int span = end - start;
                  int sign = acc >>> 31;
                  int scale = (acc + sign) / span - sign;
                  this.levels[j] = (byte)(32 + scale * this.levels[j] >> 6);
                  acc += endLevel - startLevel;
               }

               start = end;
               startLevel = endLevel;
            }

            // Slots from the last point through 127 use the last level.
            for(int i = start; i < 128; ++i) {
               this.levels[i] = (byte)(32 + startLevel * this.levels[i] >> 6);
            }

            Object discarded = null;
         }

         // offset gains along the piecewise-linear gain curve, clamped to 0..128
         if (null != gainCurve) {
            int point = buffer.readSmart((byte)29);
            gainCurve[0] = (byte)point;

            for(int i = 2; i < gainCurve.length; i += 2) {
               point = 1 + point + buffer.readSmart((byte)91);
               gainCurve[i] = (byte)point;
            }

            byte start = gainCurve[0];
            // Curve values are doubled and added to each gain, then clamped: a gain of 120 with
            // curve value 10 gives 140, stored as 128.
            int startGain = gainCurve[1] << 1;

            for(int i = 0; i < start; ++i) {
               int gain = (this.gains[i] & 255) + startGain;
               if (gain < 0) {
                  gain = 0;
               }

               if (gain > 128) {
                  gain = 128;
               }

               this.gains[i] = (byte)gain;
            }

            for(int i = 2; i < gainCurve.length; i += 2) {
               byte end = gainCurve[i];
               int endGain = gainCurve[i + 1] << 1;
               // Same rounded, floor-divided interpolation as the level curve, but the
               // interpolated amount is added rather than multiplied.
               int acc = (end - start) * startGain + (end - start) / 2;

               for(int j = start; j < end; ++j) {
                  int span = end - start;
                  int sign = acc >>> 31;
                  int gain = (acc + sign) / span - sign + (this.gains[j] & 255);
                  if (gain < 0) {
                     gain = 0;
                  }

                  if (gain > 128) {
                     gain = 128;
                  }

                  this.gains[j] = (byte)gain;
                  acc += endGain - startGain;
               }

               start = end;
               startGain = endGain;
            }

            for(int i = start; i < 128; ++i) {
               int gain = (this.gains[i] & 255) + startGain;
               if (gain < 0) {
                  gain = 0;
               }

               if (gain > 128) {
                  gain = 128;
               }

               this.gains[i] = (byte)gain;
            }

            Object discarded = null;
         }

         // Group trailers come last, each field read in one pass over all groups. bitPos, start
         // and readPos are present only when scratch, data or the stored writePos allow it, and
         // limit and mark are each guarded by the value read just before them.
         for(int i = 0; i < groupCount; ++i) {
            groupTable[i].writePos = buffer.readSmart((byte)79) * -691707131;
         }

         for(int i = 0; i < groupCount; ++i) {
            PacketBuffer2 entry = groupTable[i];
            if (null != entry.scratch) {
               entry.bitPos = buffer.readSmart((byte)94) * 1593070709;
            }

            if (null != entry.data) {
               entry.start = buffer.readSmart((byte)56) * 517485389;
            }

            if (entry.writePos * 140046797 > 0) {
               entry.readPos = buffer.readSmart((byte)97) * 718113395;
            }
         }

         for(int i = 0; i < groupCount; ++i) {
            groupTable[i].lengthHint = buffer.readSmart((byte)115) * 1087121619;
         }

         for(int i = 0; i < groupCount; ++i) {
            PacketBuffer2 entry = groupTable[i];
            if (320761691 * entry.lengthHint > 0) {
               entry.limit = buffer.readSmart((byte)23) * 1007370311;
            }
         }

         for(int i = 0; i < groupCount; ++i) {
            PacketBuffer2 entry = groupTable[i];
            if (entry.limit * 391670135 > 0) {
               entry.mark = buffer.readSmart((byte)27) * 1605201777;
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "hl.<init>(" + ')');
      }
   }

    /* clear pending sound slots */
   void releaseLoadState() {
      this.pending = null;
   }

   /**
    * Same behaviour as loadSlots; only the third argument to each viewport call differs.
    */
   boolean loadSlotsLimited(Viewport viewport, byte[] loadMask, int[] slotIndices) {
      boolean result = true;
      int lastSndId = 0;
      SoundData currentSnd = null;

      for (int i = 0; i < 128; i++) {
         if (null == loadMask || 0 != loadMask[i]) {
            int sndId = this.pending[i];
            if (sndId != 0) {
               if (sndId != lastSndId) {
                  lastSndId = sndId;
                  sndId--;
                  if (0 == (sndId & 1)) {
                     currentSnd = viewport.loadSound(sndId >> 2, slotIndices, (byte)-123);
                  } else {
                     currentSnd = viewport.loadSoundAlt(sndId >> 2, slotIndices, 194480359);
                  }

                  if (currentSnd == null) {
                     result = false;
                  }
               }

               if (null != currentSnd) {
                  this.slots[i] = currentSnd;
                  this.pending[i] = 0;
               }
            }
         }
      }

      return result;
   }

   /**
    * Same behaviour as loadSlots; only the third argument to each viewport call differs.
    */
   boolean loadSlotsSimple(Viewport viewport, byte[] loadMask, int[] slotIndices) {
      boolean result = true;
      int lastSndId = 0;
      SoundData currentSnd = null;

      for (int i = 0; i < 128; i++) {
         if (null == loadMask || 0 != loadMask[i]) {
            int sndId = this.pending[i];
            if (sndId != 0) {
               if (sndId != lastSndId) {
                  lastSndId = sndId;
                  sndId--;
                  if (0 == (sndId & 1)) {
                     currentSnd = viewport.loadSound(sndId >> 2, slotIndices, (byte)-111);
                  } else {
                     currentSnd = viewport.loadSoundAlt(sndId >> 2, slotIndices, -1659203643);
                  }

                  if (currentSnd == null) {
                     result = false;
                  }
               }

               if (null != currentSnd) {
                  this.slots[i] = currentSnd;
                  this.pending[i] = 0;
               }
            }
         }
      }

      return result;
   }

   /**
    * Same behaviour as loadSlots; only the third argument to each viewport call differs.
    */
   boolean loadSlotsWide(Viewport viewport, byte[] loadMask, int[] slotIndices) {
      boolean result = true;
      int lastSndId = 0;
      SoundData currentSnd = null;

      for (int i = 0; i < 128; i++) {
         if (null == loadMask || 0 != loadMask[i]) {
            int sndId = this.pending[i];
            if (sndId != 0) {
               if (sndId != lastSndId) {
                  lastSndId = sndId;
                  sndId--;
                  if (0 == (sndId & 1)) {
                     currentSnd = viewport.loadSound(sndId >> 2, slotIndices, (byte)-37);
                  } else {
                     currentSnd = viewport.loadSoundAlt(sndId >> 2, slotIndices, -1382492625);
                  }

                  if (currentSnd == null) {
                     result = false;
                  }
               }

               if (null != currentSnd) {
                  this.slots[i] = currentSnd;
                  this.pending[i] = 0;
               }
            }
         }
      }

      return result;
   }

   /**
    * Drops the pending array, as releaseLoadState does.
    */
   void resetLoadState() {
      this.pending = null;
   }
}
