/*
 * Maintains a world map held as a grid of ObjectRenderer squares plus an optional overview image.
 * A load method reads map and landscape data from an archive into a DataCache, sizes the grid from
 * its minimum and maximum coordinates, fills every cell and finally sets ready. The draw and
 * lookup methods turn a visible map rectangle into a clamped span of grid cells through
 * getRegionBounds, take their zoom from the client, and place each square on screen from its
 * region coordinates relative to the decoded offset. A lazily rebuilt index from slot id to
 * visible icons feeds the blinking dots drawn over the overview image, and the started flag allows
 * only one load per instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.runelite.api.InventoryID;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.rs.api.RSWorldMapManager;

/**
 * Implements RSWorldMapManager; the overridden getters near the end expose the decoded surface
 * offset, the loaded state and the client zoom through that interface.
 */
public final class WorldMapController implements RSWorldMapManager {
   static final int DEFAULT_ID = 65;
   /**
    * Passed unchanged to every square's renderLevel call, together with floorArchive and textures.
    */
   final Archive objectArchive;
   int tileRows;
   /**
    * Decoded from the object group at load time only when that file exists; while it is null both
    * highlight-drawing methods return without drawing anything.
    */
   ChunkCache2 overview;
   /**
    * Encoded ceiling of the zoom used by the latest grid render, written by the render methods
    * before any square is drawn.
    */
   public int zoomLevel;
   /**
    * Index from slot id to the list of visible icons with that slot; null means stale, and the
    * highlight methods rebuild it on first use.
    */
   HashMap iconsByKey;
   final Archive floorArchive;
   /**
    * Indexed [column][row] relative to the map data's minimum X and Y, so cell (0, 0) is the
    * square at (minX, minY); after a successful load no cell is null.
    */
   ObjectRenderer[][] squares;
   /**
    * Parsed map and landscape tables; getRegionBounds reads its minimums to convert chunk
    * coordinates into grid indices, so it must be set before any bounds are computed.
    */
   DataCache mapData;
   /**
    * One ClipMasks per integer zoom key, created on first use by the render methods; entries are
    * only added, never removed, in this class.
    */
   HashMap zoomCache;
   /**
    * Shared with every ObjectRenderer built during load rather than stored per square.
    */
   final HashMap iconLookup;
   /**
    * Set at the start of a load and never cleared here, so a second load call on the same instance
    * returns at once, even if the first parse failed.
    */
   boolean started;
   // Coordinate and size fields hold encoded values; every read multiplies by the matching decoding constant.
   int offsetX;
   int offsetY;
   int tileColumns;

   /**
    * Rebuilds the index on every call, then returns the live field rather than a copy, so a later
    * rebuild clears the same map the caller holds.
    */
   public HashMap getIconMap() {
      this.rebuildIconMap((byte)109);
      return this.iconsByKey;
   }

   /**
    * Guard-checked twin of drawIconHighlights: a guard other than -2144548575 ends the call early
    * or throws IllegalStateException, depending on the branch. Because cycle % period is evaluated
    * whenever cycle is positive, period must then be non-zero or an ArithmeticException is raised
    * and wrapped.
    */
   public void drawHighlightedIcons(int x1, int y1, int width, int height, HashSet ids, int cycle, int period, int guard) {
      try {
         if(null == this.overview) {
            return;
         }

         // The overview is drawn on every call; only the dots on top of it blink.
         this.overview.drawScaled(x1, y1, width, height);
         if(cycle > 0) {
            if(guard != -2144548575) {
               return;
            }

            // Icons blink: they are drawn only during the first half of each period.
            if(cycle % period < period / 2) {
               if(this.iconsByKey == null) {
                  if(guard != -2144548575) {
                     throw new IllegalStateException();
                  }

                  this.rebuildIconMap((byte)14);
               }

               // Each element of ids must be an Integer, because of the cast below; ids that have
               // no entry in the index are skipped.
               Iterator idIterator = ids.iterator();

               while(idIterator.hasNext()) {
                  if(guard != -2144548575) {
                     throw new IllegalStateException();
                  }

                  int id = ((Integer)idIterator.next()).intValue();
                  List icons = (List)this.iconsByKey.get(Integer.valueOf(id));
                  if(icons == null) {
                     if(guard != -2144548575) {
                        throw new IllegalStateException();
                     }
                     continue;
                  }

                  Iterator iconIterator = icons.iterator();

                  while(iconIterator.hasNext()) {
                     if(guard != -2144548575) {
                        throw new IllegalStateException();
                     }

                     MenuTimer icon = (MenuTimer)iconIterator.next();
                     // Scales a tile position across the whole map to overview pixels: with width
                     // 200, 1000 tile columns and an icon 500 tiles past the offset, x is x1 +
                     // 100; Y is measured up from the bottom edge because it is subtracted from y1
                     // + height.
                     Drawing.fillCircleAlpha(x1 + (icon.position.localX * 1225620013 - this.offsetX * -1459928419) * width / (this.tileColumns * 1729323633), y1 + height - (icon.position.localY * 154740833 - this.offsetY * 1364441271) * height / (-395718741 * this.tileRows), 2, 16776960, 256);
                  }
               }
            } else if(guard != -2144548575) {
               throw new IllegalStateException();
            }
         }

      } catch (RuntimeException exception) {
         // Rethrows any runtime failure wrapped with a short tag for this method; each wrapped
         // method in the class uses its own tag.
         throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("al.o(").append(')').toString());
      }
   }

   /**
    * Drops the index so the next highlight draw rebuilds it from the squares; clearIconIndex,
    * resetCachesInstance, clearIconsCache, resetIcons and flushIcons do the same thing.
    */
   public final void invalidateIcons() {
      this.iconsByKey = null;
   }

   /**
    * Texture entries received by the constructor and handed to each square's renderLevel.
    */
   CacheEntry2[] textures;
   /**
    * Renders the visible squares in two passes: first each square draws itself at the current
    * zoom, then, after the saved raster target and clip are restored, each square is told its
    * screen position and size. Guard -68386218 makes the loops throw, or in one spot return.
    */
   public final void drawRegion(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int guard) {
      try {
         // Saves the raster buffer, its size and the clip so they can be put back after the
         // per-square rendering pass.
         int[] savedPixels = Drawing.rasterPixels;
         int savedWidth = Drawing.rasterWidth;
         int savedHeight = Drawing.rasterHeight;
         int[] savedClip = new int[4];
         Drawing.getClip(savedClip);
         TileBounds TileBounds = this.getRegionBounds(x1, y1, x2, y2, -1406235466);
         // The span arguments are passed but have no effect, since getWorldMapZoom2 returns the
         // client's world map zoom.
         float zoom = this.getWorldMapZoom2(x4 - x3, x2 - x1, 806771598);
         // Zoom is rounded up to pick the cache key: 1.5 gives key 2, and exactly 2.0 also gives
         // 2.
         int zoomKey = (int)Math.ceil((double)zoom);
         this.zoomLevel = zoomKey * 1378404361;
         // Builds and initialises the ClipMasks for a zoom key only the first time that key is
         // seen, so later frames at the same zoom reuse it.
         if(!this.zoomCache.containsKey(Integer.valueOf(zoomKey))) {
            if(guard == -68386218) {
               throw new IllegalStateException();
            }

            ClipMasks zoomcache = new ClipMasks(zoomKey);
            zoomcache.initIfNeededChecked(1551779144);
            this.zoomCache.put(Integer.valueOf(zoomKey), zoomcache);
         }

         // Inclusive last indices, which is why the first pass loops with <= while the second pass
         // uses < on start + size; both cover the same cells.
         int lastColumn = 1588021801 * TileBounds.startX + 1976624405 * TileBounds.width - 1;
         int lastRow = TileBounds.startY * 2138505015 + -698663527 * TileBounds.height - 1;

         for(int column = 1588021801 * TileBounds.startX; column <= lastColumn; ++column) {
            if(guard == -68386218) {
               throw new IllegalStateException();
            }

            for(int row = 2138505015 * TileBounds.startY; row <= lastRow; ++row) {
               if(guard == -68386218) {
                  throw new IllegalStateException();
               }

               this.squares[column][row].renderLevel(zoomKey, (ClipMasks)this.zoomCache.get(Integer.valueOf(zoomKey)), this.textures, this.floorArchive, this.objectArchive, 518389076);
            }
         }

         // Restores the raster target and clip saved on entry, so the icon placement and anything
         // drawn afterwards uses the caller's target rather than whatever was left by renderLevel.
         Drawing.setRasterTarget(savedPixels, savedWidth, savedHeight);
         Drawing.setClip(savedClip);
         // On-screen size of one 64-tile square: zoom 2.0 gives 128 pixels; the cast truncates, so
         // zoom 1.3 gives 83.
         int tileSize = (int)(64.0F * zoom);
         // Map coordinate shown at the left and top of the view: the decoded offset plus the view
         // start.
         int originX = x1 + this.offsetX * -1459928419;
         int originY = y1 + this.offsetY * 1364441271;

         for(int column = TileBounds.startX * 1588021801; column < TileBounds.startX * 1588021801 + TileBounds.width * 1976624405; ++column) {
            if(guard == -68386218) {
               return;
            }

            for(int row = TileBounds.startY * 2138505015; row < TileBounds.startY * 2138505015 + -698663527 * TileBounds.height; ++row) {
               if(guard == -68386218) {
                  throw new IllegalStateException();
               }

               // X grows rightward from x3 while Y is flipped upward from y4; the extra 64 puts
               // the square's top edge, not its bottom edge, into the position. With tileSize 128
               // and a square 64 tiles right of the origin, x is x3 + 128.
               this.squares[column][row].moveIcon(x3 + (this.squares[column][row].regionX * 792205760 - originX) * tileSize / 64, y4 - (64 + (this.squares[column][row].regionY * 1218085056 - originY)) * tileSize / 64, tileSize, (byte) -87);
            }
         }

      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("al.q(").append(')').toString());
      }
   }

   /**
    * Places each visible square's icons at that square's screen position through collectIcons with
    * set1, optionally ticking them first when flag is true, then lets every visible square draw
    * the icons in set2 when set2 is present and cycle is positive. A guard of zero or more throws
    * IllegalStateException.
    */
   public final void drawMapWithOverlays(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, HashSet set1, HashSet set2, int cycle, int period, boolean flag, byte guard) {
      try {
         TileBounds TileBounds = this.getRegionBounds(x1, y1, x2, y2, -1232626049);
         float zoom = this.getWorldMapZoom2(x4 - x3, x2 - x1, 1286305227);
         int tileSize = (int)(64.0F * zoom);
         int originX = x1 + this.offsetX * -1459928419;
         int originY = y1 + this.offsetY * 1364441271;

         for(int column = 1588021801 * TileBounds.startX; column < TileBounds.width * 1976624405 + 1588021801 * TileBounds.startX; ++column) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            for(int row = 2138505015 * TileBounds.startY; row < TileBounds.height * -698663527 + TileBounds.startY * 2138505015; ++row) {
               // When flag is true, tickIcons runs on a square before its icons are collected in
               // the same pass.
               if(flag) {
                  if(guard >= 0) {
                     throw new IllegalStateException();
                  }

                  this.squares[column][row].tickIcons((byte)5);
               }

               this.squares[column][row].collectIcons(x3 + tileSize * (this.squares[column][row].regionX * 792205760 - originX) / 64, y4 - (64 + (this.squares[column][row].regionY * 1218085056 - originY)) * tileSize / 64, tileSize, set1, 893970699);
            }
         }

         // The set2 pass runs only when set2 is non-null and cycle is positive; otherwise nothing
         // more is drawn.
         if(null != set2) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            if(cycle > 0) {
               if(guard >= 0) {
                  throw new IllegalStateException();
               }

               for(int column = TileBounds.startX * 1588021801; column < 1976624405 * TileBounds.width + TileBounds.startX * 1588021801; ++column) {
                  for(int row = TileBounds.startY * 2138505015; row < TileBounds.startY * 2138505015 + -698663527 * TileBounds.height; ++row) {
                     this.squares[column][row].drawSetIcons(set2, cycle, period, (byte) -70);
                  }
               }

               return;
            }
         }

      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("al.w(").append(')').toString());
      }
   }

   /**
    * Clamps the view-to-map ratio to 1 through 8 and snaps it to a whole number when within 0.05:
    * 300/100 gives 3.0, 297/100 gives 2.97 which snaps to 3.0, 250/100 stays 2.5, and 1000/100 is
    * capped at 8.0.
    */
   float computeZoomFactor(int span, int mapSpan) {
      float ratio = (float)span / (float)mapSpan;
      if(ratio > 8.0F) {
         return 8.0F;
      } else if(ratio < 1.0F) {
         return 1.0F;
      } else {
         int rounded = Math.round(ratio);
         return Math.abs((float)rounded - ratio) < 0.05F?(float)rounded:ratio;
      }
   }

   /**
    * Returns what each visible square reports through findIconsInRange for the point (x5, y4), in
    * column-major order. Returns an empty list before the map is ready. Guard 2037151726 throws
    * IllegalStateException.
    */
   public List getObjectsAt(int x1, int y1, int x2, int y2, int x3, int y3, int span, int x4, int x5, int y4, int guard) {
      try {
         LinkedList objects = new LinkedList();
         if(!this.ready) {
            if(guard == 2037151726) {
               throw new IllegalStateException();
            }

            return objects;
         }

         TileBounds TileBounds = this.getRegionBounds(x1, y1, x2, y2, -1455088394);
         // Uses the client's zoom; the span argument does not change it.
         float zoom = this.getWorldMapZoom2(span, x2 - x1, 1249403507);
         int tileSize = (int)(64.0F * zoom);
         int originX = x1 + this.offsetX * -1459928419;
         int originY = y1 + this.offsetY * 1364441271;

         for(int column = TileBounds.startX * 1588021801; column < 1588021801 * TileBounds.startX + TileBounds.width * 1976624405; ++column) {
            if(guard == 2037151726) {
               throw new IllegalStateException();
            }

            for(int row = TileBounds.startY * 2138505015; row < TileBounds.height * -698663527 + 2138505015 * TileBounds.startY; ++row) {
               // The vertical base of each square is y3 + x4, and the point tested is (x5, y4).
               List found = this.squares[column][row].findIconsInRange(x3 + tileSize * (792205760 * this.squares[column][row].regionX - originX) / 64, y3 + x4 - (64 + (this.squares[column][row].regionY * 1218085056 - originY)) * tileSize / 64, tileSize, x5, y4, -1237576843);
               if(!found.isEmpty()) {
                  if(guard == 2037151726) {
                     throw new IllegalStateException();
                  }

                  objects.addAll(found);
               }
            }
         }

         return objects;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("al.u(").append(')').toString());
      }
   }

   /**
    * Converts a map-space rectangle (x1, y1) to (x2, y2) into a span of grid cells: it adds the
    * decoded offset, divides by 64 to get chunk indices, subtracts the map minimum, then clamps
    * the span to the squares array. Start and size are stored encoded in TileBounds. A guard of
    * -629971645 or more throws when clamping on the left, right or bottom.
    */
   TileBounds getRegionBounds(int x1, int y1, int x2, int y2, int guard) {
      try {
         TileBounds TileBounds = new TileBounds(this);
         int worldX1 = this.offsetX * -1459928419 + x1;
         int worldY1 = 1364441271 * this.offsetY + y1;
         int worldX2 = this.offsetX * -1459928419 + x2;
         int worldY2 = y2 + this.offsetY * 1364441271;
         // Integer division maps each 64-unit band to one chunk: world X 130 falls in chunk 2 and
         // world X 191 also does.
         int chunkX1 = worldX1 / 64;
         int chunkY1 = worldY1 / 64;
         int chunkX2 = worldX2 / 64;
         int chunkY2 = worldY2 / 64;
         // Both end chunks are included, so chunks 2 to 4 give a width of 3.
         TileBounds.width = 671236669 * (1 + (chunkX2 - chunkX1));
         TileBounds.height = -1591687511 * (1 + chunkY2 - chunkY1);
         // Rebases the start onto the grid, whose column 0 is mapData's minimum X.
         TileBounds.startX = -1862798823 * (chunkX1 - this.mapData.getMinX((byte) -4));
         TileBounds.startY = -894638457 * (chunkY1 - this.mapData.getMinY(1018774760));
         // A span starting left of the grid is shortened by the start offset and then starts at
         // column 0.
         if(TileBounds.startX * 1588021801 < 0) {
            if(guard >= -629971645) {
               throw new IllegalStateException();
            }

            TileBounds.width += -1421001275 * TileBounds.startX;
            TileBounds.startX = 0;
         }

         // A span running past the last column is cut so that start plus width equals the column
         // count.
         if(TileBounds.startX * 1588021801 > this.squares.length - 1976624405 * TileBounds.width) {
            if(guard >= -629971645) {
               throw new IllegalStateException();
            }

            TileBounds.width = 671236669 * (this.squares.length - 1588021801 * TileBounds.startX);
         }

         // The same clamping is applied to rows, using the length of column 0 as the row count,
         // since every column is allocated with the same length.
         if(TileBounds.startY * 2138505015 < 0) {
            if(guard >= -629971645) {
               throw new IllegalStateException();
            }

            TileBounds.height += -1395456689 * TileBounds.startY;
            TileBounds.startY = 0;
         }

         if(TileBounds.startY * 2138505015 > this.squares[0].length - -698663527 * TileBounds.height) {
            TileBounds.height = -1591687511 * (this.squares[0].length - 2138505015 * TileBounds.startY);
         }

         // Last limit so width and height never exceed the grid size even after the adjustments
         // above.
         TileBounds.width = Math.min(1976624405 * TileBounds.width, this.squares.length) * 671236669;
         TileBounds.height = Math.min(TileBounds.height * -698663527, this.squares[0].length) * -1591687511;
         return TileBounds;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("al.g(").append(')').toString());
      }
   }

   /**
    * Reports whether a load has completed; the guard argument has no effect on the result.
    */
   public boolean checkReady(int guard) {
      try {
         return this.ready;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("al.l(").append(')').toString());
      }
   }

   /**
    * Applies the same clamp-and-snap rule as computeZoomFactor, with identical results for the
    * same inputs.
    */
   float computeScaleFactor(int span, int mapSpan) {
      float ratio = (float)span / (float)mapSpan;
      if(ratio > 8.0F) {
         return 8.0F;
      } else if(ratio < 1.0F) {
         return 1.0F;
      } else {
         int rounded = Math.round(ratio);
         return Math.abs((float)rounded - ratio) < 0.05F?(float)rounded:ratio;
      }
   }

   /**
    * Rebuilds the slot-to-icons index from every square in the grid; a guard of 2 or less throws
    * IllegalStateException.
    */
   void rebuildIconMap(byte guard) {
      try {
         // Reuses the existing map object when there is one, so callers holding it see the rebuilt
         // contents.
         if(this.iconsByKey == null) {
            if(guard <= 2) {
               throw new IllegalStateException();
            }

            this.iconsByKey = new HashMap();
         }

         // Emptied before the scan so icons no longer present in the squares drop out of the
         // index.
         this.iconsByKey.clear();

         for(int column = 0; column < this.squares.length; ++column) {
            if(guard <= 2) {
               throw new IllegalStateException();
            }

            for(int row = 0; row < this.squares[column].length; ++row) {
               Iterator iconIterator = this.squares[column][row].allIcons(722163590).iterator();

               while(iconIterator.hasNext()) {
                  if(guard <= 2) {
                     throw new IllegalStateException();
                  }

                  MenuTimer icon = (MenuTimer)iconIterator.next();
                  // Only visible icons are indexed; hidden ones are never highlighted.
                  if(!icon.isVisible(1639515726)) {
                     if(guard <= 2) {
                        throw new IllegalStateException();
                     }
                     continue;
                  }

                  // Icons sharing a slot go into one list in scan order, column by column and then
                  // row by row.
                  int elementId = icon.getSlot(2072850116);
                  if(!this.iconsByKey.containsKey(Integer.valueOf(elementId))) {
                     if(guard <= 2) {
                        throw new IllegalStateException();
                     }

                     LinkedList icons = new LinkedList();
                     icons.add(icon);
                     this.iconsByKey.put(Integer.valueOf(elementId), icons);
                     continue;
                  }

                  ((List)this.iconsByKey.get(Integer.valueOf(elementId))).add(icon);
               }
            }
         }

      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("al.x(").append(')').toString());
      }
   }

   /**
    * Rebuilds the index on every call, like getIconMap, and returns the live map; the guard
    * argument is not checked.
    */
   public HashMap fetchIconMap(int guard) {
      try {
         this.rebuildIconMap((byte)58);
         return this.iconsByKey;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("al.e(").append(')').toString());
      }
   }

   /**
    * False until a load finishes building the grid; the object lookups return nothing while it is
    * false.
    */
   boolean ready;

   /**
    * Same two-pass render as drawRegion without the guard checks: renderLevel on each visible
    * square, restore the raster target and clip, then moveIcon with each square's screen position.
    */
   public final void drawTileGrid(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
      int[] savedPixels = Drawing.rasterPixels;
      int savedWidth = Drawing.rasterWidth;
      int savedHeight = Drawing.rasterHeight;
      int[] savedClip = new int[4];
      Drawing.getClip(savedClip);
      TileBounds TileBounds = this.getRegionBounds(x1, y1, x2, y2, -648132293);
      float zoom = this.getWorldMapZoom2(x4 - x3, x2 - x1, 1466364957);
      int zoomKey = (int)Math.ceil((double)zoom);
      this.zoomLevel = zoomKey * 2040938233;
      if(!this.zoomCache.containsKey(Integer.valueOf(zoomKey))) {
         ClipMasks zoomcache = new ClipMasks(zoomKey);
         zoomcache.initIfNeededChecked(1097267852);
         this.zoomCache.put(Integer.valueOf(zoomKey), zoomcache);
      }

      int lastColumn = 1588021801 * TileBounds.startX + 1976624405 * TileBounds.width - 1;
      int lastRow = TileBounds.startY * 2138505015 + -698663527 * TileBounds.height - 1;

      for(int column = 1588021801 * TileBounds.startX; column <= lastColumn; ++column) {
         for(int row = 2138505015 * TileBounds.startY; row <= lastRow; ++row) {
            this.squares[column][row].renderLevel(zoomKey, (ClipMasks)this.zoomCache.get(Integer.valueOf(zoomKey)), this.textures, this.floorArchive, this.objectArchive, 1677497427);
         }
      }

      Drawing.setRasterTarget(savedPixels, savedWidth, savedHeight);
      Drawing.setClip(savedClip);
      int tileSize = (int)(64.0F * zoom);
      int originX = x1 + this.offsetX * -1459928419;
      int originY = y1 + this.offsetY * 1364441271;

      for(int column = TileBounds.startX * 1588021801; column < TileBounds.startX * 1588021801 + TileBounds.width * 1976624405; ++column) {
         for(int row = 2138505015 * TileBounds.startY; row < TileBounds.startY * 2138505015 + -698663527 * TileBounds.height; ++row) {
            this.squares[column][row].moveIcon(x3 + (this.squares[column][row].regionX * 792205760 - originX) * tileSize / 64, y4 - (64 + (this.squares[column][row].regionY * 1218085056 - originY)) * tileSize / 64, tileSize, (byte) -127);
         }
      }

   }

   /**
    * Also the drawRegion render without guard checks, producing the same placement for the same
    * inputs.
    */
   public final void drawTileGridScaled(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
      int[] savedPixels = Drawing.rasterPixels;
      int savedWidth = Drawing.rasterWidth;
      int savedHeight = Drawing.rasterHeight;
      int[] savedClip = new int[4];
      Drawing.getClip(savedClip);
      TileBounds TileBounds = this.getRegionBounds(x1, y1, x2, y2, -1567570174);
      float zoom = this.getWorldMapZoom2(x4 - x3, x2 - x1, 932419400);
      int zoomKey = (int)Math.ceil((double)zoom);
      this.zoomLevel = zoomKey * 1378404361;
      if(!this.zoomCache.containsKey(Integer.valueOf(zoomKey))) {
         ClipMasks zoomcache = new ClipMasks(zoomKey);
         zoomcache.initIfNeededChecked(1752074218);
         this.zoomCache.put(Integer.valueOf(zoomKey), zoomcache);
      }

      int lastColumn = 1588021801 * TileBounds.startX + 1976624405 * TileBounds.width - 1;
      int lastRow = TileBounds.startY * 2138505015 + -698663527 * TileBounds.height - 1;

      for(int column = 1588021801 * TileBounds.startX; column <= lastColumn; ++column) {
         for(int row = 2138505015 * TileBounds.startY; row <= lastRow; ++row) {
            this.squares[column][row].renderLevel(zoomKey, (ClipMasks)this.zoomCache.get(Integer.valueOf(zoomKey)), this.textures, this.floorArchive, this.objectArchive, -287559336);
         }
      }

      Drawing.setRasterTarget(savedPixels, savedWidth, savedHeight);
      Drawing.setClip(savedClip);
      int tileSize = (int)(64.0F * zoom);
      int originX = x1 + this.offsetX * -1459928419;
      int originY = y1 + this.offsetY * 1364441271;

      for(int column = TileBounds.startX * 1588021801; column < TileBounds.startX * 1588021801 + TileBounds.width * 1976624405; ++column) {
         for(int row = 2138505015 * TileBounds.startY; row < TileBounds.startY * 2138505015 + -698663527 * TileBounds.height; ++row) {
            this.squares[column][row].moveIcon(x3 + (this.squares[column][row].regionX * 792205760 - originX) * tileSize / 64, y4 - (64 + (this.squares[column][row].regionY * 1218085056 - originY)) * tileSize / 64, tileSize, (byte) -124);
         }
      }

   }

   /**
    * Unguarded form of drawMapWithOverlays: ticks when flag is true, collects icons with set1,
    * then draws set2 only when it is non-null and cycle is positive.
    */
   public final void drawMapWithSets(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, HashSet set1, HashSet set2, int cycle, int period, boolean flag) {
      TileBounds TileBounds = this.getRegionBounds(x1, y1, x2, y2, -1172802212);
      float zoom = this.getWorldMapZoom2(x4 - x3, x2 - x1, 589045436);
      int tileSize = (int)(64.0F * zoom);
      int originX = x1 + this.offsetX * -1459928419;
      int originY = y1 + this.offsetY * 1364441271;

      for(int column = 1588021801 * TileBounds.startX; column < TileBounds.width * 1976624405 + 1588021801 * TileBounds.startX; ++column) {
         for(int row = 2138505015 * TileBounds.startY; row < TileBounds.height * -698663527 + TileBounds.startY * 2138505015; ++row) {
            if(flag) {
               this.squares[column][row].tickIcons((byte) -73);
            }

            this.squares[column][row].collectIcons(x3 + tileSize * (this.squares[column][row].regionX * 792205760 - originX) / 64, y4 - (64 + (this.squares[column][row].regionY * 1218085056 - originY)) * tileSize / 64, tileSize, set1, 893970699);
         }
      }

      if(null != set2 && cycle > 0) {
         for(int column = TileBounds.startX * 1588021801; column < 1976624405 * TileBounds.width + TileBounds.startX * 1588021801; ++column) {
            for(int row = 2138505015 * TileBounds.startY; row < TileBounds.startY * 2138505015 + -698663527 * TileBounds.height; ++row) {
               this.squares[column][row].drawSetIcons(set2, cycle, period, (byte) -118);
            }
         }
      }

   }

   /**
    * Draws the overview image scaled into the box (x1, y1, width, height), then draws a dot of
    * radius 2 over each indexed icon whose slot is in ids during the first half of each blink
    * period. The period must be non-zero when cycle is positive.
    */
   public void drawIconHighlights(int x1, int y1, int width, int height, HashSet ids, int cycle, int period) {
      if(null == this.overview) {
         return;
      }

      this.overview.drawScaled(x1, y1, width, height);
      // Icons blink: they are drawn only during the first half of each period.
      if(cycle > 0 && cycle % period < period / 2) {
         // Builds the index lazily here, so invalidating it between frames costs a rebuild only on
         // the next visible blink phase.
         if(this.iconsByKey == null) {
            this.rebuildIconMap((byte)18);
         }

         Iterator idIterator = ids.iterator();

         while(idIterator.hasNext()) {
            int id = ((Integer)idIterator.next()).intValue();
            List icons = (List)this.iconsByKey.get(Integer.valueOf(id));
            if(icons == null) {
               continue;
            }

            Iterator iconIterator = icons.iterator();

            while(iconIterator.hasNext()) {
               MenuTimer icon = (MenuTimer)iconIterator.next();
               Drawing.fillCircleAlpha(x1 + (icon.position.localX * 1225620013 - this.offsetX * -1459928419) * width / (this.tileColumns * 1729323633), y1 + height - (icon.position.localY * 154740833 - this.offsetY * 1364441271) * height / (-395718741 * this.tileRows), 2, 16776960, 256);
            }
         }
      }

   }

   /**
    * Unguarded lookup like getObjectsAt, with each square's vertical base at y3 + y4 and the point
    * (x5, y5).
    */
   public List collectObjects(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int x5, int y5) {
      LinkedList objects = new LinkedList();
      if(!this.ready) {
         // Before the first completed load the grid may not exist, so an empty list is returned
         // instead of reading it.
         return objects;
      } else {
         TileBounds TileBounds = this.getRegionBounds(x1, y1, x2, y2, -1194062944);
         float zoom = this.getWorldMapZoom2(x4, x2 - x1, 1387239377);
         int tileSize = (int)(64.0F * zoom);
         int originX = x1 + this.offsetX * -1459928419;
         int originY = y1 + this.offsetY * 1364441271;

         for(int column = 1588021801 * TileBounds.startX; column < 1588021801 * TileBounds.startX + TileBounds.width * 1976624405; ++column) {
            for(int row = TileBounds.startY * 2138505015; row < TileBounds.height * -698663527 + 2138505015 * TileBounds.startY; ++row) {
               List found = this.squares[column][row].findIconsInRange(x3 + tileSize * (792205760 * this.squares[column][row].regionX - originX) / 64, y3 + y4 - (64 + (this.squares[column][row].regionY * 1218085056 - originY)) * tileSize / 64, tileSize, x5, y5, -1237576843);
               if(!found.isEmpty()) {
                  objects.addAll(found);
               }
            }
         }

         return objects;
      }
   }

   /**
    * Computes the same clamped span as getRegionBounds, without the guard checks.
    */
   TileBounds OverviewFactoryBounds(int x1, int y1, int x2, int y2) {
      TileBounds TileBounds = new TileBounds(this);
      int worldX1 = this.offsetX * -1459928419 + x1;
      int worldY1 = 1364441271 * this.offsetY + y1;
      int worldX2 = this.offsetX * -1459928419 + x2;
      int worldY2 = y2 + this.offsetY * 1364441271;
      int chunkX1 = worldX1 / 64;
      int chunkY1 = worldY1 / 64;
      int chunkX2 = worldX2 / 64;
      int chunkY2 = worldY2 / 64;
      TileBounds.width = 671236669 * (1 + (chunkX2 - chunkX1));
      TileBounds.height = -1591687511 * (1 + chunkY2 - chunkY1);
      TileBounds.startX = -1862798823 * (chunkX1 - this.mapData.getMinX((byte) -17));
      TileBounds.startY = -894638457 * (chunkY1 - this.mapData.getMinY(704099723));
      if(TileBounds.startX * 1588021801 < 0) {
         TileBounds.width += -1421001275 * TileBounds.startX;
         TileBounds.startX = 0;
      }

      if(TileBounds.startX * 1588021801 > this.squares.length - 1976624405 * TileBounds.width) {
         TileBounds.width = 671236669 * (this.squares.length - 1588021801 * TileBounds.startX);
      }

      if(TileBounds.startY * 2138505015 < 0) {
         TileBounds.height += -1395456689 * TileBounds.startY;
         TileBounds.startY = 0;
      }

      if(TileBounds.startY * 2138505015 > this.squares[0].length - -698663527 * TileBounds.height) {
         TileBounds.height = -1591687511 * (this.squares[0].length - 2138505015 * TileBounds.startY);
      }

      TileBounds.width = Math.min(1976624405 * TileBounds.width, this.squares.length) * 671236669;
      TileBounds.height = Math.min(TileBounds.height * -698663527, this.squares[0].length) * -1591687511;
      return TileBounds;
   }

   /**
    * isInitialized, isAvailable, hasData and isMapReady each return the ready flag with no other
    * work.
    */
   public boolean isInitialized() {
      return this.ready;
   }

   public boolean isAvailable() {
      return this.ready;
   }

   public boolean hasData() {
      return this.ready;
   }

   /**
    * Same index rebuild as rebuildIconMap without guard checks; buildIconIndexAlt and
    * buildIconIndexTwo repeat it.
    */
   void buildIconIndex() {
      if(this.iconsByKey == null) {
         this.iconsByKey = new HashMap();
      }

      this.iconsByKey.clear();

      for(int column = 0; column < this.squares.length; ++column) {
         for(int row = 0; row < this.squares[column].length; ++row) {
            Iterator iconIterator = this.squares[column][row].allIcons(722163590).iterator();

            while(iconIterator.hasNext()) {
               MenuTimer icon = (MenuTimer)iconIterator.next();
               if(icon.isVisible(1976890310)) {
                  int elementId = icon.getSlot(1917518797);
                  if(!this.iconsByKey.containsKey(Integer.valueOf(elementId))) {
                     LinkedList icons = new LinkedList();
                     icons.add(icon);
                     this.iconsByKey.put(Integer.valueOf(elementId), icons);
                  } else {
                     ((List)this.iconsByKey.get(Integer.valueOf(elementId))).add(icon);
                  }
               }
            }
         }
      }

   }

   public final void resetCachesInstance() {
      this.iconsByKey = null;
   }

   void buildIconIndexAlt() {
      if(this.iconsByKey == null) {
         this.iconsByKey = new HashMap();
      }

      this.iconsByKey.clear();

      for(int column = 0; column < this.squares.length; ++column) {
         for(int row = 0; row < this.squares[column].length; ++row) {
            Iterator iconIterator = this.squares[column][row].allIcons(722163590).iterator();

            while(iconIterator.hasNext()) {
               MenuTimer icon = (MenuTimer)iconIterator.next();
               if(icon.isVisible(1754164656)) {
                  int elementId = icon.getSlot(1856562751);
                  if(!this.iconsByKey.containsKey(Integer.valueOf(elementId))) {
                     LinkedList icons = new LinkedList();
                     icons.add(icon);
                     this.iconsByKey.put(Integer.valueOf(elementId), icons);
                  } else {
                     ((List)this.iconsByKey.get(Integer.valueOf(elementId))).add(icon);
                  }
               }
            }
         }
      }

   }

   public final void clearIconIndex(byte guard) {
      try {
         this.iconsByKey = null;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("al.f(").append(')').toString());
      }
   }

   /**
    * Copies the client's counter into syncedCounter, storing it with an encoding multiplier; the
    * guard argument is not used.
    */
   static final void syncClientCounter(int guard) {
      try {
         client.syncedCounter = -1481149103 * client.counter;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("al.ks(").append(')').toString());
      }
   }

   void buildIconIndexTwo() {
      if(this.iconsByKey == null) {
         this.iconsByKey = new HashMap();
      }

      this.iconsByKey.clear();

      for(int column = 0; column < this.squares.length; ++column) {
         for(int row = 0; row < this.squares[column].length; ++row) {
            Iterator iconIterator = this.squares[column][row].allIcons(722163590).iterator();

            while(iconIterator.hasNext()) {
               MenuTimer icon = (MenuTimer)iconIterator.next();
               if(icon.isVisible(-83415934)) {
                  int elementId = icon.getSlot(2024868705);
                  if(!this.iconsByKey.containsKey(Integer.valueOf(elementId))) {
                     LinkedList icons = new LinkedList();
                     icons.add(icon);
                     this.iconsByKey.put(Integer.valueOf(elementId), icons);
                  } else {
                     ((List)this.iconsByKey.get(Integer.valueOf(elementId))).add(icon);
                  }
               }
            }
         }
      }

   }

   /**
    * Stores the shared resources and starts not ready and not started; no grid exists until a load
    * method runs.
    */
   public WorldMapController(CacheEntry2[] textures, HashMap iconLookup, Archive floorArchive, Archive objectArchive) {
      try {
         this.ready = false;
         this.started = false;
         this.zoomCache = new HashMap();
         this.zoomLevel = 0;
         this.textures = textures;
         this.iconLookup = iconLookup;
         this.floorArchive = floorArchive;
         this.objectArchive = objectArchive;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("al.<init>(").append(')').toString());
      }

   }

   /**
    * Updates the container slot first, then posts at most one deferred ItemContainerChanged per
    * container per game cycle.
    */
   static void postItemContainerChanged(int containerId, int slot, int itemId, int quantity, int guard) {
      // The slot update happens before the de-duplication check, so every call changes the item
      // even when no event follows.
      ByteTable.copy$itemContainerSetItem(containerId, slot, itemId, quantity, guard);
      int gameCycle = TextureLoader.client.getGameCycle();
      // Post at most one change event per container per game cycle.
      if(ByteTable.rl$lastCycle == gameCycle && ByteTable.rl$lastContainer == containerId) {
         return;
      }

      // Container ids that InventoryID does not know post nothing and are not recorded as the last
      // container.
      InventoryID inventoryId = InventoryID.getValue(containerId);
      if(inventoryId == null) {
         return;
      }

      // Only the most recent container is remembered: setting slots in container A, then B, then A
      // in one cycle posts three events, while A, A, A posts one.
      ByteTable.rl$lastCycle = gameCycle;
      ByteTable.rl$lastContainer = containerId;
      ItemContainerChanged changed = new ItemContainerChanged(containerId, TextureLoader.client.getItemContainer(inventoryId));
      // Posted through postDeferred rather than delivered immediately.
      TextureLoader.client.getCallbacks().postDeferred(changed);
   }

   /**
    * Ignores all three arguments and returns the world map zoom of the client's render overview.
    */
   float getWorldMapZoom2(int screenSpan, int mapSpan, int guard) {
      return TextureLoader.client.getRenderOverview_2().getWorldMapZoom();
   }

   /**
    * Returns true only for 57, 58, 1007, 25 and 30; for any other id a guard of 142397029 or more
    * throws IllegalStateException instead of returning false.
    */
   static boolean isSpecialMapId(int id, int guard) {
      try {
         if(57 != id && 58 != id && 1007 != id) {
            if(guard >= 142397029) {
               throw new IllegalStateException();
            }

            if(25 != id && 30 != id) {
               if(guard >= 142397029) {
                  throw new IllegalStateException();
               }

               return false;
            }
         }

         return true;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("al.ij(").append(')').toString());
      }
   }

   /**
    * Empties the four static SceneTile model and object caches; the guard argument is not used.
    */
   public static void resetCaches(int guard) {
      try {
         SceneTile.objectCache.clear();
         SceneTile.modelDataCache.clear();
         SceneTile.mergedModelCache.clear();
         SceneTile.wrappedModelCache.clear();
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("al.s(").append(')').toString());
      }

   }

   /**
    * Returns the decoded offset, the same value the draw methods add to view coordinates.
    */
   @Override
   public int getSurfaceOffsetX() {
      return this.offsetX * -1459928419;
   }

   @Override
   public int getSurfaceOffsetY() {
      return this.offsetY * 1364441271;
   }

   @Override
   public boolean isLoaded() {
      return this.checkReady(483037662);
   }

   /**
    * Passes x and y through, but the returned zoom comes from the client and does not depend on
    * them.
    */
   @Override
   public float getPixelsPerTile(int x, int y) {
      return getWorldMapZoom2(x, y, 1249403507);
   }

   public final void clearIconsCache() {
      this.iconsByKey = null;
   }

   public final void resetIcons() {
      this.iconsByKey = null;
   }

   public final void flushIcons() {
      this.iconsByKey = null;
   }

   /**
    * Loads the named map once per instance: parses the map and landscape files, sizes and fills
    * the grid, decodes the overview image if present, releases the archive's cached groups and
    * files, and sets ready last.
    */
   public void loadRegion(Archive archive, String name, boolean flag) {
      if(this.started) {
         return;
      }

      // Marks the load as begun before any reading, so a concurrent or repeated call returns at
      // the started check.
      this.ready = false;
      this.started = true;
      // Timing probes; their results are unused.
      System.nanoTime();
      // The file id is resolved from the map group before the data is read, and is passed to the
      // table parser.
      int fileId = archive.getFileId(archive.getGroupId(MapArchiveIds.mapGroup.id, -224510300), name, 3204008);
      ByteBuffer mapBuffer = new ByteBuffer(archive.getFileData(MapArchiveIds.mapGroup.id, name, (short) -25842));
      ByteBuffer landscapeBuffer = new ByteBuffer(archive.getFileData(MapArchiveIds.landscapeGroup.id, name, (short) -19936));
      System.nanoTime();
      System.nanoTime();
      this.mapData = new DataCache();

      try {
         // A parse failure leaves ready false and started true, so the instance stays unloaded and
         // further load calls do nothing.
         this.mapData.readLookupTables(mapBuffer, landscapeBuffer, fileId, flag, -68225874);
      } catch (IllegalStateException exception) {
         return;
      }

      this.mapData.getAreaX((byte) -14);
      this.mapData.getAreaIndex(-1179831307);
      this.mapData.getAreaHeight(1535391227);
      // Offsets and sizes are stored encoded; the grid itself is sized from the raw extents on the
      // next lines.
      this.offsetX = this.mapData.getMinX((byte) -5) * -1655378624;
      this.offsetY = this.mapData.getMinY(62184333) * 640238016;
      this.tileColumns = (this.mapData.getMaxX((byte) 0) - this.mapData.getMinX((byte) -35) + 1) * -1895324608;
      this.tileRows = (this.mapData.getMaxYValue(-907897042) - this.mapData.getMinY(-461767139) + 1) * 1789706432;
      // Extents are inclusive: minimum X 30 and maximum X 35 give 6 columns.
      int columns = this.mapData.getMaxX((byte) 0) - this.mapData.getMinX((byte) -40) + 1;
      int rows = this.mapData.getMaxYValue(-1497303897) - this.mapData.getMinY(-261887105) + 1;
      System.nanoTime();
      System.nanoTime();
      // Clears the renderer cache shared by all squares before new ones are created.
      ObjectRenderer.clearCache();
      this.squares = new ObjectRenderer[columns][rows];

      Iterator regionIterator = this.mapData.entries.iterator();

      // Each parsed region is placed at its coordinates minus the map minimum, so a region at X 32
      // with minimum 30 lands in column 2.
      while(regionIterator.hasNext()) {
         MapRegion region = (MapRegion)regionIterator.next();
         int regionX = region.worldX * -474193537;
         int regionY = region.worldY * 1952285401;
         int column = regionX - this.mapData.getMinX((byte) -68);
         int row = regionY - this.mapData.getMinY(1942157458);
         this.squares[column][row] = new ObjectRenderer(regionX, regionY, this.mapData.getWidth(-1608074117), this.iconLookup);
         this.squares[column][row].setFocus(region, this.mapData.items, 1704588050);
      }

      // Any cell not covered by a region gets a square built from its coordinates and the shared
      // records, so no cell is left null for the draw loops.
      for(int column = 0; column < columns; ++column) {
         for(int row = 0; row < rows; ++row) {
            if(this.squares[column][row] == null) {
               this.squares[column][row] = new ObjectRenderer(this.mapData.getMinX((byte) -29) + column, this.mapData.getMinY(324701525) + row, this.mapData.getWidth(-1123204819), this.iconLookup);
               this.squares[column][row].loadFromSet(this.mapData.records, this.mapData.items, (byte) -7);
            }
         }
      }

      System.nanoTime();
      System.nanoTime();
      // When the object group has no file for this name, overview stays null and highlight drawing
      // draws nothing.
      if(archive.tryLoadFile(MapArchiveIds.objectGroup.id, name, (byte) 105)) {
         this.overview = PixelBuffer.decodeImage(archive.getFileData(MapArchiveIds.objectGroup.id, name, (short) -3568), -681839963);
      }

      System.nanoTime();
      // The archive's cached groups and files are cleared only after all reads above are finished.
      archive.clearGroups((byte) 28);
      archive.clearFiles(-709581639);
      // Set only after the grid and overview are complete.
      this.ready = true;
   }

   /**
    * Performs the same load as loadRegion, step for step.
    */
   public void loadRegionVariant(Archive archive, String name, boolean flag) {
      if(this.started) {
         return;
      }

      this.ready = false;
      this.started = true;
      System.nanoTime();
      int fileId = archive.getFileId(archive.getGroupId(MapArchiveIds.mapGroup.id, -224510300), name, -1775161163);
      ByteBuffer mapBuffer = new ByteBuffer(archive.getFileData(MapArchiveIds.mapGroup.id, name, (short) -30459));
      ByteBuffer landscapeBuffer = new ByteBuffer(archive.getFileData(MapArchiveIds.landscapeGroup.id, name, (short) -30034));
      System.nanoTime();
      System.nanoTime();
      this.mapData = new DataCache();

      try {
         this.mapData.readLookupTables(mapBuffer, landscapeBuffer, fileId, flag, 778736495);
      } catch (IllegalStateException exception) {
         return;
      }

      this.mapData.getAreaX((byte) 3);
      this.mapData.getAreaIndex(-1095439010);
      this.mapData.getAreaHeight(1477085871);
      this.offsetX = this.mapData.getMinX((byte) -29) * -1655378624;
      this.offsetY = this.mapData.getMinY(749680071) * 640238016;
      this.tileColumns = (this.mapData.getMaxX((byte) 0) - this.mapData.getMinX((byte) -111) + 1) * -1895324608;
      this.tileRows = (this.mapData.getMaxYValue(-1312672810) - this.mapData.getMinY(-295115330) + 1) * 1789706432;
      int columns = this.mapData.getMaxX((byte) 0) - this.mapData.getMinX((byte) -20) + 1;
      int rows = this.mapData.getMaxYValue(-1711480976) - this.mapData.getMinY(1082174131) + 1;
      System.nanoTime();
      System.nanoTime();
      ObjectRenderer.clearCache();
      this.squares = new ObjectRenderer[columns][rows];

      Iterator regionIterator = this.mapData.entries.iterator();

      while(regionIterator.hasNext()) {
         MapRegion region = (MapRegion)regionIterator.next();
         int regionX = region.worldX * -474193537;
         int regionY = region.worldY * 1952285401;
         int column = regionX - this.mapData.getMinX((byte) -25);
         int row = regionY - this.mapData.getMinY(1916127925);
         this.squares[column][row] = new ObjectRenderer(regionX, regionY, this.mapData.getWidth(-887234909), this.iconLookup);
         this.squares[column][row].setFocus(region, this.mapData.items, 1704588050);
      }

      for(int column = 0; column < columns; ++column) {
         for(int row = 0; row < rows; ++row) {
            if(this.squares[column][row] == null) {
               this.squares[column][row] = new ObjectRenderer(this.mapData.getMinX((byte) -122) + column, this.mapData.getMinY(1753826294) + row, this.mapData.getWidth(1336643086), this.iconLookup);
               this.squares[column][row].loadFromSet(this.mapData.records, this.mapData.items, (byte) -74);
            }
         }
      }

      System.nanoTime();
      System.nanoTime();
      if(archive.tryLoadFile(MapArchiveIds.objectGroup.id, name, (byte) 112)) {
         this.overview = PixelBuffer.decodeImage(archive.getFileData(MapArchiveIds.objectGroup.id, name, (short) -27553), -1642001753);
      }

      System.nanoTime();
      archive.clearGroups((byte) 51);
      archive.clearFiles(-709581639);
      this.ready = true;
   }

   public boolean isMapReady() {
      return this.ready;
   }

   /**
    * Guarded form of loadRegion: a guard of 8 or less throws IllegalStateException at the started
    * check or inside the loops, and any runtime failure is rethrown wrapped.
    */
   public void initializeRegion(Archive archive, String name, boolean flag, byte guard) {
      try {
         if(this.started) {
            if(guard <= 8) {
               throw new IllegalStateException();
            }

            return;
         }

         this.ready = false;
         this.started = true;
         System.nanoTime();
         int fileId = archive.getFileId(archive.getGroupId(MapArchiveIds.mapGroup.id, -224510300), name, -414840624);
         ByteBuffer mapBuffer = new ByteBuffer(archive.getFileData(MapArchiveIds.mapGroup.id, name, (short) -22038));
         ByteBuffer landscapeBuffer = new ByteBuffer(archive.getFileData(MapArchiveIds.landscapeGroup.id, name, (short) -17454));
         System.nanoTime();
         System.nanoTime();
         this.mapData = new DataCache();

         try {
            this.mapData.readLookupTables(mapBuffer, landscapeBuffer, fileId, flag, -1999841505);
         } catch (IllegalStateException exception) {
            // As in loadRegion, a parse failure returns with ready still false, and the instance
            // cannot be loaded again.
            return;
         }

         this.mapData.getAreaX((byte) 5);
         this.mapData.getAreaIndex(73361713);
         this.mapData.getAreaHeight(1306521061);
         this.offsetX = this.mapData.getMinX((byte) -124) * -1655378624;
         this.offsetY = this.mapData.getMinY(1494194214) * 640238016;
         this.tileColumns = (this.mapData.getMaxX((byte) 0) - this.mapData.getMinX((byte) -62) + 1) * -1895324608;
         this.tileRows = (this.mapData.getMaxYValue(-711468013) - this.mapData.getMinY(-646620302) + 1) * 1789706432;
         int columns = this.mapData.getMaxX((byte) 0) - this.mapData.getMinX((byte) -114) + 1;
         int rows = this.mapData.getMaxYValue(972850783) - this.mapData.getMinY(1980920143) + 1;
         System.nanoTime();
         System.nanoTime();
         ObjectRenderer.clearCache();
         this.squares = new ObjectRenderer[columns][rows];

         Iterator regionIterator = this.mapData.entries.iterator();

         while(regionIterator.hasNext()) {
            if(guard <= 8) {
               throw new IllegalStateException();
            }

            MapRegion region = (MapRegion)regionIterator.next();
            int regionX = region.worldX * -474193537;
            int regionY = region.worldY * 1952285401;
            int column = regionX - this.mapData.getMinX((byte) -98);
            int row = regionY - this.mapData.getMinY(25057805);
            this.squares[column][row] = new ObjectRenderer(regionX, regionY, this.mapData.getWidth(-1657905623), this.iconLookup);
            this.squares[column][row].setFocus(region, this.mapData.items, 1704588050);
         }

         for(int column = 0; column < columns; ++column) {
            if(guard <= 8) {
               throw new IllegalStateException();
            }

            for(int row = 0; row < rows; ++row) {
               if(guard <= 8) {
                  throw new IllegalStateException();
               }

               if(this.squares[column][row] == null) {
                  if(guard <= 8) {
                     throw new IllegalStateException();
                  }

                  this.squares[column][row] = new ObjectRenderer(this.mapData.getMinX((byte) -17) + column, this.mapData.getMinY(-47015220) + row, this.mapData.getWidth(1370716214), this.iconLookup);
                  this.squares[column][row].loadFromSet(this.mapData.records, this.mapData.items, (byte) -47);
               }
            }
         }

         System.nanoTime();
         System.nanoTime();
         if(archive.tryLoadFile(MapArchiveIds.objectGroup.id, name, (byte) 105)) {
            if(guard <= 8) {
               throw new IllegalStateException();
            }

            this.overview = PixelBuffer.decodeImage(archive.getFileData(MapArchiveIds.objectGroup.id, name, (short) -5171), 46200573);
         }

         System.nanoTime();
         archive.clearGroups((byte) 38);
         archive.clearFiles(-709581639);
         this.ready = true;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrapException(exception, new StringBuilder().append("al.m(").append(')').toString());
      }

   }
}
