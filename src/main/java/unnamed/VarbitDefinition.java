/*
 * Decodes three numbers per id, an index, a low bit position and a high bit position, and exposes
 * them through the RSVarbitDefinition getters. Definitions come from archive group 14 of the
 * archive installed by setArchive. They are decoded from a zero-terminated opcode stream and kept
 * in a 64-entry NodeCache by id. checkVarbitAccess stands apart: it normalizes a kind and asks a
 * SceneTile whether that kind is ready.
 */
package unnamed;

import net.runelite.rs.api.RSVarbitDefinition;

public class VarbitDefinition extends Definition implements RSVarbitDefinition {
   public int mostSignificantBit;
   public int leastSignificantBit;
   public int index;
   public static NodeCache cache = new NodeCache(64);
   /**
    * Must be set through setArchive before getDefinition misses the cache, since the uncached path
    * calls getFile on it.
    */
   static Archive archive;
   static int[] tempValues;

   void decodeFirst(ByteBuffer buffer, int opcode) {
      // Opcode 1 carries an unsigned short followed by two unsigned bytes, read as index, low bit
      // and high bit. The read order must match that byte layout.
      if(1 == opcode) {
         this.index = buffer.readUnsignedShort((byte)-66) * -1325302147;
         this.leastSignificantBit = buffer.readUnsignedByte((byte)1) * -1242134525;
         this.mostSignificantBit = buffer.readUnsignedByte((byte)93) * 1331375815;
      }

   }

   void decodeAll(ByteBuffer buffer, int check) {
      try {
         while(true) {
            int code = buffer.readUnsignedByte((byte)90);
            if(0 == code) {
               // getDefinition passes -834872094, which is below this threshold, so the terminator
               // returns normally.
               if(check >= 1005981629) {
                  throw new IllegalStateException();
               }

               return;
            }

            this.decodeOpcode(buffer, code, (byte)-76);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ia.q(" + ')');
      }
   }

   void decodeOpcode(ByteBuffer buffer, int opcode, byte flag) {
      try {
         if(1 == opcode) {
            // The callers pass -76 and -69, both below -1, so the opcode is decoded rather than
            // rejected.
            if(flag >= -1) {
               throw new IllegalStateException();
            }

            this.index = buffer.readUnsignedShort((byte)-97) * -1325302147;
            this.leastSignificantBit = buffer.readUnsignedByte((byte)95) * -1242134525;
            this.mostSignificantBit = buffer.readUnsignedByte((byte)121) * 1331375815;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ia.w(" + ')');
      }
   }

   public static void setArchive(Archive archive) {
      VarbitDefinition.archive = archive;
   }

   VarbitDefinition() {
      try {
         ;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ia.<init>(" + ')');
      }
   }

   public static VarbitDefinition getDefinition(int id) {
      VarbitDefinition cached = (VarbitDefinition)cache.get(id);
      if(null != cached) {
         return cached;
      } else {
         // A null file still yields a cached instance whose three fields keep their default of 0.
         byte[] data = archive.getFile(14, id, 1893708275);
         VarbitDefinition def = new VarbitDefinition();
         if(null != data) {
            def.decodeAll(new ByteBuffer(data), -834872094);
         }

         cache.put(def, id);
         return def;
      }
   }

   void decodeLoop(ByteBuffer buffer) {
      while(true) {
         int code = buffer.readUnsignedByte((byte)68);
         if(0 == code) {
            return;
         }

         this.decodeOpcode(buffer, code, (byte)-69);
      }
   }

   /**
    * decodeVariantA through C parse opcode 1 like decodeOpcode but without the flag guard. A
    * scales index by a different constant from B and C.
    */
   void decodeVariantA(ByteBuffer buffer, int opcode) {
      if(1 == opcode) {
         this.index = buffer.readUnsignedShort((byte)-59) * -637991494;
         this.leastSignificantBit = buffer.readUnsignedByte((byte)103) * -1242134525;
         this.mostSignificantBit = buffer.readUnsignedByte((byte)3) * 1331375815;
      }

   }

   void decodeVariantB(ByteBuffer buffer, int opcode) {
      if(1 == opcode) {
         this.index = buffer.readUnsignedShort((byte)-126) * -1325302147;
         this.leastSignificantBit = buffer.readUnsignedByte((byte)46) * -1242134525;
         this.mostSignificantBit = buffer.readUnsignedByte((byte)63) * 1331375815;
      }

   }

   void decodeVariantC(ByteBuffer buffer, int opcode) {
      if(1 == opcode) {
         this.index = buffer.readUnsignedShort((byte)-81) * -1325302147;
         this.leastSignificantBit = buffer.readUnsignedByte((byte)27) * -1242134525;
         this.mostSignificantBit = buffer.readUnsignedByte((byte)62) * 1331375815;
      }

   }

   static final boolean checkVarbitAccess(int id, int kind, int check) {
      try {
         SceneTile tile = TileRegistry.loadJrDefinition(id, 151801733);
         // Kind 11 is treated as 10 and kinds 5 through 8 as 4 before the tile is asked. For
         // example, kind 7 queries index 4, while kind 9 passes unchanged.
         if(kind == 11) {
            if(check == -1434771608) {
               throw new IllegalStateException();
            }

            kind = 10;
         }

         if(kind >= 5 && kind <= 8) {
            if(check == -1434771608) {
               throw new IllegalStateException();
            }

            kind = 4;
         }

         return tile.isReadyForIndex(kind, 1880172029);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ia.t(" + ')');
      }
   }

   @Override
   public int getIndex() {
      // Each getter returns its stored field multiplied by a fixed constant rather than the raw
      // field.
      return this.index * 1552575189;
   }

   @Override
   public int getLeastSignificantBit() {
      return this.leastSignificantBit * -870948181;
   }

   @Override
   public int getMostSignificantBit() {
      return this.mostSignificantBit * -1710935305;
   }
}
