/*
 * Static helpers for scene and archive upkeep. flushPending advances the two pending archive
 * loads, and lookupLayer fetches a cached ChunkCache2 by a packed key. refreshSlotState fills a
 * CacheEntry's id, kind and rotation from the object tag that the scene cache holds at the entry's
 * level and coordinates. Each method works only through static fields of other classes.
 */
package unnamed;

public class ScriptUtil {
   static final int BUFFER_SIZE = 4;
   public static final int TYPE_NONE = 1;
   static int cursorX;
   public static final int TYPE_FIVE = 5;
   public static final int TYPE_EIGHT = 8;
   static int[] slotIndices;
   public static final int TYPE_TWO = 2;
   public static CameraTarget currentTarget;

   static final void flushPending(byte flag) {
      try {
         if(null != Archive.primaryPending) {
            Archive.primaryPending.updateChecked(1695674671);
         }

         if(null != MapArchiveIds.pending) {
            // When flag is 8 the method returns before updating MapArchiveIds.pending, so only the
            // primary archive advances on that call.
            if(flag == 8) {
               return;
            }

            MapArchiveIds.pending.updateChecked(28665214);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "i.fm(" + ')');
      }
   }

   static ChunkCache2 lookupLayer(int group, int sub, int index, int mode) {
      try {
         // MouseHandler.packKey combines the group, sub and index values into the single key that
         // ObjectRenderer.cache is read with.
         return (ChunkCache2)ObjectRenderer.cache.read(MouseHandler.packKey(group, sub, index, 1909006131));
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "i.f(" + ')');
      }
   }

   static final void refreshSlotState(CacheEntry entry, int check) {
      try {
         long result = 0L;
         int id = -1;
         int kind = 0;
         int rotation = 0;
         // The slotType value, as multiplied here, selects which tag is fetched: 0 gives a
         // boundary, 1 a wall decoration, 2 a game object and 3 a floor decoration. Any other type
         // leaves result at 0.
         if(0 == -1471611383 * entry.slotType) {
            if(check != -527387190) {
               throw new IllegalStateException();
            }

            result = MovementHandler.cache.getBoundaryTag(entry.level * 1439936951, entry.x * 1059464897, entry.y * -1306474107);
         }

         if(entry.slotType * -1471611383 == 1) {
            if(check != -527387190) {
               // For type 1 a mismatched check returns early and leaves the entry unchanged, where
               // the other types throw instead.
               return;
            }

            result = MovementHandler.cache.getWallDecorationTag(1439936951 * entry.level, entry.x * 1059464897, entry.y * -1306474107);
         }

         if(2 == -1471611383 * entry.slotType) {
            if(check != -527387190) {
               throw new IllegalStateException();
            }

            result = MovementHandler.cache.getGameObjectTag(1439936951 * entry.level, 1059464897 * entry.x, entry.y * -1306474107);
         }

         if(entry.slotType * -1471611383 == 3) {
            if(check != -527387190) {
               throw new IllegalStateException();
            }

            result = MovementHandler.cache.getFloorDecorationTag(1439936951 * entry.level, 1059464897 * entry.x, -1306474107 * entry.y);
         }

         // A zero tag skips the flag lookup, so the entry receives id -1 with kind and rotation 0.
         if(result != 0L) {
            int flags = MovementHandler.cache.getObjectFlags(1439936951 * entry.level, 1059464897 * entry.x, -1306474107 * entry.y, result);
            id = ObjectDefinition5.unpackBitField(result);
            // kind is the low five bits of flags and rotation is bits 6 and 7. For flags 202
            // (binary 11001010) that gives kind 10 and rotation 3.
            kind = flags & 31;
            rotation = flags >> 6 & 3;
         }

         entry.id = 1995353711 * id;
         entry.kind = -548170659 * kind;
         entry.rotation = -1350758629 * rotation;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "i.hm(" + ')');
      }
   }

   ScriptUtil() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "i.<init>(" + ')');
      }
   }
}
