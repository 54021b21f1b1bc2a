/*
 * Holds one integer setting decoded from archive group 5 and keeps decoded instances in a 64-entry
 * NodeCache keyed by id. A lookup returns the cached instance when one is present. Otherwise it
 * reads the file, decodes it as a stream of one-byte opcodes ended by a zero byte, and caches the
 * result even when the file is missing, so an absent id resolves to an instance with value 0.
 * Opcode 2 is the only opcode that carries data, an unsigned short stored into value.
 */
package unnamed;

public class SettingDefinition extends Definition {
   static NodeCache cache = new NodeCache(64);
   public int value;

   SettingDefinition() {
      try {
         this.value = 0;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ib.<init>(" + ')');
      }
   }

   void decodeAll(ByteBuffer buffer) {
      while(true) {
         int code = buffer.readUnsignedByte((byte)21);
         if(code == 0) {
            return;
         }

         // decodeOpcode throws only when its check equals 1186158285, so this call and the calls
         // from decodeBlock and decodeRecords always reach the opcode handling.
         this.decodeOpcode(buffer, code, 456641938);
      }
   }

   void decodeOpcode(ByteBuffer buffer, int opcode, int check) {
      try {
         // Opcodes other than 2 read nothing, so the next byte is taken as the following opcode.
         if(2 == opcode) {
            if(check == 1186158285) {
               throw new IllegalStateException();
            }

            this.value = buffer.readUnsignedShort((byte)-85) * 1916989123;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ib.q(" + ')');
      }
   }

   public static SettingDefinition getDefinitionA(int id) {
      SettingDefinition cached = (SettingDefinition)cache.get(id);
      if(null != cached) {
         return cached;
      } else {
         // getDefinitionA through E differ only in the check argument passed to getFile. Each
         // reads group 5 and shares the same cache, so an id decoded by one is returned by the
         // others.
         byte[] data = ConfigIndex.archive.getFile(5, id, 2000998062);
         SettingDefinition def = new SettingDefinition();
         if(data != null) {
            def.decodeRecords(new ByteBuffer(data), 628080573);
         }

         // Caching happens even when data is null, so a missing file is not read again for that id
         // while the entry stays cached.
         cache.put(def, id);
         return def;
      }
   }

   public static SettingDefinition getDefinitionB(int id) {
      SettingDefinition cached = (SettingDefinition)cache.get(id);
      if(null != cached) {
         return cached;
      } else {
         byte[] data = ConfigIndex.archive.getFile(5, id, 1979437039);
         SettingDefinition def = new SettingDefinition();
         if(data != null) {
            def.decodeRecords(new ByteBuffer(data), 628080573);
         }

         cache.put(def, id);
         return def;
      }
   }

   public static SettingDefinition getDefinitionC(int id) {
      SettingDefinition cached = (SettingDefinition)cache.get(id);
      if(null != cached) {
         return cached;
      } else {
         byte[] data = ConfigIndex.archive.getFile(5, id, 2142254649);
         SettingDefinition def = new SettingDefinition();
         if(data != null) {
            def.decodeRecords(new ByteBuffer(data), 628080573);
         }

         cache.put(def, id);
         return def;
      }
   }

   public static SettingDefinition getDefinitionD(int id) {
      SettingDefinition cached = (SettingDefinition)cache.get(id);
      if(null != cached) {
         return cached;
      } else {
         byte[] data = ConfigIndex.archive.getFile(5, id, 1784397832);
         SettingDefinition def = new SettingDefinition();
         if(data != null) {
            def.decodeRecords(new ByteBuffer(data), 628080573);
         }

         cache.put(def, id);
         return def;
      }
   }

   public static SettingDefinition getDefinitionE(int id) {
      SettingDefinition cached = (SettingDefinition)cache.get(id);
      if(null != cached) {
         return cached;
      } else {
         byte[] data = ConfigIndex.archive.getFile(5, id, 2120728565);
         SettingDefinition def = new SettingDefinition();
         if(data != null) {
            def.decodeRecords(new ByteBuffer(data), 628080573);
         }

         cache.put(def, id);
         return def;
      }
   }

   void decodeBlock(ByteBuffer buffer) {
      while(true) {
         int code = buffer.readUnsignedByte((byte)13);
         if(code == 0) {
            return;
         }

         this.decodeOpcode(buffer, code, 591774220);
      }
   }

   public static void clearCache(int id) {
      try {
         // Empties ObjectDefinition2.cache; SettingDefinition.cache keeps its entries.
         ObjectDefinition2.cache.clear();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ib.u(" + ')');
      }
   }

   /**
    * decodeValueA through E each read one unsigned short for opcode 2 and nothing otherwise. A, B
    * and D store it with the same multiplier as decodeOpcode, while C and E use their own.
    */
   void decodeValueA(ByteBuffer buffer, int opcode) {
      if(2 == opcode) {
         this.value = buffer.readUnsignedShort((byte)-92) * 1916989123;
      }

   }

   void decodeValueB(ByteBuffer buffer, int opcode) {
      if(2 == opcode) {
         this.value = buffer.readUnsignedShort((byte)-100) * 1916989123;
      }

   }

   void decodeValueC(ByteBuffer buffer, int opcode) {
      if(2 == opcode) {
         this.value = buffer.readUnsignedShort((byte)-77) * -538594107;
      }

   }

   void decodeValueD(ByteBuffer buffer, int opcode) {
      if(2 == opcode) {
         this.value = buffer.readUnsignedShort((byte)-117) * 1916989123;
      }

   }

   void decodeRecords(ByteBuffer buffer, int check) {
      try {
         while(true) {
            // Decoding relies on a zero byte ending the record. Both paths on that byte return, so
            // check has no effect on the result.
            int code = buffer.readUnsignedByte((byte)22);
            if(code == 0) {
               if(check != 628080573) {
                  return;
               }

               return;
            }

            this.decodeOpcode(buffer, code, 1763455566);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ib.f(" + ')');
      }
   }

   void decodeValueE(ByteBuffer buffer, int opcode) {
      if(2 == opcode) {
         this.value = buffer.readUnsignedShort((byte)-92) * 1689423918;
      }

   }
}
