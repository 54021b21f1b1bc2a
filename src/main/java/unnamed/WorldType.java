/*
 * Defines nineteen WorldType constants, each built with the same string as name and label, and
 * loads a world table over the network. The constructor keeps only the label. tryLoadTable is
 * called repeatedly: the first call starts a request, later calls return false while it is
 * pending, and then one call parses the bytes into the World array, sorts it and returns true.
 * ConnectionHolder.sharedCache carries the pending request between calls and is cleared after
 * success or failure.
 */
package unnamed;

import java.net.URL;

public class WorldType {

   static final WorldType TYPE_15 = new WorldType("15", "15");
   static final WorldType TYPE_8 = new WorldType("8", "8");
   static final WorldType TYPE_10 = new WorldType("10", "10");
   static final WorldType TYPE_16 = new WorldType("16", "16");
   static final WorldType TYPE_12 = new WorldType("12", "12");
   static final WorldType TYPE_7 = new WorldType("7", "7");
   static final WorldType TYPE_14 = new WorldType("14", "14");
   static final WorldType TYPE_17 = new WorldType("17", "17");
   static final WorldType TYPE_6 = new WorldType("6", "6");
   static final WorldType TYPE_1 = new WorldType("1", "1");
   static final WorldType TYPE_11 = new WorldType("11", "11");
   static final WorldType TYPE_2 = new WorldType("2", "2");
   static final WorldType TYPE_9 = new WorldType("9", "9");
   static final WorldType TYPE_3 = new WorldType("3", "3");
   static final WorldType TYPE_5 = new WorldType("5", "5");
   public static final WorldType TYPE_18 = new WorldType("18", "18");
   static final WorldType TYPE_19 = new WorldType("19", "19");
   public static final WorldType TYPE_13 = new WorldType("13", "13");
   static final WorldType TYPE_4 = new WorldType("4", "4");
   public static Session2 loader;
   public final String label;
   static AudioSystem2 fileRequester;
   /** The hint-arrow marks of the open world map; null while none is open. */
   static HintArrowMarkers hintArrowMarkers;
   static final int VERSION_TWELVE = 12;
   static final int VERSION_ONE = 1;
   static final int SLOT_COUNT = 2;


   WorldType(String name, String label) {
      try {
         this.label = label;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ji.<init>(" + ')');
      }
   }

   /**
    * Each call builds a new array holding all nineteen constants in this fixed order; allTypesCopy
    * and allTypesList return the same contents in the same order.
    */
   public static WorldType[] allTypes() {
      return new WorldType[]{TYPE_17, TYPE_8, TYPE_3, TYPE_9, TYPE_12, TYPE_16, TYPE_14, TYPE_11, TYPE_7, TYPE_1, TYPE_18, TYPE_4, TYPE_19, TYPE_10, TYPE_13, TYPE_2, TYPE_5, TYPE_15, TYPE_6};
   }

   public static WorldType[] allTypesCopy() {
      return new WorldType[]{TYPE_17, TYPE_8, TYPE_3, TYPE_9, TYPE_12, TYPE_16, TYPE_14, TYPE_11, TYPE_7, TYPE_1, TYPE_18, TYPE_4, TYPE_19, TYPE_10, TYPE_13, TYPE_2, TYPE_5, TYPE_15, TYPE_6};
   }

   public static WorldType[] allTypesList() {
      return new WorldType[]{TYPE_17, TYPE_8, TYPE_3, TYPE_9, TYPE_12, TYPE_16, TYPE_14, TYPE_11, TYPE_7, TYPE_1, TYPE_18, TYPE_4, TYPE_19, TYPE_10, TYPE_13, TYPE_2, TYPE_5, TYPE_15, TYPE_6};
   }

   // Starts the request on the first call; once the data has arrived, parses and sorts the node table.
   static boolean tryLoadTable(int dummy) {
      // The guard value must be below -545021567. The IllegalStateException thrown otherwise is
      // caught by the inner handler, so the call just returns false.
      try {
         try {
            if(ConnectionHolder.sharedCache == null) {
               if(dummy >= -545021567) {
                  throw new IllegalStateException();
               }

               // The first call only starts the request and returns false; later calls check that
               // same pending handle.
               ConnectionHolder.sharedCache = RankStatus.config.requestFile(new URL(Urls.baseUrl), 1097505066);
               return false;
            }

            if(!ConnectionHolder.sharedCache.isDoneAt(1588021801)) {
               return false;
            }

            if(dummy >= -545021567) {
               throw new IllegalStateException();
            }

            byte[] data = ConnectionHolder.sharedCache.getBytes((byte)-25);
            ByteBuffer buffer = new ByteBuffer(data);
            // The leading unsigned short is read and discarded; the smart-encoded count that
            // follows sizes the World array and bounds the loop.
            buffer.readUnsignedShort(-1338012999);
            World.worldCount = buffer.readSmart((byte)-25) * -186754141;
            ByteTable.worlds = new World[World.worldCount * 233222155];

            for(int index = 0; index < 233222155 * World.worldCount; ++index) {
               if(dummy >= -545021567) {
                  throw new IllegalStateException();
               }

               // Each record is read in this fixed order: a smart id, an unsigned short, two
               // strings, an unsigned byte and an int. index keeps the record's position before
               // sorting.
               World node = ByteTable.worlds[index] = new World();
               node.id = buffer.readSmart((byte)-56) * -1035499069;
               node.count = buffer.readUnsignedShort(-1338012999) * 681399399;
               node.text = buffer.readString(-1116382884);
               node.name = buffer.readString(-1961570771);
               node.level = buffer.readUnsignedByte((byte)36) * -48748069;
               node.population = buffer.readInt((byte)1) * -1623955819;
               node.playerCountChanged(-1);
               node.index = -632490165 * index;
            }

            // Sorts the whole array by World.sortColumns and World.sortOrders, then clears the
            // handle so a later call starts a new request.
            SortUtil2.sortEntries(ByteTable.worlds, 0, ByteTable.worlds.length - 1, World.sortColumns, World.sortOrders, -369663752);
            ConnectionHolder.sharedCache = null;
            return true;
         } catch (Exception e) {
            e.printStackTrace();
            ConnectionHolder.sharedCache = null;
            return false;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ji.m(" + ')');
      }
   }

}
