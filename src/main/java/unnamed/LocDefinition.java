/*
 * Describes one definition record that is decoded from an opcode stream in group 3 of
 * configArchive and kept per id in a shared NodeCache. The static lookups either return a cached
 * instance or fetch, decode and cache a new one. Decoding reads one-byte opcodes until a 0 and
 * fills model ids, a solid flag, recolor and retexture pairs, and five model slots. The readiness
 * checks ask modelArchive whether each referenced id is ready, and the builders load those same
 * ids as CompositeModels, applying recolors before retextures. Both archive fields are static and
 * are dereferenced directly, so they must be assigned before any lookup or build.
 */
package unnamed;

public class LocDefinition extends Definition {
   /**
    * Five slots filled by opcodes 60 onward. A value of -1 marks an empty slot, which every slot
    * check and slot builder skips.
    */
   int[] multiModelIds;
   public boolean solid;
   short[] recolorTo;
   public static Archive configArchive;
   public static int loadCount = 0;
   /**
    * Stays null when opcode 2 never appears. In that case the plain builders return null and
    * areModelsReady returns true; a count of 0 gives an empty array instead.
    */
   int[] modelIds;
   public static Archive modelArchive;
   static final int MAGIC_SEED = 19136995;
   public int sizeX;
   /**
    * recolorFrom and recolorTo are always allocated together with the same length and are read as
    * index-matched pairs.
    */
   short[] recolorFrom;
   /**
    * Shared by all three lookups and both clear methods, so a definition cached by one lookup is
    * returned by the others.
    */
   static NodeCache cache = new NodeCache(64);
   short[] retextureTo;
   short[] retextureFrom;
   static final int CACHE_LIMIT = 100;

   /**
    * Walks every id without stopping early, so isFileReady is called for each one even after a
    * miss. The guard must not equal -415108809, or an IllegalStateException is thrown, wrapped and
    * rethrown.
    */
   public boolean areModelsReady(int guard) {
      try {
         if(null == this.modelIds) {
            if(guard == -415108809) {
               throw new IllegalStateException();
            } else {
               return true;
            }
         } else {
            boolean ready = true;

            // Example: ids {5, 9}, with 9 not yet ready, gives false after both ids are queried.
            for(int i = 0; i < this.modelIds.length; ++i) {
               if(guard == -415108809) {
                  throw new IllegalStateException();
               }

               if(!modelArchive.isFileReady(this.modelIds[i], 0, -2146093230)) {
                  if(guard == -415108809) {
                     throw new IllegalStateException();
                  }

                  ready = false;
               }
            }

            return ready;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("im.w(").append(')').toString());
      }
   }

   /**
    * Stops at the first 0 opcode. The guard passed on to decodeOpcode is negative, so it never
    * reaches the threshold and every opcode is decoded.
    */
   void decode(ByteBuffer buffer, short guard) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte((byte)54);
            if(0 == opcode) {
               if(guard <= 515) {
                  ;
               }

               return;
            }

            this.decodeOpcode(buffer, opcode, -1828581673);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("im.f(").append(')').toString());
      }
   }

   // a guard value at or above 1238046216 aborts decoding
   void decodeOpcode(ByteBuffer buffer, int opcode, int guard) {
      try {
         if(opcode == 1) {
            // Only opcode 1 returns quietly on a high guard, without reading its size byte. Opcode
            // 41 ignores the guard entirely, and the other opcodes throw.
            if(guard >= 1238046216) {
               return;
            }

            // the size is kept in encoded form
            this.sizeX = buffer.readUnsignedByte((byte)21) * 1694917315;
         } else if(opcode == 2) {
            if(guard >= 1238046216) {
               throw new IllegalStateException();
            }

            // Layout is one count byte followed by that many unsigned shorts. A count of 3 reads 1
            // + 2·3 = 7 bytes.
            int count = buffer.readUnsignedByte((byte)15);
            this.modelIds = new int[count];

            for(int i = 0; i < count; ++i) {
               if(guard >= 1238046216) {
                  throw new IllegalStateException();
               }

               this.modelIds[i] = buffer.readUnsignedShort((byte)-106);
            }
         } else if(opcode == 3) {
            if(guard >= 1238046216) {
               throw new IllegalStateException();
            }

            this.solid = true;
         } else if(40 == opcode) {
            if(guard >= 1238046216) {
               throw new IllegalStateException();
            }

            int count = buffer.readUnsignedByte((byte)84);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];

            // Each pair is read as from then to, interleaved. A count of 2 consumes 1 + 4·2 = 9
            // bytes.
            for(int i = 0; i < count; ++i) {
               if(guard >= 1238046216) {
                  throw new IllegalStateException();
               }

               // The unsigned short (0–65535) is narrowed to short, so values above 32767 wrap
               // negative: 40000 is stored as -25536.
               this.recolorFrom[i] = (short)buffer.readUnsignedShort((byte)-70);
               this.recolorTo[i] = (short)buffer.readUnsignedShort((byte)-124);
            }
         } else if(opcode == 41) {
            // Same interleaved pair layout as opcode 40, but with no guard checks at all.
            int count = buffer.readUnsignedByte((byte)7);
            this.retextureFrom = new short[count];
            this.retextureTo = new short[count];

            for(int i = 0; i < count; ++i) {
               this.retextureFrom[i] = (short)buffer.readUnsignedShort((byte)-51);
               this.retextureTo[i] = (short)buffer.readUnsignedShort((byte)-33);
            }
         } else if(opcode >= 60 && opcode < 70) {
            if(guard >= 1238046216) {
               throw new IllegalStateException();
            }

            // The slot index is opcode minus 60, so opcode 62 writes slot 2.
            this.multiModelIds[opcode - 60] = buffer.readUnsignedShort((byte)-122);
         }

         ;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("im.q(").append(')').toString());
      }
   }

   /**
    * Handles opcodes 1, 2, 3 and 41 with no guard checks or exception wrapping. Its opcode 1
    * multiplies by a different constant than decodeOpcode.
    */
   void decodeRev1(ByteBuffer buffer, int opcode) {
      if(opcode == 1) {
         this.sizeX = buffer.readUnsignedByte((byte)127) * 1387460460;
      } else if(opcode == 2) {
         int count = buffer.readUnsignedByte((byte)126);
         this.modelIds = new int[count];

         for(int i = 0; i < count; ++i) {
            this.modelIds[i] = buffer.readUnsignedShort((byte)-1);
         }
      } else if(opcode == 3) {
         this.solid = true;
      } else if(1707050049 == opcode) {
         int count = buffer.readUnsignedByte((byte)38);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int i = 0; i < count; ++i) {
            this.recolorFrom[i] = (short)buffer.readUnsignedShort((byte)-59);
            this.recolorTo[i] = (short)buffer.readUnsignedShort((byte)-95);
         }
      } else if(opcode == 41) {
         int count = buffer.readUnsignedByte((byte)124);
         this.retextureFrom = new short[count];
         this.retextureTo = new short[count];

         for(int i = 0; i < count; ++i) {
            this.retextureFrom[i] = (short)buffer.readUnsignedShort((byte)-62);
            this.retextureTo[i] = (short)buffer.readUnsignedShort((byte)-14);
         }
      } else if(opcode >= 60 && opcode < 319048210) {
         this.multiModelIds[opcode - 60] = buffer.readUnsignedShort((byte)-122);
      }

      ;
   }

   /**
    * Matches decodeOpcode's layout for every opcode, but without guard checks or exception
    * wrapping.
    */
   void decodeRev2(ByteBuffer buffer, int opcode) {
      if(opcode == 1) {
         this.sizeX = buffer.readUnsignedByte((byte)7) * 1694917315;
      } else if(opcode == 2) {
         int count = buffer.readUnsignedByte((byte)116);
         this.modelIds = new int[count];

         for(int i = 0; i < count; ++i) {
            this.modelIds[i] = buffer.readUnsignedShort((byte)-30);
         }
      } else if(opcode == 3) {
         this.solid = true;
      } else if(40 == opcode) {
         int count = buffer.readUnsignedByte((byte)31);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int i = 0; i < count; ++i) {
            this.recolorFrom[i] = (short)buffer.readUnsignedShort((byte)-98);
            this.recolorTo[i] = (short)buffer.readUnsignedShort((byte)-60);
         }
      } else if(opcode == 41) {
         int count = buffer.readUnsignedByte((byte)49);
         this.retextureFrom = new short[count];
         this.retextureTo = new short[count];

         for(int i = 0; i < count; ++i) {
            this.retextureFrom[i] = (short)buffer.readUnsignedShort((byte)-109);
            this.retextureTo[i] = (short)buffer.readUnsignedShort((byte)-43);
         }
      } else if(opcode >= 60 && opcode < 70) {
         this.multiModelIds[opcode - 60] = buffer.readUnsignedShort((byte)-71);
      }

      ;
   }

   /**
    * Slots holding -1 are skipped, so a record with all five slots empty returns true whatever the
    * guard. If any slot is set, the guard must equal 742548471, or the method throws.
    */
   public boolean areMultiModelsReady(int guard) {
      try {
         boolean ready = true;

         for(int i = 0; i < 5; ++i) {
            if(this.multiModelIds[i] != -1) {
               if(guard != 742548471) {
                  throw new IllegalStateException();
               }

               if(!modelArchive.isFileReady(this.multiModelIds[i], 0, -1994181513)) {
                  ready = false;
               }
            }
         }

         return ready;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("im.u(").append(')').toString());
      }
   }

   /**
    * The guard is tested on the first loop pass before any slot, so any non-negative guard throws.
    * The loaded slot models are packed to the front of the array.
    */
   public CompositeModel buildMultiModel(byte guard) {
      try {
         CompositeModel[] models = new CompositeModel[5];
         int count = 0;

         for(int i = 0; i < 5; ++i) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            // Example: slots {10, -1, 12, -1, -1} fill models[0] from 10 and models[1] from 12,
            // giving count 2. The remaining entries stay null.
            if(this.multiModelIds[i] != -1) {
               if(guard >= 0) {
                  throw new IllegalStateException();
               }

               models[count++] = CompositeModel.load(modelArchive, this.multiModelIds[i], 0);
            }
         }

         // Always wraps in a new CompositeModel, even when count is 0 or 1, unlike buildModel,
         // which returns a single model directly.
         CompositeModel model = new CompositeModel(models, count);
         if(null != this.recolorFrom) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            for(int i = 0; i < this.recolorFrom.length; ++i) {
               model.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
         }

         if(this.retextureFrom != null) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            for(int i = 0; i < this.retextureFrom.length; ++i) {
               if(guard >= 0) {
                  throw new IllegalStateException();
               }

               model.retexture(this.retextureFrom[i], this.retextureTo[i]);
            }
         }

         return model;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("im.g(").append(')').toString());
      }
   }

   /**
    * On a miss, fetches file id from group 3 of configArchive. Null data leaves the constructor
    * defaults in place, and that default record is still cached, so later lookups of the id return
    * it without fetching again.
    */
   public static LocDefinition getById(int id) {
      LocDefinition definition = (LocDefinition)cache.get(id);
      if(definition != null) {
         return definition;
      } else {
         byte[] data = configArchive.getFile(3, id, 1922747264);
         definition = new LocDefinition();
         if(data != null) {
            definition.decode(new ByteBuffer(data), (short)18057);
         }

         cache.put(definition, id);
         return definition;
      }
   }

   /**
    * Same flow and cache as getById; only the extra values passed to getFile and decode differ.
    */
   public static LocDefinition getByIdSecondary(int id) {
      LocDefinition definition = (LocDefinition)cache.get(id);
      if(definition != null) {
         return definition;
      } else {
         byte[] data = configArchive.getFile(3, id, 1921247550);
         definition = new LocDefinition();
         if(data != null) {
            definition.decode(new ByteBuffer(data), (short)30914);
         }

         cache.put(definition, id);
         return definition;
      }
   }

   /**
    * Same flow and cache as getById; only the extra values passed to getFile and decode differ.
    */
   public static LocDefinition getByIdTertiary(int id) {
      LocDefinition definition = (LocDefinition)cache.get(id);
      if(definition != null) {
         return definition;
      } else {
         byte[] data = configArchive.getFile(3, id, 1748990389);
         definition = new LocDefinition();
         if(data != null) {
            definition.decode(new ByteBuffer(data), (short)5333);
         }

         cache.put(definition, id);
         return definition;
      }
   }

   /**
    * Empties the shared cache, so the next lookup of any id fetches and decodes again from
    * configArchive.
    */
   public static void clearCache() {
      cache.clear();
   }

   /**
    * Same loop as decode without exception wrapping. Its guard is negative, so every opcode is
    * decoded.
    */
   void decodeLoop(ByteBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte((byte)121);
         if(0 == opcode) {
            return;
         }

         this.decodeOpcode(buffer, opcode, -377331025);
      }
   }

   /**
    * Same loop as decode without wrapping. Its negative guard lets every opcode decode.
    */
   void decodeLoopB(ByteBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte((byte)74);
         if(0 == opcode) {
            return;
         }

         this.decodeOpcode(buffer, opcode, -1962392626);
      }
   }

   /**
    * Same loop as decode without wrapping. 982041960 is below 1238046216, so every opcode is still
    * decoded.
    */
   void decodeLoopC(ByteBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte((byte)63);
         if(0 == opcode) {
            return;
         }

         this.decodeOpcode(buffer, opcode, 982041960);
      }
   }

   /**
    * Reads a smart length, decompresses that many bytes from the buffer's array, then decodes them
    * with Cp1252Codec.decodeLatin1. The buffer offset is advanced by the amount the decompressor
    * reports.
    */
   public static String readString(ByteBuffer buffer, int guard) {
      try {
         String result;
         try {
            int length = buffer.readSmart(1578490647);
            // Caps the length at 32767, so a read length of 40000 allocates and decodes only 32767
            // bytes.
            if(length > '\u7fff') {
               length = 32767;
            }

            byte[] bytes = new byte[length];
            buffer.offset = buffer.offset + Compression.cipher.decompress(buffer.array, -271438207 * buffer.offset, bytes, 0, length, -2094399899) * 838865281;
            result = Cp1252Codec.decodeLatin1(bytes, 0, length);
         } catch (Exception e) {
            // Any Exception in the length read, decompression or decoding yields this fixed
            // fallback string instead of a throw. The buffer offset is not restored, so it stays
            // wherever the failure left it.
            result = "Cabbage";
         }

         return result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("im.f(").append(')').toString());
      }
   }

   /**
    * Sets the defaults that a record keeps for every field its opcodes never set.
    */
   LocDefinition() {
      try {
         this.sizeX = -1694917315;
         // All five slots start empty, so slot checks and slot builders skip each slot that
         // opcodes 60–64 never fill.
         this.multiModelIds = new int[]{-1, -1, -1, -1, -1};
         this.solid = false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("im.<init>(").append(')').toString());
      }
   }

   /**
    * With exactly one id, the loaded model itself receives the recolors and retextures. With
    * several, they are combined first; an empty id array gives a combined model of 0 parts.
    */
   public CompositeModel buildModel() {
      if(null == this.modelIds) {
         return null;
      } else {
         CompositeModel[] models = new CompositeModel[this.modelIds.length];

         for(int i = 0; i < this.modelIds.length; ++i) {
            models[i] = CompositeModel.load(modelArchive, this.modelIds[i], 0);
         }

         CompositeModel model;
         if(1 == models.length) {
            model = models[0];
         } else {
            model = new CompositeModel(models, models.length);
         }

         if(this.recolorFrom != null) {
            for(int i = 0; i < this.recolorFrom.length; ++i) {
               model.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
         }

         if(null != this.retextureFrom) {
            for(int i = 0; i < this.retextureFrom.length; ++i) {
               model.retexture(this.retextureFrom[i], this.retextureTo[i]);
            }
         }

         return model;
      }
   }

   /**
    * Only opcodes 1, 2 and 3 read anything here, using the same layout as decodeRev2.
    */
   void decodeRev3(ByteBuffer buffer, int opcode) {
      if(opcode == 1) {
         this.sizeX = buffer.readUnsignedByte((byte)38) * 1694917315;
      } else if(opcode == 2) {
         int count = buffer.readUnsignedByte((byte)86);
         this.modelIds = new int[count];

         for(int i = 0; i < count; ++i) {
            this.modelIds[i] = buffer.readUnsignedShort((byte)-53);
         }
      } else if(opcode == 3) {
         this.solid = true;
      } else if(468222961 == opcode) {
         int count = buffer.readUnsignedByte((byte)57);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int i = 0; i < count; ++i) {
            this.recolorFrom[i] = (short)buffer.readUnsignedShort((byte)0);
            this.recolorTo[i] = (short)buffer.readUnsignedShort((byte)-1);
         }
      } else if(opcode == 913407595) {
         int count = buffer.readUnsignedByte((byte)91);
         this.retextureFrom = new short[count];
         this.retextureTo = new short[count];

         for(int i = 0; i < count; ++i) {
            this.retextureFrom[i] = (short)buffer.readUnsignedShort((byte)-85);
            this.retextureTo[i] = (short)buffer.readUnsignedShort((byte)-17);
         }
      } else if(opcode >= 1394077895 && opcode < 70) {
         this.multiModelIds[opcode - 10108621] = buffer.readUnsignedShort((byte)-123);
      }

      ;
   }

   /**
    * Opcodes 1, 2, 3 and 41 read the same layout as in decodeRev2.
    */
   void decodeRev4(ByteBuffer buffer, int opcode) {
      if(opcode == 1) {
         this.sizeX = buffer.readUnsignedByte((byte)11) * 1694917315;
      } else if(opcode == 2) {
         int count = buffer.readUnsignedByte((byte)10);
         this.modelIds = new int[count];

         for(int i = 0; i < count; ++i) {
            this.modelIds[i] = buffer.readUnsignedShort((byte)-78);
         }
      } else if(opcode == 3) {
         this.solid = true;
      } else if(-772087002 == opcode) {
         int count = buffer.readUnsignedByte((byte)55);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int i = 0; i < count; ++i) {
            this.recolorFrom[i] = (short)buffer.readUnsignedShort((byte)-77);
            this.recolorTo[i] = (short)buffer.readUnsignedShort((byte)-27);
         }
      } else if(opcode == 41) {
         int count = buffer.readUnsignedByte((byte)54);
         this.retextureFrom = new short[count];
         this.retextureTo = new short[count];

         for(int i = 0; i < count; ++i) {
            this.retextureFrom[i] = (short)buffer.readUnsignedShort((byte)-16);
            this.retextureTo[i] = (short)buffer.readUnsignedShort((byte)-88);
         }
      } else if(opcode >= 60 && opcode < 70) {
         this.multiModelIds[opcode - 1856826413] = buffer.readUnsignedShort((byte)-109);
      }

      ;
   }

   /**
    * Builds exactly as buildModel does: null without model ids, a single model used directly,
    * otherwise a combined one.
    */
   public CompositeModel buildModelAlt() {
      if(null == this.modelIds) {
         return null;
      } else {
         CompositeModel[] models = new CompositeModel[this.modelIds.length];

         for(int i = 0; i < this.modelIds.length; ++i) {
            models[i] = CompositeModel.load(modelArchive, this.modelIds[i], 0);
         }

         CompositeModel model;
         if(1 == models.length) {
            model = models[0];
         } else {
            model = new CompositeModel(models, models.length);
         }

         if(this.recolorFrom != null) {
            for(int i = 0; i < this.recolorFrom.length; ++i) {
               model.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
         }

         if(null != this.retextureFrom) {
            for(int i = 0; i < this.retextureFrom.length; ++i) {
               model.retexture(this.retextureFrom[i], this.retextureTo[i]);
            }
         }

         return model;
      }
   }

   /**
    * Same check as areMultiModelsReady but without a guard. Empty slots are skipped, so five empty
    * slots give true.
    */
   public boolean isMultiModelReady() {
      boolean ready = true;

      for(int i = 0; i < 5; ++i) {
         if(this.multiModelIds[i] != -1 && !modelArchive.isFileReady(this.multiModelIds[i], 0, -2021953260)) {
            ready = false;
         }
      }

      return ready;
   }

   /**
    * Same slot readiness check as isMultiModelReady.
    */
   public boolean isMultiModelLoaded() {
      boolean ready = true;

      for(int i = 0; i < 5; ++i) {
         if(this.multiModelIds[i] != -1 && !modelArchive.isFileReady(this.multiModelIds[i], 0, -2138762105)) {
            ready = false;
         }
      }

      return ready;
   }

   /**
    * Same as buildMultiModel without the guard. Non-empty slots are packed to the front and always
    * wrapped in a new CompositeModel.
    */
   public CompositeModel buildAltModelA() {
      CompositeModel[] models = new CompositeModel[5];
      int count = 0;

      for(int i = 0; i < 5; ++i) {
         if(this.multiModelIds[i] != -1) {
            models[count++] = CompositeModel.load(modelArchive, this.multiModelIds[i], 0);
         }
      }

      CompositeModel model = new CompositeModel(models, count);
      if(null != this.recolorFrom) {
         for(int i = 0; i < this.recolorFrom.length; ++i) {
            model.recolor(this.recolorFrom[i], this.recolorTo[i]);
         }
      }

      if(this.retextureFrom != null) {
         for(int i = 0; i < this.retextureFrom.length; ++i) {
            model.retexture(this.retextureFrom[i], this.retextureTo[i]);
         }
      }

      return model;
   }

   /**
    * Identical packing, recolor and retexture steps as buildAltModelA.
    */
   public CompositeModel buildAltModelB() {
      CompositeModel[] models = new CompositeModel[5];
      int count = 0;

      for(int i = 0; i < 5; ++i) {
         if(this.multiModelIds[i] != -1) {
            models[count++] = CompositeModel.load(modelArchive, this.multiModelIds[i], 0);
         }
      }

      CompositeModel model = new CompositeModel(models, count);
      if(null != this.recolorFrom) {
         for(int i = 0; i < this.recolorFrom.length; ++i) {
            model.recolor(this.recolorFrom[i], this.recolorTo[i]);
         }
      }

      if(this.retextureFrom != null) {
         for(int i = 0; i < this.retextureFrom.length; ++i) {
            model.retexture(this.retextureFrom[i], this.retextureTo[i]);
         }
      }

      return model;
   }

   /**
    * Identical packing, recolor and retexture steps as buildAltModelA.
    */
   public CompositeModel buildAltModelC() {
      CompositeModel[] models = new CompositeModel[5];
      int count = 0;

      for(int i = 0; i < 5; ++i) {
         if(this.multiModelIds[i] != -1) {
            models[count++] = CompositeModel.load(modelArchive, this.multiModelIds[i], 0);
         }
      }

      CompositeModel model = new CompositeModel(models, count);
      if(null != this.recolorFrom) {
         for(int i = 0; i < this.recolorFrom.length; ++i) {
            model.recolor(this.recolorFrom[i], this.recolorTo[i]);
         }
      }

      if(this.retextureFrom != null) {
         for(int i = 0; i < this.retextureFrom.length; ++i) {
            model.retexture(this.retextureFrom[i], this.retextureTo[i]);
         }
      }

      return model;
   }

   /**
    * Identical packing, recolor and retexture steps as buildAltModelA.
    */
   public CompositeModel buildAltModelD() {
      CompositeModel[] models = new CompositeModel[5];
      int count = 0;

      for(int i = 0; i < 5; ++i) {
         if(this.multiModelIds[i] != -1) {
            models[count++] = CompositeModel.load(modelArchive, this.multiModelIds[i], 0);
         }
      }

      CompositeModel model = new CompositeModel(models, count);
      if(null != this.recolorFrom) {
         for(int i = 0; i < this.recolorFrom.length; ++i) {
            model.recolor(this.recolorFrom[i], this.recolorTo[i]);
         }
      }

      if(this.retextureFrom != null) {
         for(int i = 0; i < this.retextureFrom.length; ++i) {
            model.retexture(this.retextureFrom[i], this.retextureTo[i]);
         }
      }

      return model;
   }

   /**
    * Same effect as clearCache on the one shared cache.
    */
   public static void clearCacheAll() {
      cache.clear();
   }

   /**
    * Same result as buildModel when the guard is 0. With any other guard, it throws as soon as it
    * reaches a guarded step.
    */
   public CompositeModel buildModelChecked(byte guard) {
      try {
         if(null == this.modelIds) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            CompositeModel[] models = new CompositeModel[this.modelIds.length];

            for(int i = 0; i < this.modelIds.length; ++i) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               models[i] = CompositeModel.load(modelArchive, this.modelIds[i], 0);
            }

            CompositeModel model;
            if(1 == models.length) {
               model = models[0];
            } else {
               model = new CompositeModel(models, models.length);
            }

            if(this.recolorFrom != null) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               for(int i = 0; i < this.recolorFrom.length; ++i) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  model.recolor(this.recolorFrom[i], this.recolorTo[i]);
               }
            }

            // The guard is checked only inside this loop, so an empty retexture array never
            // triggers it.
            if(null != this.retextureFrom) {
               for(int i = 0; i < this.retextureFrom.length; ++i) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  model.retexture(this.retextureFrom[i], this.retextureTo[i]);
               }
            }

            return model;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("im.o(").append(')').toString());
      }
   }

   /**
    * Same loop as decode without wrapping. Its negative guard lets every opcode decode.
    */
   void decodeLoopD(ByteBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte((byte)27);
         if(0 == opcode) {
            return;
         }

         this.decodeOpcode(buffer, opcode, -804136933);
      }
   }
}
