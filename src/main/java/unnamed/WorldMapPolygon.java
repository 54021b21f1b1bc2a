/*
 * Maps tile coordinates between two rectangular ranges of blocks of 64 tiles per side, one tied to
 * a span of levels and one flat, for the CollisionSource interface. A tile's block is its
 * coordinate shifted right by 6; setTileFlag, hasTile and isSolid test the first range with its
 * levels, while checkFlag, isInBounds and isBlocked test the second. The AreaInfo getters move a
 * tile from the second range into the first, and getRegionData and getLayerData move it back,
 * returning null when the tile is outside. loadObjects, readFrom and writeTo fill all ten fields
 * from a buffer, and static helpers size widgets, post widget-loaded events and reset a definition
 * timer.
 */
package unnamed;

import net.runelite.api.events.WidgetLoaded;
import net.runelite.rs.api.RSWidget;

public class WorldMapPolygon implements CollisionSource {
   static final int MEDIUM_CODE = 34;
   static int sharedCounter;
   public static final int LONG_CODE = 97;
   static final int SHORT_CODE = 16;
   static Archive cachedAsset;
   public static String sharedText;
   // Base tile x of the zone that the zone update packets address, stored as x * -2091576451
   // (read as regionX * -948290091); the matching y is GameState.regionY.
   static int regionX;

   // Field values are stored multiplied by fixed constants and decoded on each read.
   int levelCount;
   /**
    * baseX, baseY, maxBlockX and maxBlockY bound the block range tested, together with plane and
    * levelCount, by setTileFlag, hasTile and isSolid; minX, minY, maxX and maxY bound the range
    * tested by checkFlag, isInBounds and isBlocked.
    */
   int baseX;
   int maxBlockY;
   int maxY;
   int minY;
   int minX;
   int maxBlockX;
   int maxX;
   int baseY;
   int plane;

   WorldMapPolygon() {
      try {
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.<init>(").append(')').toString());
      }
   }

   /**
    * Returns null unless checkFlag places the tile in the min/max block range; otherwise x and y
    * are shifted by the difference between the base and min terms and the result is placed on
    * plane, the first level of the span.
    */
   @Override
   public AreaInfo getDecorTile(int x, int y) {
      if(this.checkFlag(x, y, (byte)4)) {
         int tileX = x + (baseX * 1982013376 - minX * 635162944);
         int tileY = baseY * 361805760 - minY * 788568256 + y;
         return new AreaInfo(plane * 1389733201, tileX, tileY);
      } else {
         return null;
      }
   }

   /**
    * Grows area's bounding box to cover this polygon's min/max range, replacing a side only when
    * this polygon reaches further: an area spanning x blocks 40 to 50 and a polygon spanning 45 to
    * 55 keep minX at 40 and raise maxX to 55.
    */
   @Override
   public void addObject(WorldMapArea area) {
      if(area.minX * 1238532539 > 1016557381 * minX) {
         area.minX = 285360895 * minX;
      }

      if(area.maxX * 225384859 < maxX * 395786901) {
         area.maxX = maxX * -287238257;
      }

      if(area.minY * 963380367 > 884736611 * minY) {
         area.minY = 1441830637 * minY;
      }

      if(area.maxY * 1025105175 < maxY * -627081155) {
         area.maxY = -1598051893 * maxY;
      }

   }

   /**
    * Applies the same widening as addObject, so the area's bounds only grow here; nothing in this
    * method narrows them.
    */
   @Override
   public void removeObject(WorldMapArea area) {
      if(area.minX * 1238532539 > 1016557381 * minX) {
         area.minX = 285360895 * minX;
      }

      if(area.maxX * 225384859 < maxX * 395786901) {
         area.maxX = maxX * -287238257;
      }

      if(area.minY * 963380367 > 884736611 * minY) {
         area.minY = 1441830637 * minY;
      }

      if(area.maxY * 1025105175 < maxY * -627081155) {
         area.maxY = -1598051893 * maxY;
      }

   }

   @Override
   public void clearObject(WorldMapArea area) {
      if(area.minX * -2132214625 > 1016557381 * minX) {
         area.minX = 2053642441 * minX;
      }

      if(area.maxX * -2023953744 < maxX * -834108122) {
         area.maxX = maxX * -287238257;
      }

      if(area.minY * 963380367 > 884736611 * minY) {
         area.minY = -683881159 * minY;
      }

      if(area.maxY * 1988931205 < maxY * -2124128170) {
         area.maxY = -985543584 * maxY;
      }

   }

   /**
    * Same widening as addObject; mode only decides whether an IllegalStateException is thrown in
    * place of the minX, maxX or maxY update.
    */
   @Override
   public void moveObject(WorldMapArea area, int mode) {
      try {
         if(area.minX * 1238532539 > 1016557381 * minX) {
            if(mode <= 801157533) {
               throw new IllegalStateException();
            }

            area.minX = minX * 285360895;
         }

         if(area.maxX * 225384859 < maxX * 395786901) {
            if(mode <= 801157533) {
               throw new IllegalStateException();
            }

            area.maxX = maxX * -287238257;
         }

         if(area.minY * 963380367 > 884736611 * minY) {
            area.minY = 1441830637 * minY;
         }

         if(area.maxY * 1025105175 < maxY * -627081155) {
            if(mode <= 801157533) {
               throw new IllegalStateException();
            }

            area.maxY = -1598051893 * maxY;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.m(").append(')').toString());
      }
   }

   /**
    * Returns true only when level is in [plane, plane + levelCount) and both block coordinates lie
    * within the base and maxBlock bounds inclusive; with plane 0 and levelCount 4, level 4 is
    * already outside. For example x = 3205 gives block 3205 >> 6 = 50, which passes for baseX 48
    * and maxBlockX 52; the shift rounds negatives down, so x = -1 gives block -1.
    */
   @Override
   public boolean setTileFlag(int level, int x, int y, byte flag) {
      try {
         if(level >= plane * 1389733201) {
            if(level < plane * 1389733201 + -1622972483 * levelCount) {
               if(x >> 6 >= baseX * 702057599) {
                  if(flag <= 1) {
                     throw new IllegalStateException();
                  }

                  if(x >> 6 <= maxBlockX * 1257151629 && y >> 6 >= baseY * -1068088609) {
                     if(flag <= 1) {
                        throw new IllegalStateException();
                     }

                     if(y >> 6 <= -1351623663 * maxBlockY) {
                        if(flag <= 1) {
                           throw new IllegalStateException();
                        }

                        return true;
                     }
                  }
               }

               return false;
            }

            if(flag <= 1) {
               throw new IllegalStateException();
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.f(").append(')').toString());
      }
   }

   /**
    * Tests only the min/max block range and ignores any level; both ends are inclusive, so a tile
    * in block maxX still counts.
    */
   @Override
   public boolean checkFlag(int x, int y, byte flag) {
      try {
         if(x >> 6 >= minX * 1016557381 && x >> 6 <= maxX * 395786901) {
            if(flag != 4) {
               throw new IllegalStateException();
            }

            if(y >> 6 >= minY * 884736611) {
               if(flag != 4) {
                  throw new IllegalStateException();
               }

               if(y >> 6 <= maxY * -627081155) {
                  if(flag != 4) {
                     throw new IllegalStateException();
                  }

                  return true;
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.q(").append(')').toString());
      }
   }

   @Override
   public AreaInfo getTileAt(int x, int y) {
      if(!this.checkFlag(x, y, (byte)4)) {
         return null;
      } else {
         int tileX = x + (baseX * 1982013376 - minX * 635162944);
         int tileY = baseY * 361805760 - minY * 788568256 + y;
         return new AreaInfo(plane * 1389733201, tileX, tileY);
      }
   }

   /**
    * Gives the same answer as setTileFlag for the same level, x and y, without the flag argument.
    */
   @Override
   public boolean hasTile(int level, int x, int y) {
      return level >= plane * 1389733201 && level < plane * 1389733201 + -1622972483 * levelCount?(x >> 6 >= baseX * 702057599 && x >> 6 <= maxBlockX * 1257151629 && y >> 6 >= baseY * -1068088609?y >> 6 <= maxBlockY * -1351623663:false):false;
   }

   @Override
   public AreaInfo getTileAtLevel(int level, int x, int y) {
      try {
         if(!this.checkFlag(level, x, (byte)4)) {
            return null;
         } else {
            int tileX = level + (baseX * 1982013376 - minX * 635162944);
            int tileY = baseY * 361805760 - minY * 788568256 + x;
            return new AreaInfo(plane * 1389733201, tileX, tileY);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.o(").append(')').toString());
      }
   }

   /**
    * Same range test as hasTile, written as one boolean expression.
    */
   @Override
   public boolean isSolid(int level, int x, int y) {
      return level >= plane * 1389733201 && level < plane * 1389733201 + -1622972483 * levelCount?(x >> 6 >= baseX * 702057599 && (x >> 6 <= maxBlockX * 1257151629 && y >> 6 >= baseY * -1068088609 && y >> 6 <= maxBlockY * -1351623663)):false;
   }

   /**
    * isInBounds and isBlocked give the same answer as checkFlag for the same x and y.
    */
   @Override
   public boolean isInBounds(int x, int y) {
      return x >> 6 >= minX * 1016557381 && x >> 6 <= maxX * 395786901 && (y >> 6 >= minY * 884736611 && y >> 6 <= maxY * -627081155);
   }

   @Override
   public boolean isBlocked(int x, int y) {
      return x >> 6 >= minX * 1016557381 && x >> 6 <= maxX * 395786901 && (y >> 6 >= minY * 884736611 && y >> 6 <= maxY * -627081155);
   }

   /**
    * Inverse of getTileAt: when setTileFlag accepts the tile it returns {x, y} shifted by the min
    * and base terms in the opposite direction, otherwise null; check only decides whether an
    * IllegalStateException is thrown instead of returning null.
    */
   @Override
   public int[] getRegionData(int level, int x, int y, int check) {
      try {
         if(!this.setTileFlag(level, x, y, (byte)69)) {
            if(check != 1545934424) {
               throw new IllegalStateException();
            }

            return null;
         }

         return new int[]{minX * 635162944 - baseX * 1982013376 + x, minY * 788568256 - baseY * 361805760 + y};
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.w(").append(')').toString());
      }
   }

   /**
    * Same acceptance test and translation as getRegionData, returning null for tiles outside the
    * level span or block range.
    */
   @Override
   public int[] getLayerData(int level, int x, int y) {
      return !this.setTileFlag(level, x, y, (byte)40)?null:new int[]{minX * 635162944 - baseX * 1982013376 + x, minY * 788568256 - baseY * 361805760 + y};
   }

   @Override
   public int[] getHeightData(int level, int x, int y) {
      return !this.setTileFlag(level, x, y, (byte)55)?null:new int[]{minX * 1411685307 - baseX * 1982013376 + x, minY * -829703459 - baseY * -1192098452 + y};
   }

   /**
    * Reads two ints and then eight shorts in a fixed order: plane, levelCount, baseX, baseY,
    * maxBlockX, maxBlockY, minX, minY, maxX, maxY; the buffer must hold the values in exactly that
    * order.
    */
   @Override
   public void loadObjects(ByteBuffer buffer) {
      plane = buffer.readInt((byte)15) * 1084015537;
      levelCount = buffer.readInt((byte)14) * 1623559061;
      baseX = buffer.readShort((byte)-49) * 1609249663;
      baseY = buffer.readShort((byte)-118) * 1826486559;
      maxBlockX = buffer.readShort((byte)-125) * -365525435;
      maxBlockY = buffer.readShort((byte)-35) * 1022924017;
      minX = buffer.readShort((byte)-74) * -1246966899;
      minY = buffer.readShort((byte)-80) * -2098032821;
      maxX = buffer.readShort((byte)-55) * 323141821;
      maxY = buffer.readShort((byte)-7) * -2025253099;
      this.validateState((byte)-81);
   }

   /**
    * Uses the same field order as loadObjects; a change to the layout has to be made in
    * loadObjects, readFrom and writeTo alike.
    */
   @Override
   public void readFrom(ByteBuffer buffer) {
      plane = buffer.readInt((byte)75) * 1084015537;
      levelCount = buffer.readInt((byte)45) * 1623559061;
      baseX = buffer.readShort((byte)-100) * 1609249663;
      baseY = buffer.readShort((byte)-40) * 1826486559;
      maxBlockX = buffer.readShort((byte)-126) * -365525435;
      maxBlockY = buffer.readShort((byte)-78) * 1022924017;
      minX = buffer.readShort((byte)-42) * -1246966899;
      minY = buffer.readShort((byte)-73) * -2098032821;
      maxX = buffer.readShort((byte)-124) * 323141821;
      maxY = buffer.readShort((byte)-84) * -2025253099;
      this.validateState((byte)-17);
   }

   /**
    * Reads from buffer rather than writing to it, in the same order as loadObjects; flag has no
    * effect on the values.
    */
   @Override
   public void writeTo(ByteBuffer buffer, byte flag) {
      try {
         plane = buffer.readInt((byte)35) * 1084015537;
         levelCount = buffer.readInt((byte)89) * 1623559061;
         baseX = buffer.readShort((byte)-35) * 1609249663;
         baseY = buffer.readShort((byte)-113) * 1826486559;
         maxBlockX = buffer.readShort((byte)-86) * -365525435;
         maxBlockY = buffer.readShort((byte)-107) * 1022924017;
         minX = buffer.readShort((byte)-57) * -1246966899;
         minY = buffer.readShort((byte)-43) * -2098032821;
         maxX = buffer.readShort((byte)2) * 323141821;
         maxY = buffer.readShort((byte)-56) * -2025253099;
         this.validateState((byte)-126);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.u(").append(')').toString());
      }
   }

   void noOp() {
   }

   void doNothing() {
   }

   void skip() {
   }

   void pass() {
   }

   /**
    * Returns without doing anything, so the readers apply no check to the values they load.
    */
   void validateState(byte flag) {
      try {
         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.g(").append(')').toString());
      }
   }

   @Override
   public AreaInfo getWallTile(int x, int y) {
      if(!this.checkFlag(x, y, (byte)4)) {
         return null;
      } else {
         int tileX = x + (baseX * 1982013376 - minX * 635162944);
         int tileY = 361805760 * baseY - minY * 788568256 + y;
         return new AreaInfo(plane * 1389733201, tileX, tileY);
      }
   }

   @Override
   public AreaInfo getGroundTile(int x, int y) {
      if(!this.checkFlag(x, y, (byte)4)) {
         return null;
      } else {
         int tileX = x + (baseX * 1122354551 - minX * 237982116);
         int tileY = baseY * 361805760 - minY * 788568256 + y;
         return new AreaInfo(plane * -292336511, tileX, tileY);
      }
   }

   @Override
   public AreaInfo getOverlayTile(int x, int y) {
      if(!this.checkFlag(x, y, (byte)4)) {
         return null;
      } else {
         int tileX = x + (baseX * 1111099192 - minX * -1571189443);
         int tileY = -2017596848 * baseY - minY * 788568256 + y;
         return new AreaInfo(plane * -1333506775, tileX, tileY);
      }
   }

   /**
    * Does nothing when def has no opLists, except that a flag above 48479171 turns that case into
    * a RuntimeException. Otherwise timers is created on first use with one slot per opList and
    * slot index is set to Integer.MAX_VALUE; an index past that length throws
    * ArrayIndexOutOfBoundsException, which is wrapped. An existing timers array is reused as it
    * is.
    */
   static final void resetLimit(Definition2 def, int index, int flag) {
      try {
         if(def.opLists == null) {
            if(flag <= 48479171) {
               return;
            }

            throw new RuntimeException();
         } else {
            if(def.timers == null) {
               if(flag <= 48479171) {
                  throw new IllegalStateException();
               }

               def.timers = new int[def.opLists.length];
            }

            def.timers[index] = 2147483647;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.d(").append(')').toString());
      }
   }

   /**
    * Runs the client's onLoad listener for the group first, then posts a RuneLite WidgetLoaded
    * event only if the client's widget table exists and has an entry for groupId; a groupId past
    * the table's length throws ArrayIndexOutOfBoundsException.
    */
   static void notifyWidgetLoaded(int groupId, byte flag) {
      client.copy$runWidgetOnLoadListener(groupId, flag);
      RSWidget[][] widgets = TextureLoader.client.getWidgets();
      boolean containsWidget = widgets != null && widgets[groupId] != null;
      if(containsWidget) {
         WidgetLoaded loaded = new WidgetLoaded();
         loaded.setGroupId(groupId);
         TextureLoader.client.getCallbacks().post(loaded);
      }

   }

   /**
    * Resolves the widget's width and height from its raw values and size modes against the parent
    * size targetX and targetY, then queues the widget's listener when notify is set and the size
    * changed.
    */
   static void updateWidget(Definition2 widget, int targetX, int targetY, boolean notify, byte flag) {
      try {
         // Sizes before the update, compared at the end to decide whether the listener runs.
         int prevOffsetX = widget.width * 1716081883;
         int prevOffsetY = 1656646737 * widget.height;
         // Mode 0 copies the raw value, mode 1 subtracts it from the target, and mode 2 treats it
         // as a fraction of 16384: raw 8192 against a target of 512 gives 512 * 8192 >> 14 = 256.
         // Any other mode leaves width unchanged at this step.
         if(widget.widthMode * 1628640897 == 0) {
            if(flag == 8) {
               return;
            }

            widget.width = widget.rawWidth * 371506789;
         } else if(1628640897 * widget.widthMode == 1) {
            widget.width = 462325587 * (targetX - -2001402777 * widget.rawWidth);
         } else if(widget.widthMode * 1628640897 == 2) {
            if(flag == 8) {
               return;
            }

            widget.width = (targetX * (-2001402777 * widget.rawWidth) >> 14) * 462325587;
         }

         if(-709256449 * widget.heightMode == 0) {
            widget.height = -2032525945 * widget.rawHeight;
         } else if(-709256449 * widget.heightMode == 1) {
            if(flag == 8) {
               throw new IllegalStateException();
            }

            widget.height = 1011506353 * (targetY - widget.rawHeight * 1202342839);
         } else if(widget.heightMode * -709256449 == 2) {
            if(flag == 8) {
               throw new IllegalStateException();
            }

            widget.height = 1011506353 * (1202342839 * widget.rawHeight * targetY >> 14);
         }

         // Mode 4 derives width from height with the scaleX:scaleY ratio, so it runs after both
         // ordinary modes have set height; height 100, scaleX 4 and scaleY 3 give 100 * 4 / 3 =
         // 133. A zero scaleY throws ArithmeticException.
         if(widget.widthMode * 1628640897 == 4) {
            if(flag == 8) {
               throw new IllegalStateException();
            }

            widget.width = 462325587 * (widget.height * 1656646737 * (206556853 * widget.scaleX) / (-1047989223 * widget.scaleY));
         }

         // Runs after the width step above, so when both modes are 4, height is derived from a
         // width that was itself derived from the previous height.
         if(-709256449 * widget.heightMode == 4) {
            if(flag == 8) {
               throw new IllegalStateException();
            }

            widget.height = 1011506353 * (widget.width * 1716081883 * (-1047989223 * widget.scaleY) / (206556853 * widget.scaleX));
         }

         // A widget with content type 1337 is stored as client.viewportComponent.
         if(-581762425 * widget.contentType == 1337) {
            if(flag == 8) {
               throw new IllegalStateException();
            }

            client.viewportComponent = widget;
         }

         // The listener is queued only when notify is set, a listener exists and width or height
         // differs from the values read at the start; an unchanged size returns without queuing
         // anything.
         if(notify) {
            if(flag == 8) {
               throw new IllegalStateException();
            }

            if(null != widget.listener) {
               if(flag == 8) {
                  throw new IllegalStateException();
               }

               if(1716081883 * widget.width == prevOffsetX) {
                  if(flag == 8) {
                     throw new IllegalStateException();
                  }

                  if(prevOffsetY == 1656646737 * widget.height) {
                     return;
                  }

                  if(flag == 8) {
                     throw new IllegalStateException();
                  }
               }

               // The CameraTarget carries the widget and its listener script into
               // client.scriptQueue.
               CameraTarget cameraTarget = new CameraTarget();
               cameraTarget.widget = widget;
               cameraTarget.script = widget.listener;
               client.scriptQueue.add(cameraTarget);
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("p.ic(").append(')').toString());
      }
   }
}
