/*
 * Renders one 64-by-64-tile map area into a sprite and manages the map icons drawn over it. An
 * area's tiles come either from a single MapRegion in focus or from records, a list of
 * TilePosition pieces of 8 by 8 tiles each, and most methods branch on whether focus is null.
 * loadArchives loads the data and scans objects into icons, keyed by local tile, while
 * collectTiles copies matching SlotEntity entries from a caller's list into extras. renderLevel
 * then draws ground, overlays, walls and scenery and stores the sprite in the shared cache, keyed
 * by area and tile size. The icon methods position both collections, draw them with labels,
 * highlight them and hit-test them.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Per-instance state covers one area; only cache is static and shared by every instance, so
 * clearCache and the insertions made by one renderer affect all of them.
 */
public class ObjectRenderer {
   /**
    * Maps Tier values to FontMetrics; makeScriptEntry builds no label unless a font is stored
    * under Tier.LOW, and drawLabelBase fetches the font for an entry's own tier.
    */
   final HashMap fonts;
   /**
    * Wall color chosen in drawWalls when the wall's definition has a nonzero hollow value; the
    * literal used there has this same value.
    */
   static final int HIGHLIGHT_COLOR = -3407872;
   /**
    * Background color, set by the constructor from backgroundColor with the top byte forced on by
    * OR with 0xff000000. It fills tiles that have neither floor nor overlay, and it is the
    * fallback overlay color.
    */
   int fillColor;
   /**
    * Wall color for definitions whose hollow value is zero; drawWalls also uses it for the first
    * side of a DOUBLE wall whatever the hollow value.
    */
   static final int DEFAULT_COLOR = -3355444;
   /**
    * Area column. collectTiles matches it against an entity's x shifted right by 6, so one step
    * here spans 64 tiles; it is also the first part of the cache key.
    */
   int regionX;
   /**
    * Area row, matched the same way against an entity's y and used as the second part of the cache
    * key.
    */
   int regionY;
   /**
    * When non-null, the whole 64 by 64 area is drawn and scanned from this one region, and the
    * rendering and loading paths ignore records.
    */
   MapRegion focus;
   /**
    * TilePosition pieces, each covering 8 by 8 tiles, appended by loadFromSet and its variants and
    * used only while focus is null. Nothing in this class removes entries, so repeated loads can
    * append the same piece again.
    */
   LinkedList records;
   /**
    * Matches the second argument passed to the EntryCache constructor below.
    */
   static final int MAX_ENTRIES = 256;
   /**
    * Sprite cache shared by all renderers; renderLevel inserts each finished area sprite with a
    * weight of four per pixel, and the getChunk methods read it back by the same packed key.
    */
   public static EntryCache cache = new EntryCache(37748736, 256);
   /**
    * Icons copied in from a caller's list by collectTiles when their tile lies in this area.
    * Unlike icons, they are not cleared by setFocus, loadFromSet or loadArchives.
    */
   List extras;
   /**
    * Written by renderLevel from level. Every drawing call reads it through 415972873 * plane as
    * the pixel width and height of one tile, so it must be set before any tile is drawn.
    */
   int plane;
   /**
    * Icons found by scanRegion, keyed by AreaInfo(0, x, y) for the local tile; a second icon on
    * the same tile replaces the first.
    */
   HashMap icons;

   /**
    * Draws the definition's sprite anchored at (x, y): flagOffsetA picks the horizontal shift from
    * def.type and alignOffsetD the vertical one from def.drawMode. With a sprite 20 wide and type
    * code 0, the left edge lands at x - 10. Nothing is drawn when getModelChecked returns null,
    * and when a sprite exists, flags must exceed 65280 or the method throws.
    */
   void drawModelAt(ObjectDefinition def, int x, int y, int flags) {
      try {
         ChunkCache2 sprite = def.getModelChecked(false, -560101477);
         if(sprite != null) {
            if(flags <= 65280) {
               throw new IllegalStateException();
            }

            sprite.draw(this.flagOffsetA(sprite, def.type, 1945325707) + x, y + this.alignOffsetD(sprite, def.drawMode, 1788772278));
         }

      } catch (RuntimeException ex) {
         // Runtime failures are rethrown through ExceptionWrapper.wrapException with a short tag
         // naming this method; the other wrapped methods in the class follow the same pattern.
         throw ExceptionWrapper.wrapException(ex, "av.ac(" + ')');
      }
   }

   /**
    * Same anchoring as drawModelAt, without the flags check.
    */
   void drawModelPlain(ObjectDefinition def, int x, int y) {
      ChunkCache2 sprite = def.getModelChecked(false, 450614853);
      if(sprite != null) {
         sprite.draw(this.flagOffsetA(sprite, def.type, 1825877512) + x, y + this.alignOffsetD(sprite, def.drawMode, 1881559346));
      }

   }

   /**
    * Switches the renderer to single-region mode: icons are emptied, coord becomes the focus, and
    * the entries of list lying in this area are appended to extras. records is left as it was, but
    * the rendering and loading paths ignore it while focus is set.
    */
   void setFocus(MapRegion coord, List list, int flags) {
      try {
         // Icons from the previous source are dropped now; the new focus is scanned later, in
         // loadArchives.
         this.icons.clear();
         this.focus = coord;
         this.collectTiles(list, 128876606);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.o(" + ')');
      }
   }

   /**
    * Appends to records every TilePosition in set that lies in this area, then copies the list
    * entries for this area into extras. Every element of set must be a TilePosition, and guard
    * must be below 15.
    */
   void loadFromSet(HashSet set, List list, byte guard) {
      try {
         this.icons.clear();
         Iterator iterator = set.iterator();

         while(iterator.hasNext()) {
            if(guard >= 15) {
               throw new IllegalStateException();
            }

            TilePosition pos = (TilePosition)iterator.next();
            // A piece is kept only when getFlagBitsAt equals the area column and getHeightLevel
            // equals the area row. focus is not changed here, so the pieces are used only while it
            // is null.
            if(pos.getFlagBitsAt(1061931388) == -1061363609 * this.regionX) {
               if(guard >= 15) {
                  throw new IllegalStateException();
               }

               if(pos.getHeightLevel((byte)-128) == this.regionY * 2099407363) {
                  this.records.add(pos);
               }
            }
         }

         this.collectTiles(list, 477714438);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.u(" + ')');
      }
   }

   /**
    * Finds map icons in the w x h tile rectangle at (x, y) of region and stores them in icons,
    * which is cleared first when region is the focus. For each tile, only the first object with an icon is used, searching
    * level by level from 0; the labelled break then moves on to the next tile. guard must be
    * positive.
    */
   void scanRegion(int x, int y, int w, int h, RegionBase region, byte guard) {
      try {
         if(region == this.focus) {
            this.icons.clear();
         }

         // Scans columns x to x + w - 1 and rows y to y + h - 1. loadArchives passes (0, 0, 64,
         // 64) for a focus region, and for each piece an 8 by 8 block at the piece's local
         // coordinates times 8; a piece at local (2, 3) covers columns 16 to 23 and rows 24 to 31.
         for(int tileX = x; tileX < w + x; ++tileX) {
            if(guard <= 0) {
               return;
            }

            for(int tileY = y; tileY < h + y; ++tileY) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               levels:
               for(int level = 0; level < 2075507241 * region.size; ++level) {
                  if(guard <= 0) {
                     return;
                  }

                  Layout[] objects = region.locObjects[level][tileX][tileY];
                  if(objects != null) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     if(0 != objects.length) {
                        Layout[] objectsCopy = objects;

                        for(int k = 0; k < objectsCopy.length; ++k) {
                           if(guard <= 0) {
                              throw new IllegalStateException();
                           }

                           // The object's definition is fetched by its baseX value, so the icon
                           // test looks at definitions, not at the placed object itself.
                           SceneTile tile = TileRegistry.loadJrDefinition(objectsCopy[k].baseX * 916624935, 151801733);
                           int hasIcon;
                           check: {
                              // an object shows an icon if it or any of its variants has a map icon
                              if(tile.impostorIds != null) {
                                 if(guard <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 int[] ids = tile.impostorIds;

                                 for(int m = 0; m < ids.length; ++m) {
                                    if(TileRegistry.loadJrDefinition(ids[m], 151801733).mapIconId * -1737602209 != -1) {
                                       if(guard <= 0) {
                                          throw new IllegalStateException();
                                       }

                                       hasIcon = 1;
                                       break check;
                                    }
                                 }

                                 // When a definition has variants, only the variants' mapIconId
                                 // values are checked; its own mapIconId is not consulted in that
                                 // branch.
                                 hasIcon = 0;
                              } else if(-1737602209 * tile.mapIconId != -1) {
                                 if(guard <= 0) {
                                    return;
                                 }

                                 hasIcon = 1;
                              } else {
                                 hasIcon = 0;
                              }
                           }

                           if(hasIcon != 0) {
                              // addIconAt stores the icon under key (0, tileX, tileY), and the
                              // labelled break leaves every remaining object and level of this
                              // tile unchecked.
                              this.addIconAt(tile, level, tileX, tileY, region, -896662600);
                              break levels;
                           }

                           if(guard <= 0) {
                              return;
                           }
                        }
                     } else if(guard <= 0) {
                        throw new IllegalStateException();
                     }
                  }
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.g(" + ')');
      }
   }

   /**
    * Builds the icon for an object at local tile (x, y) on the given level and stores it under
    * that tile. worldPos offsets the tile by the area coordinates; mapPos offsets it by the focus
    * region, or by the piece's own position when there is no focus. Definitions with variants
    * produce a MobRecord tied to this renderer, which tickIcons refreshes. Other definitions
    * produce a SlotEntity carrying the icon definition's index and a label from makeScriptEntry.
    */
   void addIcon(SceneTile tile, int level, int x, int y, RegionBase region) {
      AreaInfo worldPos = new AreaInfo(level, 1534516117 * this.regionX + x, -1535112446 * this.regionY + y);
      Object unused = null;
      AreaInfo mapPos;
      if(this.focus != null) {
         mapPos = new AreaInfo(this.focus.version * -381808506 + level, -283615296 * this.focus.worldX + x, y + -1979563475 * this.focus.worldY);
      } else {
         // Without a focus, region must be a TilePosition, or the cast throws ClassCastException.
         TilePosition pos = (TilePosition)region;
         // The piece's getHeightLevel and getFlagBitsAt values count in 8-tile steps, so a value
         // of 3 moves the position 24 tiles.
         mapPos = new AreaInfo(pos.version * 352106108 + level, x + -17856912 * pos.worldX + pos.getHeightLevel(430367173) * 8, y + pos.worldY * 590424448 + pos.getFlagBitsAt(489236848) * 8);
      }

      MenuTimer icon;
      if(null != tile.impostorIds) {
         icon = new MobRecord(mapPos, worldPos, tile.objectId * -2034835389, this);
      } else {
         ObjectDefinition def = ScriptOpcodes.lookupCached(32472697 * tile.mapIconId, (byte)79);
         icon = new SlotEntity(mapPos, worldPos, 1749419265 * def.index, this.makeScriptEntry(def, (byte)70));
      }

      // The key holds only the local tile, so an earlier icon on the same tile is replaced.
      this.icons.put(new AreaInfo(0, x, y), icon);
   }

   /**
    * While guard is below 10, calls refresh on every MobRecord in icons and leaves SlotEntity
    * icons untouched; at 10 or more the loop stops without error.
    */
   void tickIcons(byte guard) {
      try {
         Iterator iterator = this.icons.values().iterator();

         while(iterator.hasNext()) {
            if(guard >= 10) {
               break;
            }

            MenuTimer icon = (MenuTimer)iterator.next();
            if(icon instanceof MobRecord) {
               if(guard >= 10) {
                  throw new IllegalStateException();
               }

               ((MobRecord)icon).refresh();
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.e(" + ')');
      }
   }

   /**
    * Appends to extras a fresh SlotEntity for each entry of list whose tile lies in this area;
    * every element must be a SlotEntity. An entry at x 3205 gives 3205 >> 6 = 50, so it matches
    * only when the area column is 50. Entries are not checked for duplicates, so calling twice
    * with the same list adds them twice.
    */
   void collectTiles(List list, int flags) {
      try {
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            if(flags >= 1248629915) {
               throw new IllegalStateException();
            }

            SlotEntity entity = (SlotEntity)iterator.next();
            if(entity.position.localX * 1225620013 >> 6 == this.regionX * -1061363609) {
               if(flags >= 1248629915) {
                  throw new IllegalStateException();
               }

               if(2099407363 * this.regionY == entity.position.localY * 154740833 >> 6) {
                  // The copy uses the entry's position for both of its positions and gets its
                  // label from makeIconEntry for the entry's slot; flags must stay below
                  // 1248629915.
                  SlotEntity copy = new SlotEntity(entity.position, entity.position, -1722323621 * entity.slot, this.makeIconEntry(-1722323621 * entity.slot, 598030754));
                  this.extras.add(copy);
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.x(" + ')');
      }
   }

   /**
    * Calls resetInternal on the focus, or on every piece in records when there is no focus;
    * renderLevel calls it last, after the sprite is cached. flags must exceed 1466007039: below
    * that, the focus path returns without resetting and the piece path throws on the first piece.
    */
   void refreshFocus(int flags) {
      try {
         if(null != this.focus) {
            if(flags <= 1466007039) {
               return;
            }

            this.focus.resetInternal(-2091367913);
         } else {
            Iterator iterator = this.records.iterator();

            while(iterator.hasNext()) {
               if(flags <= 1466007039) {
                  throw new IllegalStateException();
               }

               ((TilePosition)iterator.next()).resetInternal(-2111523326);
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.d(" + ')');
      }
   }

   /**
    * Feeds archive to the source data, reports whether it is ready, and scans icons once it is.
    * With a focus, a ready region is scanned over all 64 by 64 tiles. Without one, every piece is
    * given the archive before readiness is combined, so a piece that is not ready does not stop
    * the others from loading; icons are rebuilt only when all pieces are ready. An empty records
    * list counts as ready. guard must equal 2.
    */
   boolean loadArchives(Archive archive, byte guard) {
      try {
         if(this.focus != null) {
            if(guard != 2) {
               throw new IllegalStateException();
            }

            this.focus.loadArchive(archive, (byte)-108);
            if(this.focus.isReady2(-947070877)) {
               this.scanRegion(0, 0, 64, 64, this.focus, (byte)115);
               return true;
            }

            return false;
         } else {
            boolean ready = true;
            Iterator iterator = this.records.iterator();

            while(iterator.hasNext()) {
               if(guard != 2) {
                  throw new IllegalStateException();
               }

               TilePosition pos = (TilePosition)iterator.next();
               pos.loadArchive(archive, (byte)-43);
               // &= evaluates isReady2 for every piece and only combines the results, so one false
               // makes the whole call return false.
               ready &= pos.isReady2(-341403852);
            }

            if(ready) {
               if(guard != 2) {
                  throw new IllegalStateException();
               }

               // Icons are cleared once here rather than inside scanRegion, which clears only for
               // the focus, so the icons of all pieces accumulate across the loop.
               this.icons.clear();
               Iterator scanIterator = this.records.iterator();

               while(scanIterator.hasNext()) {
                  TilePosition pos = (TilePosition)scanIterator.next();
                  this.scanRegion(pos.getLocalXAt((byte)20) * 8, pos.getLocalYAt(793815646) * 8, 8, 8, pos, (byte)93);
               }
            }

            return ready;
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.a(" + ')');
      }
   }

   /**
    * Draws the area for the given level into a new sprite and caches it. It returns early when
    * there is nothing to draw, when the layer already exists, or when the data is not ready yet,
    * in which case a later call retries. The source is the focus when set, else the pieces in
    * records. flags must not equal -590103687.
    */
   void renderLevel(int level, ClipMasks masks, CacheEntry2[] mapScenes, Archive regionArchive, Archive groundArchive, int flags) {
      try {
         // plane is updated before the early returns, so it reflects the latest call even when
         // this call draws nothing.
         this.plane = -175001543 * level;
         if(this.focus == null) {
            if(flags == -590103687) {
               return;
            }

            if(this.records.isEmpty()) {
               if(flags == -590103687) {
                  throw new IllegalStateException();
               }

               return;
            }
         }

         // A layer that ScriptUtil.lookupLayer already finds for this area and level means the
         // work is done, so nothing is redrawn.
         if(ScriptUtil.lookupLayer(-1061363609 * this.regionX, this.regionY * 2099407363, level, 862375604) != null) {
            if(flags == -590103687) {
               throw new IllegalStateException();
            }

            return;
         }

         // loadArchives is called unconditionally here, which also rebuilds icons once the data is
         // ready.
         boolean ready = true & this.loadArchives(regionArchive, (byte)2);
         int group;
         if(null != this.focus) {
            if(flags == -590103687) {
               throw new IllegalStateException();
            }

            group = -1715718119 * this.focus.archiveIndex;
         } else {
            // records cannot be empty here, since the empty case returned above; the first piece's
            // archiveIndex selects the ground group.
            group = ((RegionBase)this.records.getFirst()).archiveIndex * -1715718119;
         }

         // The non-short-circuit & calls groundArchive.isReady even when the region data is not
         // ready, so both archives are queried in one pass.
         if(!(ready & groundArchive.isReady(group, -739104067))) {
            if(flags == -590103687) {
               return;
            }

            return;
         }

         // The ground PixelBuffer supplies the underlay colors that getTileColorOr reads during
         // drawGround.
         PixelBuffer ground = PixelBuffer.loadSprite(groundArchive.getFileFlat(group, (short)-22376));
         // The sprite is square, with its width and height taken from the same plane-derived
         // value.
         ChunkCache2 sprite = new ChunkCache2(this.plane * 852460096, 852460096 * this.plane);
         // prepare runs before any tile is drawn; the ground, overlay, wall and scenery calls
         // below follow it.
         sprite.prepare();
         if(this.focus != null) {
            this.renderLevelTiles(masks, mapScenes, ground, (byte)-1);
         } else {
            this.renderObjects(masks, mapScenes, ground, 752069098);
         }

         int keyX = -1061363609 * this.regionX;
         int keyY = this.regionY * 2099407363;
         int keyZoom = this.plane * 415972873;
         // The entry weighs four per element of sprite.pixels. The key is packed from region x,
         // region y and zoom, the same key getChunk reads.
         cache.insert(sprite, MouseHandler.packKey(keyX, keyY, keyZoom, 1909006131), 4 * sprite.pixels.length);
         // The argument exceeds the threshold in refreshFocus, so the source data is actually
         // reset once the sprite is cached.
         this.refreshFocus(1543354181);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.z(" + ')');
      }
   }

   /**
    * Lays out and draws all icons for an area drawn at (x, y) with side size: markIcons handles
    * icons, then placeIconsNear handles extras. A null set is replaced by an empty one so that
    * nothing is suppressed, and in that case flags must equal 893970699.
    */
   void collectIcons(int x, int y, int size, HashSet set, int flags) {
      try {
         if(null == set) {
            if(flags != 893970699) {
               throw new IllegalStateException();
            }

            set = new HashSet();
         }

         this.markIcons(x, y, set, size, (byte)0);
         this.placeIconsNear(x, y, set, size, (byte)-17);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.j(" + ')');
      }
   }

   /**
    * Vertical offset by draw mode: 0 keeps the top at y, 1 centers the sprite on y, and any other
    * value puts the bottom at y. For a sprite 30 high, mode 1 gives -15 and mode 2 gives -30.
    */
   int alignOffsetA(ChunkCache2 chunk, DrawMode mode) {
      switch(2070321655 * mode.bitMask) {
      case 0:
         return 0;
      case 1:
         return -chunk.height / 2;
      default:
         return -chunk.height;
      }
   }

   /**
    * Reads an area sprite from the shared cache under the same key that renderLevel inserts it
    * with; the result is cast to ChunkCache2.
    */
   static ChunkCache2 getChunk(int x, int y, int z) {
      return (ChunkCache2)cache.read(MouseHandler.packKey(x, y, z, 1909006131));
   }

   /**
    * Renders every piece in two full passes: ground and overlays for all pieces first, then walls
    * and scenery, so no piece's ground is painted over walls already drawn on a neighbour. A piece
    * at local x 5 covers columns 40 to 47. flags must not equal 755856140.
    */
   void renderObjects(ClipMasks masks, CacheEntry2[] mapScenes, PixelBuffer ground, int flags) {
      try {
         Iterator iterator = this.records.iterator();

         while(iterator.hasNext()) {
            if(flags == 755856140) {
               throw new IllegalStateException();
            }

            TilePosition pos = (TilePosition)iterator.next();

            for(int x = pos.getLocalXAt((byte)14) * 8; x < pos.getLocalXAt((byte)-61) * 8 + 8; ++x) {
               for(int y = pos.getLocalYAt(1004871812) * 8; y < pos.getLocalYAt(335858487) * 8 + 8; ++y) {
                  this.drawGround(x, y, pos, masks, ground, 1006396037);
                  this.drawOverlay(x, y, pos, masks, (byte)81);
               }
            }
         }

         iterator = this.records.iterator();

         while(iterator.hasNext()) {
            if(flags == 755856140) {
               break;
            }

            TilePosition pos = (TilePosition)iterator.next();

            for(int x = pos.getLocalXAt((byte)76) * 8; x < pos.getLocalXAt((byte)1) * 8 + 8; ++x) {
               for(int y = pos.getLocalYAt(1033475798) * 8; y < pos.getLocalYAt(743394189) * 8 + 8; ++y) {
                  if(flags == 755856140) {
                     throw new IllegalStateException();
                  }

                  this.renderTile(x, y, pos, masks, mapScenes, 1304772019);
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.y(" + ')');
      }
   }

   /**
    * Walls are drawn before scenery sprites, so scenery covers walls where the two overlap.
    */
   void renderTile(int x, int y, RegionBase region, ClipMasks masks, CacheEntry2[] mapScenes, int flags) {
      try {
         this.drawWalls(x, y, region, (byte)-31);
         this.drawLocations(x, y, region, mapScenes, (short)-26219);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.h(" + ')');
      }
   }

   /**
    * Paints level 0 of tile (x, y). The ids are stored one higher than the definition id, so 0
    * means none and subtracting 1 gives -1. A tile with neither floor nor overlay is filled with
    * the background. A full overlay (shape 0) fills the tile with the overlay color, while other
    * shapes go through masks.drawMasked over the underlay color, using the tile's shape and
    * rotation. Row 63 - y flips the map so that y 0 is at the bottom: with 4-pixel tiles, y 0
    * starts at pixel row 252. flags must equal 1006396037.
    */
   void drawGround(int x, int y, RegionBase region, ClipMasks masks, PixelBuffer ground, int flags) {
      try {
         int underlayId = region.floorIds[0][x][y] - 1;
         int overlayId = region.overlayIds[0][x][y] - 1;
         if(underlayId == -1) {
            if(flags != 1006396037) {
               throw new IllegalStateException();
            }

            if(overlayId == -1) {
               if(flags != 1006396037) {
                  throw new IllegalStateException();
               }

               Drawing.fillRect(x * (this.plane * 415972873), (63 - y) * (415972873 * this.plane), this.plane * 415972873, this.plane * 415972873, -120515153 * this.fillColor);
            }
         }

         // Starts at the sentinel value and is replaced whenever an overlay id exists; it is only
         // read in that case.
         int overlayColor = 16711935;
         if(-1 != overlayId) {
            if(flags != 1006396037) {
               throw new IllegalStateException();
            }

            int defaultColor = -120515153 * this.fillColor;
            // Overlay definitions are cached by id; on a miss they are read from group 4 of
            // HslColorNode.spriteSource. When the archive returns no data, the node keeps its
            // defaults but is still refreshed and cached, so the same id isn't fetched again.
            HslColorNode cached = (HslColorNode)HslColorNode.cache.get(overlayId);
            HslColorNode loaded;
            if(null != cached) {
               if(flags != 1006396037) {
                  throw new IllegalStateException();
               }

               loaded = cached;
            } else {
               byte[] data = HslColorNode.spriteSource.getFile(4, overlayId, 1883971432);
               HslColorNode created = new HslColorNode();
               if(null != data) {
                  created.readAllFields(new ByteBuffer(data), overlayId, -424203051);
               }

               created.refreshChecked(1918618763);
               HslColorNode.cache.put(created, overlayId);
               loaded = created;
            }

            HslColorNode overlay = loaded;
            int color;
            if(overlay == null) {
               if(flags != 1006396037) {
                  throw new IllegalStateException();
               }

               color = defaultColor;
            } else if(528865753 * overlay.colorOverride >= 0) {
               if(flags != 1006396037) {
                  throw new IllegalStateException();
               }

               color = overlay.colorOverride * 528865753 | -16777216;
            } else if(overlay.widthMode * 733377225 >= 0) {
               if(flags != 1006396037) {
                  return;
               }

               // Texture overlays take one color from TrigTables.colorTable, at the index
               // computeShade returns for the texture size and brightness 96.
               int shade = WorldMapArea.computeShade(TrigTables.textureProvider.getTextureSize(733377225 * overlay.widthMode, -1256338705), 96, -1490951132);
               color = TrigTables.colorTable[shade] | -16777216;
            } else if(16711935 == -111851793 * overlay.baseColor) {
               if(flags != 1006396037) {
                  return;
               }

               color = defaultColor;
            } else {
               int hue = overlay.hue * 2013422835;
               int sat = -1719896767 * overlay.lightness;
               int light = overlay.saturation * -624223733;
               // brighter tiles get less saturation
               if(light > 179) {
                  if(flags != 1006396037) {
                     return;
                  }

                  sat /= 2;
               }

               if(light > 192) {
                  if(flags != 1006396037) {
                     throw new IllegalStateException();
                  }

                  sat /= 2;
               }

               if(light > 217) {
                  if(flags != 1006396037) {
                     throw new IllegalStateException();
                  }

                  sat /= 2;
               }

               if(light > 243) {
                  if(flags != 1006396037) {
                     throw new IllegalStateException();
                  }

                  sat /= 2;
               }

               // packed as 6 bits hue, 3 bits saturation, 7 bits lightness
               int hsl = (hue / 4 << 10) + (sat / 32 << 7) + light / 2;
               // Example: hue 128, sat 200 and light 190 halve sat once, to 100, giving hsl = (32
               // << 10) + (3 << 7) + 95 = 33247. The low 7 bits, 95, are scaled by 96 / 128 to 71
               // and clamped to 2..126, so the table index is 33152 + 71 = 33223.
               int brightness = 96;
               int index;
               if(hsl == -2) {
                  if(flags != 1006396037) {
                     throw new IllegalStateException();
                  }

                  index = 12345678;
               } else if(hsl == -1) {
                  if(flags != 1006396037) {
                     throw new IllegalStateException();
                  }

                  if(brightness < 0) {
                     if(flags != 1006396037) {
                        throw new IllegalStateException();
                     }

                     brightness = 0;
                  } else if(brightness > 127) {
                     if(flags != 1006396037) {
                        throw new IllegalStateException();
                     }

                     brightness = 127;
                  }

                  index = 127 - brightness;
               } else {
                  // Only the lightness bits are scaled; hsl & 65408 carries the hue and saturation
                  // bits unchanged into the index.
                  int shaded = brightness * (hsl & 127) / 128;
                  if(shaded < 2) {
                     shaded = 2;
                  } else if(shaded > 126) {
                     shaded = 126;
                  }

                  index = shaded + (hsl & 65408);
               }

               color = TrigTables.colorTable[index] | -16777216;
            }

            overlayColor = color;
         }

         if(overlayId > -1) {
            if(flags != 1006396037) {
               return;
            }

            if(region.overlayTypes[0][x][y] == 0) {
               Drawing.fillRect(this.plane * 415972873 * x, (63 - y) * (415972873 * this.plane), this.plane * 415972873, this.plane * 415972873, overlayColor);
               return;
            }
         }

         // Reached when the overlay is missing or shaped; the underlay color comes from the ground
         // sprite, or from the background where the floor id is 0.
         int underlayColor = this.getTileColorOr(x, y, region, ground, 1908333009);
         if(-1 == overlayId) {
            Drawing.fillRect(x * (415972873 * this.plane), this.plane * 415972873 * (63 - y), 415972873 * this.plane, 415972873 * this.plane, underlayColor);
            return;
         }

         // Shaped overlays draw both colors through the mask for the tile's overlay type and
         // rotation.
         masks.drawMasked(this.plane * 415972873 * x, (63 - y) * (this.plane * 415972873), underlayColor, overlayColor, this.plane * 415972873, this.plane * 415972873, region.overlayTypes[0][x][y], region.overlayRotations[0][x][y], (byte)125);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.b(" + ')');
      }
   }

   /**
    * Paints the overlays of levels 1 and up onto tile (x, y) after drawGround has painted level 0.
    * Color selection matches drawGround, including the overlay cache and the HSL packing. guard
    * must exceed 4; otherwise several branches break out of the level loop.
    */
   void drawOverlay(int x, int y, RegionBase region, ClipMasks masks, byte guard) {
      try {
         for(int level = 1; level < region.size * 2075507241; ++level) {
            if(guard <= 4) {
               throw new IllegalStateException();
            }

            // Underlays of upper levels are not drawn; only their overlays are.
            int overlayId = region.overlayIds[level][x][y] - 1;
            if(overlayId > -1) {
               if(guard <= 4) {
                  throw new IllegalStateException();
               }

               int defaultColor = -120515153 * this.fillColor;
               HslColorNode cached = (HslColorNode)HslColorNode.cache.get(overlayId);
               HslColorNode loaded;
               if(cached != null) {
                  if(guard <= 4) {
                     break;
                  }

                  loaded = cached;
               } else {
                  byte[] data = HslColorNode.spriteSource.getFile(4, overlayId, 2044372639);
                  HslColorNode created = new HslColorNode();
                  if(null != data) {
                     if(guard <= 4) {
                        throw new IllegalStateException();
                     }

                     created.readAllFields(new ByteBuffer(data), overlayId, -424203051);
                  }

                  created.refreshChecked(-103911798);
                  HslColorNode.cache.put(created, overlayId);
                  loaded = created;
               }

               HslColorNode overlay = loaded;
               int color;
               if(null == overlay) {
                  if(guard <= 4) {
                     throw new IllegalStateException();
                  }

                  color = defaultColor;
               } else if(528865753 * overlay.colorOverride >= 0) {
                  color = overlay.colorOverride * 528865753 | -16777216;
               } else if(overlay.widthMode * 733377225 >= 0) {
                  int shade = WorldMapArea.computeShade(TrigTables.textureProvider.getTextureSize(733377225 * overlay.widthMode, -1897911912), 96, -1260034583);
                  color = TrigTables.colorTable[shade] | -16777216;
               } else if(-111851793 * overlay.baseColor == 16711935) {
                  color = defaultColor;
               } else {
                  int hue = 2013422835 * overlay.hue;
                  int sat = overlay.lightness * -1719896767;
                  int light = overlay.saturation * -624223733;
                  if(light > 179) {
                     sat /= 2;
                  }

                  if(light > 192) {
                     sat /= 2;
                  }

                  if(light > 217) {
                     if(guard <= 4) {
                        break;
                     }

                     sat /= 2;
                  }

                  if(light > 243) {
                     if(guard <= 4) {
                        throw new IllegalStateException();
                     }

                     sat /= 2;
                  }

                  int hsl = (hue / 4 << 10) + (sat / 32 << 7) + light / 2;
                  int brightness = 96;
                  int index;
                  if(-2 == hsl) {
                     if(guard <= 4) {
                        break;
                     }

                     index = 12345678;
                  } else if(hsl == -1) {
                     if(guard <= 4) {
                        break;
                     }

                     if(brightness < 0) {
                        if(guard <= 4) {
                           throw new IllegalStateException();
                        }

                        brightness = 0;
                     } else if(brightness > 127) {
                        if(guard <= 4) {
                           break;
                        }

                        brightness = 127;
                     }

                     index = 127 - brightness;
                  } else {
                     int shaded = (hsl & 127) * brightness / 128;
                     if(shaded < 2) {
                        if(guard <= 4) {
                           throw new IllegalStateException();
                        }

                        shaded = 2;
                     } else if(shaded > 126) {
                        shaded = 126;
                     }

                     index = (hsl & 65408) + shaded;
                  }

                  color = TrigTables.colorTable[index] | -16777216;
               }

               int overlayColor = color;
               if(0 == region.overlayTypes[level][x][y]) {
                  if(guard <= 4) {
                     break;
                  }

                  Drawing.fillRect(this.plane * 415972873 * x, this.plane * 415972873 * (63 - y), 415972873 * this.plane, this.plane * 415972873, overlayColor);
               } else {
                  // Shaped overlays pass 0 as the underlay color, where drawGround passes the
                  // floor color.
                  masks.drawMasked(x * (this.plane * 415972873), 415972873 * this.plane * (63 - y), 0, overlayColor, this.plane * 415972873, 415972873 * this.plane, region.overlayTypes[level][x][y], region.overlayRotations[level][x][y], (byte)119);
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.c(" + ')');
      }
   }

   /**
    * Same lookup as getChunk.
    */
   static ChunkCache2 getChunkAlt(int x, int y, int z) {
      return (ChunkCache2)cache.read(MouseHandler.packKey(x, y, z, 1909006131));
   }

   /**
    * Draws scenery sprites for tile (x, y) on every level. An object is drawn only when its type
    * (baseY) passes DataCache.isInRange or KeyLookup.isTargetWidget and its definition has a
    * mapSceneId other than -1. That id indexes mapScenes directly, so mapScenes must be long
    * enough for every id used. flags must stay below 4032.
    */
   void drawLocations(int x, int y, RegionBase region, CacheEntry2[] mapScenes, short flags) {
      try {
         for(int level = 0; level < region.size * 2075507241; ++level) {
            if(flags >= 4032) {
               throw new IllegalStateException();
            }

            Layout[] objects = region.locObjects[level][x][y];
            if(null != objects) {
               if(flags >= 4032) {
                  throw new IllegalStateException();
               }

               if(objects.length == 0) {
                  if(flags >= 4032) {
                     throw new IllegalStateException();
                  }
               } else {
                  Layout[] objectsCopy = objects;

                  for(int k = 0; k < objectsCopy.length; ++k) {
                     Layout obj = objectsCopy[k];
                     // The type test has two parts: an object that fails the first is still drawn
                     // when the second accepts it.
                     if(!DataCache.isInRange(obj.baseY * 1452888767, -1767097678)) {
                        if(flags >= 4032) {
                           throw new IllegalStateException();
                        }

                        if(!KeyLookup.isTargetWidget(1452888767 * obj.baseY, 553036714)) {
                           continue;
                        }

                        if(flags >= 4032) {
                           throw new IllegalStateException();
                        }
                     }

                     SceneTile tile = TileRegistry.loadJrDefinition(916624935 * obj.baseX, 151801733);
                     if(-1 != -324183669 * tile.mapSceneId) {
                        if(flags >= 4032) {
                           throw new IllegalStateException();
                        }

                        // Scene ids 46 and 52 are drawn one pixel larger in width and height than
                        // the rest; every other id takes the continue path after its draw.
                        if(-324183669 * tile.mapSceneId != 46) {
                           if(flags >= 4032) {
                              throw new IllegalStateException();
                           }

                           if(-324183669 * tile.mapSceneId != 52) {
                              mapScenes[tile.mapSceneId * -324183669].drawScaled(415972873 * this.plane * x, (63 - y) * (this.plane * 415972873), this.plane * 831945746, this.plane * 831945746);
                              continue;
                           }

                           if(flags >= 4032) {
                              throw new IllegalStateException();
                           }
                        }

                        mapScenes[tile.mapSceneId * -324183669].drawScaled(x * (415972873 * this.plane), (63 - y) * (415972873 * this.plane), this.plane * 831945746 + 1, 1 + this.plane * 831945746);
                     }
                  }
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.v(" + ')');
      }
   }

   /**
    * Draws wall outlines for tile (x, y) on every level. An object counts as a wall when its type
    * (baseY) lies between the PLAIN and BOLD size codes inclusive or equals the TINY one. The
    * cases below then pick the shape by exact type and the position by the rotation in baseZ.
    * guard must stay below 9.
    */
   void drawWalls(int x, int y, RegionBase region, byte guard) {
      try {
         for(int level = 0; level < 2075507241 * region.size; ++level) {
            if(guard >= 9) {
               throw new IllegalStateException();
            }

            Layout[] objects = region.locObjects[level][x][y];
            if(objects != null) {
               if(guard >= 9) {
                  throw new IllegalStateException();
               }

               if(objects.length == 0) {
                  if(guard >= 9) {
                     return;
                  }
               } else {
                  Layout[] objectsCopy = objects;

                  for(int k = 0; k < objectsCopy.length; ++k) {
                     Layout obj = objectsCopy[k];
                     int objectType = 1452888767 * obj.baseY;
                     int matches;
                     check: {
                        if(objectType >= 899733687 * TextSize.PLAIN.sizeCode) {
                           if(objectType <= TextSize.BOLD.sizeCode * 899733687) {
                              matches = 1;
                              break check;
                           }

                           if(guard >= 9) {
                              throw new IllegalStateException();
                           }
                        }

                        if(objectType != TextSize.TINY.sizeCode * 899733687) {
                           matches = 0;
                        } else {
                           matches = 1;
                        }
                     }

                     int isWall = matches;
                     if(isWall != 0) {
                        if(guard >= 9) {
                           throw new IllegalStateException();
                        }

                        int chosen;
                        // The object's definition, fetched by baseX, decides the color: a nonzero
                        // hollow value selects HIGHLIGHT_COLOR, and zero selects DEFAULT_COLOR.
                        if(TileRegistry.loadJrDefinition(obj.baseX * 916624935, 151801733).hollow * 1419333853 != 0) {
                           if(guard >= 9) {
                              throw new IllegalStateException();
                           }

                           chosen = -3407872;
                        } else {
                           chosen = -3355444;
                        }

                        int color = chosen;
                        // A PLAIN wall is one tile edge, chosen by rotation through drawWallSide.
                        if(TextSize.PLAIN.sizeCode * 899733687 == obj.baseY * 1452888767) {
                           if(guard >= 9) {
                              throw new IllegalStateException();
                           }

                           this.drawWallSide(x, y, obj.baseZ * -501025733, color, -1516512827);
                        }

                        // A DOUBLE wall draws two edges: the rotation's edge in DEFAULT_COLOR and
                        // the next rotation's edge in the chosen color. Rotation 3 therefore pairs
                        // with 4, which drawWallSide reduces to 0.
                        if(obj.baseY * 1452888767 == TextSize.DOUBLE.sizeCode * 899733687) {
                           if(guard >= 9) {
                              return;
                           }

                           this.drawWallSide(x, y, obj.baseZ * -501025733, -3355444, -1198432879);
                           this.drawWallSide(x, y, obj.baseZ * -501025733 + 1, color, -452439095);
                        }

                        // A BOLD object is one pixel at a corner: rotation 0 is left-top, 1
                        // right-top, 2 right-bottom and 3 left-bottom. With 4-pixel tiles at tile
                        // (1, 63), rotation 2 puts the pixel at (7, 3).
                        if(899733687 * TextSize.BOLD.sizeCode == 1452888767 * obj.baseY) {
                           if(guard >= 9) {
                              throw new IllegalStateException();
                           }

                           if(-501025733 * obj.baseZ == 0) {
                              if(guard >= 9) {
                                 return;
                              }

                              Drawing.fillVertical(415972873 * this.plane * x, 415972873 * this.plane * (63 - y), 1, color);
                           }

                           if(1 == obj.baseZ * -501025733) {
                              if(guard >= 9) {
                                 throw new IllegalStateException();
                              }

                              Drawing.fillVertical(x * (415972873 * this.plane) + 415972873 * this.plane - 1, this.plane * 415972873 * (63 - y), 1, color);
                           }

                           if(obj.baseZ * -501025733 == 2) {
                              if(guard >= 9) {
                                 throw new IllegalStateException();
                              }

                              Drawing.fillVertical(this.plane * 415972873 + x * (this.plane * 415972873) - 1, this.plane * 415972873 + (63 - y) * (415972873 * this.plane) - 1, 1, color);
                           }

                           if(3 == -501025733 * obj.baseZ) {
                              if(guard >= 9) {
                                 throw new IllegalStateException();
                              }

                              Drawing.fillVertical(this.plane * 415972873 * x, 415972873 * this.plane * (63 - y) + 415972873 * this.plane - 1, 1, color);
                           }
                        }

                        if(obj.baseY * 1452888767 == 899733687 * TextSize.TINY.sizeCode) {
                           if(guard >= 9) {
                              throw new IllegalStateException();
                           }

                           // diagonal wall, direction depends on rotation parity
                           if(obj.baseZ * -501025733 % 2 == 0) {
                              if(guard >= 9) {
                                 throw new IllegalStateException();
                              }

                              // Even rotations step one pixel right and one pixel up per step,
                              // starting from the tile's left-bottom pixel; with 4-pixel tiles at
                              // y 63 they cover rows 3, 2, 1 and 0.
                              for(int step = 0; step < this.plane * 415972873; ++step) {
                                 Drawing.fillVertical(step + x * (this.plane * 415972873), 415972873 * this.plane * (64 - y) - 1 - step, 1, color);
                              }
                           } else {
                              // Odd rotations step one pixel right and one pixel down per step,
                              // starting from the tile's left-top pixel; with 4-pixel tiles at y
                              // 63 they cover rows 0 to 3.
                              for(int step = 0; step < 415972873 * this.plane; ++step) {
                                 Drawing.fillVertical(415972873 * this.plane * x + step, step + (63 - y) * (this.plane * 415972873), 1, color);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.ag(" + ')');
      }
   }

   /**
    * Positions every icon in icons for a map square of side size drawn at (x, y), then draws those
    * whose icon definition index is not in set. One tile spans scale = size / 64 pixels, positions
    * are shifted back by half a tile, and y is flipped. With size 256, the key tile (10, 5) at
    * origin (0, 0) lands at (38, 234). guard must be 0.
    */
   void markIcons(int x, int y, HashSet set, int size, byte guard) {
      try {
         float scale = size / 64.0F;
         float half = scale / 2.0F;
         Iterator iterator = this.icons.entrySet().iterator();

         while(iterator.hasNext()) {
            if(guard != 0) {
               throw new IllegalStateException();
            }

            Map.Entry entry = (Map.Entry)iterator.next();
            AreaInfo key = (AreaInfo)entry.getKey();
            int screenX = (int)(x + scale * (1225620013 * key.localX) - half);
            int screenY = (int)(size + y - scale * (key.localY * 154740833) - half);
            MenuTimer value = (MenuTimer)entry.getValue();
            if(value != null) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               if(value.isVisible(1632079635)) {
                  if(guard != 0) {
                     break;
                  }

                  // The screen position is stored before the set test, so icons suppressed here
                  // still carry a current position for the highlight methods that read it later.
                  value.screenX = screenX * -184437567;
                  value.screenY = 27055847 * screenY;
                  // getIndexFor is called directly on the lookup result, so a null definition
                  // would throw here.
                  if(!set.contains(ScriptOpcodes.lookupCached(value.getSlot(1816738613), (byte)29).getIndexFor(821701099))) {
                     if(guard != 0) {
                        throw new IllegalStateException();
                     }

                     this.placeIcon(value, screenX, screenY, scale, -1283733783);
                  }
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.aq(" + ')');
      }
   }

   /**
    * Draws the blinking highlight for every visible extra whose icon definition index is in set,
    * at the screen position stored by the last layout. Extras whose definition lookup returns null
    * are skipped. flags must not equal -697421439.
    */
   void drawIconsOfSet(HashSet set, int tick, int period, int flags) {
      try {
         Iterator iterator = this.extras.iterator();

         while(iterator.hasNext()) {
            if(flags == -697421439) {
               throw new IllegalStateException();
            }

            MenuTimer icon = (MenuTimer)iterator.next();
            if(!icon.isVisible(74766937)) {
               continue;
            }

            ObjectDefinition def = ScriptOpcodes.lookupCached(icon.getSlot(2009582622), (byte)57);
            if(null != def) {
               if(flags == -697421439) {
                  throw new IllegalStateException();
               }

               if(set.contains(def.getIndexFor(1184821452))) {
                  if(flags == -697421439) {
                     throw new IllegalStateException();
                  }

                  this.drawCursor(def, -521086143 * icon.screenX, -1065362217 * icon.screenY, tick, period, (byte)98);
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.aj(" + ')');
      }
   }

   /**
    * Unguarded form of refreshFocus: resets the focus, or every piece when there is no focus.
    */
   void refreshAll() {
      if(null != this.focus) {
         this.focus.resetInternal(-2139603855);
      } else {
         Iterator iterator = this.records.iterator();

         while(iterator.hasNext()) {
            TilePosition pos = (TilePosition)iterator.next();
            pos.resetInternal(-2142042139);
         }
      }

   }

   /**
    * Draws one icon at screen (x, y): first its definition's sprite through drawModelAt, then its
    * label through drawLabelBase. The constants passed satisfy the checks in both callees.
    */
   void placeIcon(MenuTimer icon, int x, int y, float scale, int flags) {
      try {
         ObjectDefinition def = ScriptOpcodes.lookupCached(icon.getSlot(2032875351), (byte)28);
         this.drawModelAt(def, x, y, 423173487);
         this.drawLabelBase(icon, def, x, y, scale, -1237576843);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.ar(" + ')');
      }
   }

   /**
    * Unguarded form of renderTile: walls first, then scenery.
    */
   void renderCell(int x, int y, RegionBase region, ClipMasks masks, CacheEntry2[] mapScenes) {
      this.drawWalls(x, y, region, (byte)-78);
      this.drawLocations(x, y, region, mapScenes, (short)-28901);
   }

   /**
    * Looks up the icon definition for slot and builds its label through makeScriptEntry.
    */
   ScriptEntry makeIconEntry(int slot, int flags) {
      try {
         return this.makeScriptEntry(ScriptOpcodes.lookupCached(slot, (byte)107), (byte)30);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.al(" + ')');
      }
   }

   /**
    * Positions and draws the extras for a map square of side size at (x, y). Unlike markIcons, the
    * tile comes from the icon's own position modulo 64 and there is no half-tile shift: at size
    * 256, x 3205 gives tile 5, which is 20 pixels past the square's left edge, and tile y 0 lands
    * 252 pixels down. Extras whose slot is in set are positioned but not drawn, and guard must be
    * below 1 when that happens.
    */
   void placeIconsNear(int x, int y, HashSet set, int size, byte guard) {
      try {
         float scale = size / 64.0F;
         Iterator iterator = this.extras.iterator();

         while(iterator.hasNext()) {
            MenuTimer icon = (MenuTimer)iterator.next();
            if(!icon.isVisible(-214847619)) {
               continue;
            }

            int offsetX = 1225620013 * icon.position.localX % 64;
            int offsetY = icon.position.localY * 154740833 % 64;
            icon.screenX = (int)(offsetX * scale + x) * -184437567;
            icon.screenY = (int)(scale * (63 - offsetY) + y) * 27055847;
            if(set.contains(icon.getSlot(1768223610))) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }
               continue;
            }

            this.placeIcon(icon, icon.screenX * -521086143, -1065362217 * icon.screenY, scale, 1835348383);
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.ah(" + ')');
      }
   }

   /**
    * Horizontal offset by kind code: 0 centers the sprite on x, 2 puts its left edge at x, and any
    * other code puts its right edge at x. For width 20 these give -10, 0 and -20.
    */
   int flagOffsetA(ChunkCache2 chunk, FlagKind kind, int flags) {
      try {
         switch(kind.code * -739868097) {
         case 0:
            return -chunk.width / 2;
         case 2:
            return 0;
         default:
            return -chunk.width;
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.ak(" + ')');
      }
   }

   /**
    * Same mapping as alignOffsetA, wrapped for error reporting.
    */
   int alignOffsetD(ChunkCache2 chunk, DrawMode mode, int flags) {
      try {
         switch(2070321655 * mode.bitMask) {
         case 0:
            return 0;
         case 1:
            return -chunk.height / 2;
         default:
            return -chunk.height;
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.aw(" + ')');
      }
   }

   /**
    * Unguarded form of renderLevel, with the same steps and the same early returns.
    */
   void renderFrame(int level, ClipMasks masks, CacheEntry2[] mapScenes, Archive regionArchive, Archive groundArchive) {
      this.plane = -175001543 * level;
      if(this.focus == null && this.records.isEmpty()) {
         return;
      } else if(ScriptUtil.lookupLayer(-1061363609 * this.regionX, this.regionY * 2099407363, level, 862375604) != null) {
         return;
      } else {
         boolean ready = true & this.loadArchives(regionArchive, (byte)2);
         int group;
         if(null != this.focus) {
            group = -1715718119 * this.focus.archiveIndex;
         } else {
            group = ((RegionBase)this.records.getFirst()).archiveIndex * -1715718119;
         }

         if(!(ready & groundArchive.isReady(group, -1138334297))) {
            return;
         } else {
            PixelBuffer ground = PixelBuffer.loadSprite(groundArchive.getFileFlat(group, (short)-9920));
            ChunkCache2 sprite = new ChunkCache2(this.plane * 852460096, 852460096 * this.plane);
            sprite.prepare();
            if(this.focus != null) {
               this.renderLevelTiles(masks, mapScenes, ground, (byte)61);
            } else {
               this.renderObjects(masks, mapScenes, ground, -183154320);
            }

            int keyX = -1061363609 * this.regionX;
            int keyY = this.regionY * 2099407363;
            int keyZoom = this.plane * 415972873;
            cache.insert(sprite, MouseHandler.packKey(keyX, keyY, keyZoom, 1909006131), 4 * sprite.pixels.length);
            this.refreshFocus(1733998810);
         }
      }
   }

   /**
    * Builds the label for an icon definition. It returns null when the definition has no name,
    * there is no font table or no Tier.LOW font, the definition's weight maps to no tier, or that
    * tier has no font. The tier's font splits the name into lines; the width is the widest line
    * and the height is line count times ascent, halved. guard must exceed 8.
    */
   ScriptEntry makeScriptEntry(ObjectDefinition def, byte guard) {
      try {
         if(null != def.name) {
            if(guard <= 8) {
               throw new IllegalStateException();
            }

            if(null != this.fonts) {
               if(guard <= 8) {
                  throw new IllegalStateException();
               }

               if(this.fonts.get(Tier.LOW) != null) {
                  Tier tier = Tier.fromId(def.weight * 1184517129, (byte)-67);
                  if(tier == null) {
                     if(guard <= 8) {
                        throw new IllegalStateException();
                     }

                     return null;
                  }

                  FontMetrics font = (FontMetrics)this.fonts.get(tier);
                  if(null == font) {
                     if(guard <= 8) {
                        throw new IllegalStateException();
                     }

                     return null;
                  }

                  // The array is sized by lineCount with a width of 1000000 before splitLines
                  // fills it.
                  String[] lines = new String[font.lineCount(def.name, 1000000)];
                  font.splitLines(def.name, null, lines);
                  // Multiplication comes first, so 3 lines with ascent 11 give 33 / 2 = 16.
                  int height = lines.length * font.ascent / 2;
                  int maxWidth = 0;
                  String[] linesCopy = lines;

                  for(int k = 0; k < linesCopy.length; ++k) {
                     if(guard <= 8) {
                        throw new IllegalStateException();
                     }

                     int width = font.stringWidth(linesCopy[k]);
                     if(width > maxWidth) {
                        if(guard <= 8) {
                           throw new IllegalStateException();
                        }

                        maxWidth = width;
                     }
                  }

                  return new ScriptEntry(def.name, maxWidth, height, tier);
               }

               if(guard <= 8) {
                  throw new IllegalStateException();
               }
            }
         }

         return null;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.ab(" + ')');
      }
   }

   /**
    * Returns the visible icons whose containsPoint accepts (px, py), icons first and extras after.
    * The list is empty when the point lies outside the square from (left, top) with side size:
    * with left 100 and size 256, px 355 is inside and 356 is not. flags must equal -1237576843.
    */
   List findIconsInRange(int left, int top, int size, int px, int py, int flags) {
      try {
         LinkedList list = new LinkedList();
         if(px >= left) {
            if(flags != -1237576843) {
               throw new IllegalStateException();
            }

            if(py >= top) {
               if(px < size + left) {
                  if(py < top + size) {
                     Iterator iterator = this.icons.values().iterator();

                     while(iterator.hasNext()) {
                        if(flags != -1237576843) {
                           throw new IllegalStateException();
                        }

                        MenuTimer icon = (MenuTimer)iterator.next();
                        if(icon.isVisible(1150380891)) {
                           if(flags != -1237576843) {
                              throw new IllegalStateException();
                           }

                           if(icon.containsPoint(px, py, (byte)-63)) {
                              list.add(icon);
                           }
                        }
                     }

                     Iterator extraIterator = this.extras.iterator();

                     while(extraIterator.hasNext()) {
                        if(flags != -1237576843) {
                           throw new IllegalStateException();
                        }

                        MenuTimer icon = (MenuTimer)extraIterator.next();
                        if(icon.isVisible(1410894665)) {
                           if(flags != -1237576843) {
                              throw new IllegalStateException();
                           }

                           if(icon.containsPoint(px, py, (byte)-32)) {
                              if(flags != -1237576843) {
                                 throw new IllegalStateException();
                              }

                              list.add(icon);
                           }
                        }
                     }

                     return list;
                  }

                  if(flags != -1237576843) {
                     throw new IllegalStateException();
                  }
               }

               return list;
            }

            if(flags != -1237576843) {
               throw new IllegalStateException();
            }
         }

         return list;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.ae(" + ')');
      }
   }

   /**
    * Returns a new list holding extras followed by the values of icons; the icon objects
    * themselves are shared with this renderer.
    */
   List allIcons(int flags) {
      try {
         List list = new LinkedList();
         list.addAll(this.extras);
         list.addAll(this.icons.values());
         return list;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.at(" + ')');
      }
   }

   /**
    * Guarded form of addIcon, used by scanRegion; flags must not equal 982904924 while a focus is
    * set.
    */
   void addIconAt(SceneTile tile, int level, int x, int y, RegionBase region, int flags) {
      try {
         AreaInfo worldPos = new AreaInfo(level, 792205760 * this.regionX + x, 1218085056 * this.regionY + y);
         Object unused = null;
         AreaInfo mapPos;
         if(this.focus != null) {
            if(flags == 982904924) {
               throw new IllegalStateException();
            }

            mapPos = new AreaInfo(this.focus.version * -814742029 + level, -283615296 * this.focus.worldX + x, y + 392214080 * this.focus.worldY);
         } else {
            TilePosition pos = (TilePosition)region;
            mapPos = new AreaInfo(pos.version * -814742029 + level, x + -283615296 * pos.worldX + pos.getHeightLevel(-2074777367) * 8, y + pos.worldY * 392214080 + pos.getFlagBitsAt(-914799830) * 8);
         }

         MenuTimer icon;
         if(null != tile.impostorIds) {
            icon = new MobRecord(mapPos, worldPos, tile.objectId * -2034835389, this);
         } else {
            ObjectDefinition def = ScriptOpcodes.lookupCached(-1737602209 * tile.mapIconId, (byte)115);
            icon = new SlotEntity(mapPos, worldPos, -1579051565 * def.index, this.makeScriptEntry(def, (byte)74));
         }

         this.icons.put(new AreaInfo(0, x, y), icon);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.l(" + ')');
      }
   }

   /**
    * Packs z into bits 16 and up, x into bits 8 to 15 and y into bits 0 to 7, computing in int
    * before widening. x 50, y 60 and z 4 give 262144 + 12800 + 60 = 275004. x and y must be 0 to
    * 255, or their bits overlap the next field.
    */
   static long packKeyA(int x, int y, int z) {
      return z << 16 | x << 8 | y;
   }

   /**
    * Same packing as packKeyA.
    */
   static long packKeyB(int x, int y, int z) {
      return z << 16 | x << 8 | y;
   }

   /**
    * Builds the label for the icon definition at slot.
    */
   ScriptEntry scriptEntryFor(int slot) {
      return this.makeScriptEntry(ScriptOpcodes.lookupCached(slot, (byte)88), (byte)50);
   }

   /**
    * Unguarded form of markIcons.
    */
   void layoutIcons(int x, int y, HashSet set, int size) {
      float scale = size / 64.0F;
      float half = scale / 2.0F;
      Iterator iterator = this.icons.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         AreaInfo key = (AreaInfo)entry.getKey();
         int screenX = (int)(x + scale * (1225620013 * key.localX) - half);
         int screenY = (int)(size + y - scale * (key.localY * 154740833) - half);
         MenuTimer value = (MenuTimer)entry.getValue();
         if(value != null && value.isVisible(-677215957)) {
            value.screenX = screenX * -184437567;
            value.screenY = 27055847 * screenY;
            if(!set.contains(ScriptOpcodes.lookupCached(value.getSlot(1644393068), (byte)121).getIndexFor(1961383457))) {
               this.placeIcon(value, screenX, screenY, scale, 1672817381);
            }
         }
      }

   }

   static ChunkCache2 getChunkB(int x, int y, int z) {
      return (ChunkCache2)cache.read(MouseHandler.packKey(x, y, z, 1909006131));
   }

   static ChunkCache2 getChunkC(int x, int y, int z) {
      return (ChunkCache2)cache.read(MouseHandler.packKey(x, y, z, 1909006131));
   }

   /**
    * Empties the shared sprite cache, dropping the rendered sprite of every area for all
    * renderers.
    */
   static void clearCache() {
      cache.clear();
   }

   static void clearCacheAlt() {
      cache.clear();
   }

   /**
    * Draws this area's layer from ScriptUtil.lookupLayer at (x, y): unscaled when size matches the
    * value derived from plane, and scaled to size by size otherwise. Nothing is drawn when the
    * layer is missing.
    */
   void updateCursor(int x, int y, int size) {
      ChunkCache2 sprite = ScriptUtil.lookupLayer(this.regionX * -1061363609, 2099407363 * this.regionY, 1877222671 * this.plane, 862375604);
      if(sprite == null) {
         return;
      } else {
         if(this.plane * -2136795517 == size) {
            sprite.draw(x, y);
         } else {
            sprite.drawScaled(x, y, size, size);
         }

      }
   }

   /**
    * Unguarded form of loadFromSet.
    */
   void loadFocused(HashSet set, List list) {
      this.icons.clear();
      Iterator iterator = set.iterator();

      while(iterator.hasNext()) {
         TilePosition pos = (TilePosition)iterator.next();
         if(pos.getFlagBitsAt(506362209) == -1061363609 * this.regionX && pos.getHeightLevel((byte)-125) == this.regionY * 2099407363) {
            this.records.add(pos);
         }
      }

      this.collectTiles(list, -1368238251);
   }

   /**
    * Unguarded form of setFocus.
    */
   void setFocusAlt(MapRegion coord, List list) {
      this.icons.clear();
      this.focus = coord;
      this.collectTiles(list, 782843667);
   }

   /**
    * Draws a sprite centered on (x, y) and, during the first half of each blink period, two filled
    * circles of radius 15 and 7 over it. With period 30, ticks 0 to 14 of each cycle show the
    * circles and ticks 15 to 29 do not. period must not be 0, since tick % period would throw, and
    * guard must exceed 80 for the circles.
    */
   void drawCursor(ObjectDefinition def, int x, int y, int tick, int period, byte guard) {
      try {
         ChunkCache2 sprite = def.getModelChecked(false, 1873911868);
         if(null == sprite) {
            if(guard <= 80) {
               return;
            }
         } else {
            sprite.draw(x - sprite.width / 2, y - sprite.height / 2);
            // blinking highlight rings
            if(tick % period < period / 2) {
               if(guard <= 80) {
                  throw new IllegalStateException();
               }

               Drawing.fillCircleAlpha(x, y, 15, 16776960, 128);
               Drawing.fillCircleAlpha(x, y, 7, 16777215, 256);
            }

         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.av(" + ')');
      }
   }

   void loadFocusedAlt(HashSet set, List list) {
      this.icons.clear();
      Iterator iterator = set.iterator();

      while(iterator.hasNext()) {
         TilePosition pos = (TilePosition)iterator.next();
         if(pos.getFlagBitsAt(881048085) == -1177541981 * this.regionX && pos.getHeightLevel((byte)-87) == this.regionY * 2099407363) {
            this.records.add(pos);
         }
      }

      this.collectTiles(list, -1200549028);
   }

   /**
    * Unguarded form of addIconAt.
    */
   void addIconAlt(SceneTile tile, int level, int x, int y, RegionBase region) {
      AreaInfo worldPos = new AreaInfo(level, 792205760 * this.regionX + x, 1218085056 * this.regionY + y);
      Object unused = null;
      AreaInfo mapPos;
      if(this.focus != null) {
         mapPos = new AreaInfo(this.focus.version * -814742029 + level, -283615296 * this.focus.worldX + x, y + 392214080 * this.focus.worldY);
      } else {
         TilePosition pos = (TilePosition)region;
         mapPos = new AreaInfo(pos.version * -814742029 + level, x + -283615296 * pos.worldX + pos.getHeightLevel(-1179324675) * 8, y + pos.worldY * 392214080 + pos.getFlagBitsAt(1852445660) * 8);
      }

      MenuTimer icon;
      if(null != tile.impostorIds) {
         icon = new MobRecord(mapPos, worldPos, tile.objectId * -2034835389, this);
      } else {
         ObjectDefinition def = ScriptOpcodes.lookupCached(-1737602209 * tile.mapIconId, (byte)17);
         icon = new SlotEntity(mapPos, worldPos, -1579051565 * def.index, this.makeScriptEntry(def, (byte)44));
      }

      this.icons.put(new AreaInfo(0, x, y), icon);
   }

   void drawHighlights(int x, int y, RegionBase region, CacheEntry2[] mapScenes) {
      for(int level = 0; level < region.size * 2075507241; ++level) {
         Layout[] objects = region.locObjects[level][x][y];
         if(null != objects && objects.length != 0) {
            Layout[] objectsCopy = objects;

            for(int k = 0; k < objectsCopy.length; ++k) {
               Layout obj = objectsCopy[k];
               if(DataCache.isInRange(obj.baseY * 1452888767, -1175496600) || KeyLookup.isTargetWidget(1452888767 * obj.baseY, 1234945043)) {
                  SceneTile tile = TileRegistry.loadJrDefinition(-1608474818 * obj.baseX, 151801733);
                  if(-1 != -324183669 * tile.mapSceneId) {
                     if(-324183669 * tile.mapSceneId != 215409475 && -324183669 * tile.mapSceneId != 52) {
                        mapScenes[tile.mapSceneId * -324183669].drawScaled(415972873 * this.plane * x, (837402025 - y) * (this.plane * 415972873), this.plane * -488544921, this.plane * 1648206530);
                     } else {
                        mapScenes[tile.mapSceneId * -324183669].drawScaled(x * (-468877281 * this.plane), (1679394214 - y) * (89723176 * this.plane), this.plane * 831945746 + 1, 1 + this.plane * 831945746);
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Stores the area coordinates and the font table, creates empty records, extras and icons, and
    * keeps backgroundColor with its top byte forced on, so any value passed gets that byte set.
    */
   ObjectRenderer(int regionX, int regionY, int backgroundColor, HashMap fonts) {
      try {
         this.regionX = -668452009 * regionX;
         this.regionY = 857804971 * regionY;
         this.records = new LinkedList();
         this.extras = new LinkedList();
         this.icons = new HashMap();
         this.fillColor = -642948785 * (backgroundColor | 0xff000000);
         this.fonts = fonts;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.<init>(" + ')');
      }
   }

   /**
    * Calls refresh on every MobRecord in icons.
    */
   void tickAllIcons() {
      for(MenuTimer icon : (Collection<MenuTimer>)this.icons.values()) {
         if(icon instanceof MobRecord) {
            ((MobRecord)icon).refresh();
         }
      }

   }

   /**
    * Calls refresh on every MobRecord in icons, as tickAllIcons does.
    */
   void tickAllIconsAlt() {
      for(MenuTimer icon : (Collection<MenuTimer>)this.icons.values()) {
         if(icon instanceof MobRecord) {
            ((MobRecord)icon).refresh();
         }
      }

   }

   /**
    * Builds the label for the icon definition at slot.
    */
   ScriptEntry scriptEntryB(int slot) {
      return this.makeScriptEntry(ScriptOpcodes.lookupCached(slot, (byte)105), (byte)77);
   }

   void layoutIconsD(int x, int y, HashSet set, int size) {
      float scale = size / 64.0F;
      float half = scale / 2.0F;
      Iterator iterator = this.icons.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         AreaInfo key = (AreaInfo)entry.getKey();
         int screenX = (int)(x + scale * (-1487377914 * key.localX) - half);
         int screenY = (int)(size + y - scale * (key.localY * 154740833) - half);
         MenuTimer value = (MenuTimer)entry.getValue();
         if(value != null && value.isVisible(746696489)) {
            value.screenX = screenX * 1217662580;
            value.screenY = -1647624425 * screenY;
            if(!set.contains(ScriptOpcodes.lookupCached(value.getSlot(1832735928), (byte)3).getIndexFor(1519066373))) {
               this.placeIcon(value, screenX, screenY, scale, 1956846048);
            }
         }
      }

   }

   void addTiles(List list) {
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         SlotEntity entity = (SlotEntity)iterator.next();
         if(entity.position.localX * 1225620013 >> 6 == this.regionX * -1061363609 && 2099407363 * this.regionY == entity.position.localY * -1775490552 >> 6) {
            SlotEntity copy = new SlotEntity(entity.position, entity.position, -1722323621 * entity.slot, this.makeIconEntry(-1722323621 * entity.slot, 1425795749));
            this.extras.add(copy);
         }
      }

   }

   void drawLabel(MenuTimer icon, ObjectDefinition def, int x, int y, float scale) {
      ScriptEntry entry = icon.getEntry(1159446036);
      if(null == entry) {
         return;
      } else if(!entry.owner.isAboveThreshold(scale, -1598330198)) {
         return;
      } else {
         FontMetrics font = (FontMetrics)this.fonts.get(entry.owner);
         font.drawWrapped(entry.label, x - entry.slot * -1961468590 / 2, y, entry.slot * -471061617, -883913028 * entry.arity, -16777216 | def.anchor * -1895315040, 0, 1, 0, font.ascent / 2);
      }
   }

   /**
    * Unguarded form of loadArchives.
    */
   boolean loadAll(Archive archive) {
      if(this.focus != null) {
         this.focus.loadArchive(archive, (byte)-46);
         if(this.focus.isReady2(1595384107)) {
            this.scanRegion(0, 0, 64, 64, this.focus, (byte)74);
            return true;
         } else {
            return false;
         }
      } else {
         boolean ready = true;
         Iterator iterator = this.records.iterator();

         while(iterator.hasNext()) {
            TilePosition pos = (TilePosition)iterator.next();
            pos.loadArchive(archive, (byte)-119);
            ready &= pos.isReady2(507773031);
         }

         if(ready) {
            this.icons.clear();
            iterator = this.records.iterator();

            while(iterator.hasNext()) {
               TilePosition pos = (TilePosition)iterator.next();
               this.scanRegion(pos.getLocalXAt((byte)-87) * 8, pos.getLocalYAt(1017675678) * 8, 8, 8, pos, (byte)24);
            }
         }

         return ready;
      }
   }

   /**
    * Unguarded form of loadArchives.
    */
   boolean loadAllAlt(Archive archive) {
      if(this.focus != null) {
         this.focus.loadArchive(archive, (byte)-96);
         if(this.focus.isReady2(-1413122571)) {
            this.scanRegion(0, 0, 64, 64, this.focus, (byte)41);
            return true;
         } else {
            return false;
         }
      } else {
         boolean ready = true;
         Iterator iterator = this.records.iterator();

         while(iterator.hasNext()) {
            TilePosition pos = (TilePosition)iterator.next();
            pos.loadArchive(archive, (byte)-21);
            ready &= pos.isReady2(1002684933);
         }

         if(ready) {
            this.icons.clear();
            iterator = this.records.iterator();

            while(iterator.hasNext()) {
               TilePosition pos = (TilePosition)iterator.next();
               this.scanRegion(pos.getLocalXAt((byte)33) * 8, pos.getLocalYAt(1450531054) * 8, 8, 8, pos, (byte)55);
            }
         }

         return ready;
      }
   }

   /**
    * Unguarded form of renderLevel.
    */
   void renderFrameAlt(int level, ClipMasks masks, CacheEntry2[] mapScenes, Archive regionArchive, Archive groundArchive) {
      this.plane = -175001543 * level;
      if(this.focus == null && this.records.isEmpty()) {
         return;
      } else if(ScriptUtil.lookupLayer(-1061363609 * this.regionX, this.regionY * 2099407363, level, 862375604) != null) {
         return;
      } else {
         boolean ready = true & this.loadArchives(regionArchive, (byte)2);
         int group;
         if(null != this.focus) {
            group = -1715718119 * this.focus.archiveIndex;
         } else {
            group = ((RegionBase)this.records.getFirst()).archiveIndex * -1715718119;
         }

         if(!(ready & groundArchive.isReady(group, 787536790))) {
            return;
         } else {
            PixelBuffer ground = PixelBuffer.loadSprite(groundArchive.getFileFlat(group, (short)-17821));
            ChunkCache2 sprite = new ChunkCache2(this.plane * 852460096, 852460096 * this.plane);
            sprite.prepare();
            if(this.focus != null) {
               this.renderLevelTiles(masks, mapScenes, ground, (byte)43);
            } else {
               this.renderObjects(masks, mapScenes, ground, -1568768021);
            }

            int keyX = -1061363609 * this.regionX;
            int keyY = this.regionY * 2099407363;
            int keyZoom = this.plane * 415972873;
            cache.insert(sprite, MouseHandler.packKey(keyX, keyY, keyZoom, 1909006131), 4 * sprite.pixels.length);
            this.refreshFocus(1799809464);
         }
      }
   }

   void layoutIconsAlt(int x, int y, HashSet set, int size) {
      float scale = size / 64.0F;
      Iterator iterator = this.extras.iterator();

      while(iterator.hasNext()) {
         MenuTimer icon = (MenuTimer)iterator.next();
         if(!icon.isVisible(-1084615700)) {
            continue;
         }

         int offsetX = -2093923370 * icon.position.localX % 64;
         int offsetY = icon.position.localY * 154740833 % 1790835269;
         icon.screenX = (int)(offsetX * scale + x) * -976289913;
         icon.screenY = (int)(scale * (-702417442 - offsetY) + y) * 27055847;
         if(set.contains(icon.getSlot(1912514151))) {
            continue;
         }

         this.placeIcon(icon, icon.screenX * 81836998, 904106788 * icon.screenY, scale, 1913148900);
      }

   }

   /**
    * Same as setFocus.
    */
   void setFocusB(MapRegion coord, List list) {
      this.icons.clear();
      this.focus = coord;
      this.collectTiles(list, -165500882);
   }

   /**
    * Same as collectIcons, without the flags check.
    */
   void collectAll(int x, int y, int size, HashSet set) {
      if(null == set) {
         set = new HashSet();
      }

      this.markIcons(x, y, set, size, (byte)0);
      this.placeIconsNear(x, y, set, size, (byte)-55);
   }

   /**
    * Same as collectIcons, without the flags check.
    */
   void collectAllAlt(int x, int y, int size, HashSet set) {
      if(null == set) {
         set = new HashSet();
      }

      this.markIcons(x, y, set, size, (byte)0);
      this.placeIconsNear(x, y, set, size, (byte)-112);
   }

   void drawHighlightsAlt(int x, int y, RegionBase region, CacheEntry2[] mapScenes) {
      for(int level = 0; level < region.size * 1912960161; ++level) {
         Layout[] objects = region.locObjects[level][x][y];
         if(null != objects && objects.length != 0) {
            Layout[] objectsCopy = objects;

            for(int k = 0; k < objectsCopy.length; ++k) {
               Layout obj = objectsCopy[k];
               if(DataCache.isInRange(obj.baseY * 1452888767, 408785653) || KeyLookup.isTargetWidget(-1211012734 * obj.baseY, -308330374)) {
                  SceneTile tile = TileRegistry.loadJrDefinition(916624935 * obj.baseX, 151801733);
                  if(-1 != -789842863 * tile.mapSceneId) {
                     if(-10490019 * tile.mapSceneId != 46 && -324183669 * tile.mapSceneId != 52) {
                        mapScenes[tile.mapSceneId * -324183669].drawScaled(23063997 * this.plane * x, (-1832891632 - y) * (this.plane * -1577800951), this.plane * 1878192963, this.plane * -870532099);
                     } else {
                        mapScenes[tile.mapSceneId * -808496192].drawScaled(x * (78465929 * this.plane), (63 - y) * (415972873 * this.plane), this.plane * 831945746 + 1, 1 + this.plane * 1879696951);
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Builds the label for the icon definition at slot.
    */
   ScriptEntry scriptEntryC(int slot) {
      return this.makeScriptEntry(ScriptOpcodes.lookupCached(slot, (byte)79), (byte)94);
   }

   void drawLabelAlt(MenuTimer icon, ObjectDefinition def, int x, int y, float scale) {
      ScriptEntry entry = icon.getEntry(1159446036);
      if(null == entry) {
         return;
      } else if(!entry.owner.isAboveThreshold(scale, -278427376)) {
         return;
      } else {
         FontMetrics font = (FontMetrics)this.fonts.get(entry.owner);
         font.drawWrapped(entry.label, x - entry.slot * -471061617 / 2, y, entry.slot * -471061617, 1640824622 * entry.arity, -16777216 | def.anchor * 1186611719, 0, 1, 0, font.ascent / 2);
      }
   }

   void addTilesAlt(List list) {
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         SlotEntity entity = (SlotEntity)iterator.next();
         if(entity.position.localX * 1225620013 >> 6 == this.regionX * -1061363609 && 2099407363 * this.regionY == entity.position.localY * 154740833 >> 6) {
            SlotEntity copy = new SlotEntity(entity.position, entity.position, -697623691 * entity.slot, this.makeIconEntry(-1722323621 * entity.slot, 1494303865));
            this.extras.add(copy);
         }
      }

   }

   /**
    * Renders the focus in two passes over all 64 by 64 tiles, ground and overlays before walls and
    * scenery; focus must be set.
    */
   void renderAllTiles(ClipMasks masks, CacheEntry2[] mapScenes, PixelBuffer ground) {
      for(int x = 0; x < 64; ++x) {
         for(int y = 0; y < 64; ++y) {
            this.drawGround(x, y, this.focus, masks, ground, 1006396037);
            this.drawOverlay(x, y, this.focus, masks, (byte)24);
         }
      }

      for(int x = 0; x < 64; ++x) {
         for(int y = 0; y < 64; ++y) {
            this.renderTile(x, y, this.focus, masks, mapScenes, 1304772019);
         }
      }

   }

   void renderAllTilesAlt(ClipMasks masks, CacheEntry2[] mapScenes, PixelBuffer ground) {
      for(int x = 0; x < -834616063; ++x) {
         for(int y = 0; y < -457916468; ++y) {
            this.drawGround(x, y, this.focus, masks, ground, 1006396037);
            this.drawOverlay(x, y, this.focus, masks, (byte)15);
         }
      }

      for(int x = 0; x < 64; ++x) {
         for(int y = 0; y < 866966586; ++y) {
            this.renderTile(x, y, this.focus, masks, mapScenes, 1304772019);
         }
      }

   }

   /**
    * Draws one icon's sprite and label, as placeIcon does.
    */
   void drawIconAt(MenuTimer icon, int x, int y, float scale) {
      ObjectDefinition def = ScriptOpcodes.lookupCached(icon.getSlot(1821608030), (byte)35);
      this.drawModelAt(def, x, y, 1888247661);
      this.drawLabelBase(icon, def, x, y, scale, -1237576843);
   }

   /**
    * Draws highlights for visible icons whose slot is in set, at the positions stored by the last
    * layout, then does the same for extras through drawIconsOfSet. Icons are matched by slot here,
    * while drawIconsOfSet matches extras by their definition's index. guard must be negative.
    */
   void drawSetIcons(HashSet set, int tick, int period, byte guard) {
      try {
         Iterator iterator = this.icons.values().iterator();

         while(iterator.hasNext()) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            MenuTimer icon = (MenuTimer)iterator.next();
            if(!icon.isVisible(-929491800)) {
               if(guard >= 0) {
                  throw new IllegalStateException();
               }
               continue;
            }

            int iconId = icon.getSlot(1975426186);
            if(set.contains(iconId)) {
               if(guard >= 0) {
                  throw new IllegalStateException();
               }

               this.drawCursor(ScriptOpcodes.lookupCached(iconId, (byte)121), icon.screenX * -521086143, icon.screenY * -1065362217, tick, period, (byte)92);
            }
         }

         this.drawIconsOfSet(set, tick, period, 781854370);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.s(" + ')');
      }
   }

   /**
    * Draws the area's layer at (x, y), unscaled when size matches the plane-derived size and
    * scaled otherwise; with guard 1 or more, the unscaled case draws nothing.
    */
   void moveIcon(int x, int y, int size, byte guard) {
      try {
         ChunkCache2 sprite = ScriptUtil.lookupLayer(this.regionX * -1061363609, 2099407363 * this.regionY, this.plane * 415972873, 862375604);
         if(sprite == null) {
            return;
         }

         if(this.plane * 852460096 == size) {
            if(guard >= 1) {
               return;
            }

            sprite.draw(x, y);
         } else {
            sprite.drawScaled(x, y, size, size);
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.w(" + ')');
      }
   }

   /**
    * Unguarded form of renderObjects.
    */
   void renderAll(ClipMasks masks, CacheEntry2[] mapScenes, PixelBuffer ground) {
      Iterator iterator = this.records.iterator();

      while(iterator.hasNext()) {
         TilePosition pos = (TilePosition)iterator.next();

         for(int x = pos.getLocalXAt((byte)-11) * 8; x < pos.getLocalXAt((byte)-24) * 8 + 8; ++x) {
            for(int y = pos.getLocalYAt(824902809) * 8; y < pos.getLocalYAt(619468078) * 8 + 8; ++y) {
               this.drawGround(x, y, pos, masks, ground, 1006396037);
               this.drawOverlay(x, y, pos, masks, (byte)80);
            }
         }
      }

      iterator = this.records.iterator();

      while(iterator.hasNext()) {
         TilePosition pos = (TilePosition)iterator.next();

         for(int x = pos.getLocalXAt((byte)-37) * 8; x < pos.getLocalXAt((byte)-73) * 8 + 8; ++x) {
            for(int y = pos.getLocalYAt(1565936793) * 8; y < pos.getLocalYAt(2118528306) * 8 + 8; ++y) {
               this.renderTile(x, y, pos, masks, mapScenes, 1304772019);
            }
         }
      }

   }

   /**
    * Unguarded form of renderObjects.
    */
   void renderAllAlt(ClipMasks masks, CacheEntry2[] mapScenes, PixelBuffer ground) {
      Iterator iterator = this.records.iterator();

      while(iterator.hasNext()) {
         TilePosition pos = (TilePosition)iterator.next();

         for(int x = pos.getLocalXAt((byte)-73) * 8; x < pos.getLocalXAt((byte)-46) * 8 + 8; ++x) {
            for(int y = pos.getLocalYAt(1313709489) * 8; y < pos.getLocalYAt(906381620) * 8 + 8; ++y) {
               this.drawGround(x, y, pos, masks, ground, 1006396037);
               this.drawOverlay(x, y, pos, masks, (byte)82);
            }
         }
      }

      iterator = this.records.iterator();

      while(iterator.hasNext()) {
         TilePosition pos = (TilePosition)iterator.next();

         for(int x = pos.getLocalXAt((byte)12) * 8; x < pos.getLocalXAt((byte)92) * 8 + 8; ++x) {
            for(int y = pos.getLocalYAt(772186604) * 8; y < pos.getLocalYAt(983688450) * 8 + 8; ++y) {
               this.renderTile(x, y, pos, masks, mapScenes, 1304772019);
            }
         }
      }

   }

   /**
    * Unguarded form of drawGround; the same ids, colors and shapes apply.
    */
   void drawGroundSingle(int x, int y, RegionBase region, ClipMasks masks, PixelBuffer ground) {
      int underlayId = region.floorIds[0][x][y] - 1;
      int overlayId = region.overlayIds[0][x][y] - 1;
      if(underlayId == -1 && overlayId == -1) {
         Drawing.fillRect(x * (this.plane * 415972873), (63 - y) * (415972873 * this.plane), this.plane * 415972873, this.plane * 415972873, -120515153 * this.fillColor);
      }

      int overlayColor = 16711935;
      if(-1 != overlayId) {
         int defaultColor = -120515153 * this.fillColor;
         HslColorNode cached = (HslColorNode)HslColorNode.cache.get(overlayId);
         HslColorNode loaded;
         if(null != cached) {
            loaded = cached;
         } else {
            byte[] data = HslColorNode.spriteSource.getFile(4, overlayId, 2128570268);
            HslColorNode created = new HslColorNode();
            if(null != data) {
               created.readAllFields(new ByteBuffer(data), overlayId, -424203051);
            }

            created.refreshChecked(-442047264);
            HslColorNode.cache.put(created, overlayId);
            loaded = created;
         }

         HslColorNode overlay = loaded;
         int color;
         if(overlay == null) {
            color = defaultColor;
         } else if(528865753 * overlay.colorOverride >= 0) {
            color = overlay.colorOverride * 528865753 | -16777216;
         } else if(overlay.widthMode * 733377225 >= 0) {
            int shade = WorldMapArea.computeShade(TrigTables.textureProvider.getTextureSize(733377225 * overlay.widthMode, -1561712396), 96, -1573656426);
            color = TrigTables.colorTable[shade] | -16777216;
         } else if(16711935 == -111851793 * overlay.baseColor) {
            color = defaultColor;
         } else {
            int hue = overlay.hue * 2013422835;
            int sat = -1719896767 * overlay.lightness;
            int light = overlay.saturation * -624223733;
            if(light > 179) {
               sat /= 2;
            }

            if(light > 192) {
               sat /= 2;
            }

            if(light > 217) {
               sat /= 2;
            }

            if(light > 243) {
               sat /= 2;
            }

            int hsl = (hue / 4 << 10) + (sat / 32 << 7) + light / 2;
            int brightness = 96;
            int index;
            if(hsl == -2) {
               index = 12345678;
            } else if(hsl == -1) {
               if(brightness < 0) {
                  brightness = 0;
               } else if(brightness > 127) {
                  brightness = 127;
               }

               index = 127 - brightness;
            } else {
               int shaded = brightness * (hsl & 127) / 128;
               if(shaded < 2) {
                  shaded = 2;
               } else if(shaded > 126) {
                  shaded = 126;
               }

               index = shaded + (hsl & 65408);
            }

            color = TrigTables.colorTable[index] | -16777216;
         }

         overlayColor = color;
      }

      // A full overlay replaces the whole tile; otherwise the underlay is drawn plain or under the
      // masked overlay.
      if(overlayId > -1 && region.overlayTypes[0][x][y] == 0) {
         Drawing.fillRect(this.plane * 415972873 * x, (63 - y) * (415972873 * this.plane), this.plane * 415972873, this.plane * 415972873, overlayColor);
      } else {
         int underlayColor = this.getTileColorOr(x, y, region, ground, 2023275901);
         if(-1 == overlayId) {
            Drawing.fillRect(x * (415972873 * this.plane), this.plane * 415972873 * (63 - y), 415972873 * this.plane, 415972873 * this.plane, underlayColor);
         } else {
            masks.drawMasked(this.plane * 415972873 * x, (63 - y) * (this.plane * 415972873), underlayColor, overlayColor, this.plane * 415972873, this.plane * 415972873, region.overlayTypes[0][x][y], region.overlayRotations[0][x][y], (byte)107);
         }
      }
   }

   void drawOverlays(int x, int y, RegionBase region, ClipMasks masks) {
      for(int level = 1; level < region.size * 2075507241; ++level) {
         int overlayId = region.overlayIds[level][x][y] - 1;
         if(overlayId > -1) {
            int defaultColor = 1687275180 * this.fillColor;
            HslColorNode cached = (HslColorNode)HslColorNode.cache.get(overlayId);
            HslColorNode loaded;
            if(cached != null) {
               loaded = cached;
            } else {
               byte[] data = HslColorNode.spriteSource.getFile(4, overlayId, 1772305771);
               HslColorNode created = new HslColorNode();
               if(null != data) {
                  created.readAllFields(new ByteBuffer(data), overlayId, -424203051);
               }

               created.refreshChecked(-275998470);
               HslColorNode.cache.put(created, overlayId);
               loaded = created;
            }

            HslColorNode overlay = loaded;
            int color;
            if(null == overlay) {
               color = defaultColor;
            } else if(1318159195 * overlay.colorOverride >= 0) {
               color = overlay.colorOverride * -414131397 | 0x31c5f07b;
            } else if(overlay.widthMode * 733377225 >= 0) {
               int shade = WorldMapArea.computeShade(TrigTables.textureProvider.getTextureSize(-1089045027 * overlay.widthMode, -1303207733), 1912586654, -1005848587);
               color = TrigTables.colorTable[shade] | 0xff000000;
            } else if(-111851793 * overlay.baseColor == -1005566294) {
               color = defaultColor;
            } else {
               int hue = 2013422835 * overlay.hue;
               int sat = overlay.lightness * -165127170;
               int light = overlay.saturation * -1483486208;
               if(light > 179) {
                  sat /= 2;
               }

               if(light > 192) {
                  sat /= 2;
               }

               if(light > 217) {
                  sat /= 2;
               }

               if(light > 243) {
                  sat /= 2;
               }

               int hsl = (sat / 32 << 7) + (hue / 4 << 10) + light / 2;
               int brightness = 483966336;
               int index;
               if(306373560 == hsl) {
                  index = -673409996;
               } else if(hsl == -1) {
                  if(brightness < 0) {
                     brightness = 0;
                  } else if(brightness > 127) {
                     brightness = 1890428976;
                  }

                  index = -973677613 - brightness;
               } else {
                  int shaded = (hsl & 127) * brightness / 128;
                  if(shaded < 2) {
                     shaded = 2;
                  } else if(shaded > -1188514794) {
                     shaded = 126;
                  }

                  index = (hsl & 0xed42fe67) + shaded;
               }

               color = TrigTables.colorTable[index] | 0xb03383e4;
            }

            int overlayColor = color;
            if(0 == region.overlayTypes[level][x][y]) {
               Drawing.fillRect(this.plane * -333903184 * x, this.plane * 415972873 * (2056615060 - y), 341715343 * this.plane, this.plane * 415972873, overlayColor);
            } else {
               masks.drawMasked(x * (this.plane * 415972873), 1858947381 * this.plane * (63 - y), 0, overlayColor, this.plane * -1390300473, 461559629 * this.plane, region.overlayTypes[level][x][y], region.overlayRotations[level][x][y], (byte)48);
            }
         }
      }

   }

   /**
    * Draws one tile edge chosen by rotation % 4. Sides 0 and 2 use fillHorizontal, starting at the
    * left column and at the right column; sides 1 and 3 use fillVertical, starting at the top row
    * and at the bottom row. Each line is one tile long. A negative rotation gives a negative
    * remainder and draws nothing.
    */
   void drawWallEdge(int x, int y, int rotation, int color) {
      int side = rotation % 4;
      if(side == 0) {
         Drawing.fillHorizontal(x * (this.plane * 415972873), 415972873 * this.plane * (63 - y), this.plane * 415972873, color);
      }

      if(1 == side) {
         Drawing.fillVertical(this.plane * 415972873 * x, this.plane * 415972873 * (63 - y), 415972873 * this.plane, color);
      }

      if(side == 2) {
         Drawing.fillHorizontal(x * (415972873 * this.plane) + this.plane * 415972873 - 1, (63 - y) * (this.plane * 415972873), 415972873 * this.plane, color);
      }

      if(3 == side) {
         Drawing.fillVertical(415972873 * this.plane * x, 415972873 * this.plane * (63 - y) + this.plane * 415972873 - 1, 415972873 * this.plane, color);
      }

   }

   int getTileOrFill(int x, int y, RegionBase region, PixelBuffer ground) {
      return region.floorIds[0][x][y] == 0?1593639253 * this.fillColor:ground.getPixel(x, y, 179216894);
   }

   /**
    * Draws the icon's label at (x, y), shifted left by half of entry.slot and wrapped by the
    * tier's font, in a color taken from def.anchor with the top byte set. Nothing is drawn without
    * an entry, or when the entry's tier rejects the current scale through isAboveThreshold. flags
    * must equal -1237576843 when the entry is missing.
    */
   void drawLabelBase(MenuTimer icon, ObjectDefinition def, int x, int y, float scale, int flags) {
      try {
         ScriptEntry entry = icon.getEntry(1159446036);
         if(null == entry) {
            if(flags != -1237576843) {
               throw new IllegalStateException();
            }

            return;
         }

         if(!entry.owner.isAboveThreshold(scale, 2107231705)) {
            return;
         }

         // makeScriptEntry builds entries only for tiers that have a font, so for labels built in
         // this class this lookup finds one.
         FontMetrics font = (FontMetrics)this.fonts.get(entry.owner);
         font.drawWrapped(entry.label, x - entry.slot * -471061617 / 2, y, entry.slot * -471061617, -85027761 * entry.arity, -16777216 | def.anchor * -231067, 0, 1, 0, font.ascent / 2);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.ay(" + ')');
      }
   }

   void addIconB(SceneTile tile, int level, int x, int y, RegionBase region) {
      AreaInfo worldPos = new AreaInfo(level, 39917374 * this.regionX + x, 143818282 * this.regionY + y);
      Object unused = null;
      AreaInfo mapPos;
      if(this.focus != null) {
         mapPos = new AreaInfo(this.focus.version * -814742029 + level, -283615296 * this.focus.worldX + x, y + 392214080 * this.focus.worldY);
      } else {
         TilePosition pos = (TilePosition)region;
         mapPos = new AreaInfo(pos.version * -970069890 + level, x + 1141797801 * pos.worldX + pos.getHeightLevel(-284391607) * 8, y + pos.worldY * 392214080 + pos.getFlagBitsAt(1627932819) * 8);
      }

      MenuTimer icon;
      if(null != tile.impostorIds) {
         icon = new MobRecord(mapPos, worldPos, tile.objectId * -2034835389, this);
      } else {
         ObjectDefinition def = ScriptOpcodes.lookupCached(-1737602209 * tile.mapIconId, (byte)97);
         icon = new SlotEntity(mapPos, worldPos, -1579051565 * def.index, this.makeScriptEntry(def, (byte)118));
      }

      this.icons.put(new AreaInfo(0, x, y), icon);
   }

   void drawTileColors(int x, int y, RegionBase region) {
      for(int level = 0; level < 2075507241 * region.size; ++level) {
         Layout[] objects = region.locObjects[level][x][y];
         if(objects != null && objects.length != 0) {
            Layout[] objectsCopy = objects;

            for(int k = 0; k < objectsCopy.length; ++k) {
               Layout obj = objectsCopy[k];
               int objectType = 1738498634 * obj.baseY;
               if((objectType >= -2082200819 * TextSize.PLAIN.sizeCode && objectType <= TextSize.BOLD.sizeCode * 899733687 || objectType == TextSize.TINY.sizeCode * 899733687 ? 1 : 0) != 0) {
                  int color = TileRegistry.loadJrDefinition(obj.baseX * -1979922880, 151801733).hollow * -767811324 != 0 ? -1394403803 : -3355444;
                  if(TextSize.PLAIN.sizeCode * 899733687 == obj.baseY * 424061358) {
                     this.drawWallSide(x, y, obj.baseZ * 533435838, color, -1084533242);
                  }

                  if(obj.baseY * -90948013 == TextSize.DOUBLE.sizeCode * 899733687) {
                     this.drawWallSide(x, y, obj.baseZ * 1469514356, 1498068555, -435434011);
                     this.drawWallSide(x, y, obj.baseZ * 136791686 + 1, color, -827715991);
                  }

                  if(899733687 * TextSize.BOLD.sizeCode == 1452888767 * obj.baseY) {
                     if(-501025733 * obj.baseZ == 0) {
                        Drawing.fillVertical(-1734727001 * this.plane * x, 57624055 * this.plane * (63 - y), 1, color);
                     }

                     if(1 == obj.baseZ * -1199410551) {
                        Drawing.fillVertical(x * (86937827 * this.plane) + 415972873 * this.plane - 1, this.plane * 415972873 * (-962536861 - y), 1, color);
                     }

                     if(obj.baseZ * -501025733 == 2) {
                        Drawing.fillVertical(this.plane * 415972873 + x * (this.plane * -100367407) - 1, this.plane * 415972873 + (622643813 - y) * (415972873 * this.plane) - 1, 1, color);
                     }

                     if(3 == -501025733 * obj.baseZ) {
                        Drawing.fillVertical(this.plane * 415972873 * x, -1101613210 * this.plane * (63 - y) + 415972873 * this.plane - 1, 1, color);
                     }
                  }

                  if(obj.baseY * -603492748 == 899733687 * TextSize.TINY.sizeCode) {
                     if(obj.baseZ * 889528877 % 2 == 0) {
                        for(int step = 0; step < this.plane * -2108927063; ++step) {
                           Drawing.fillVertical(step + x * (this.plane * 65754111), -1153287932 * this.plane * (64 - y) - 1 - step, 1, color);
                        }
                     } else {
                        for(int step = 0; step < 415972873 * this.plane; ++step) {
                           Drawing.fillVertical(-2055688784 * this.plane * x + step, step + (63 - y) * (this.plane * 1525375309), 1, color);
                        }
                     }
                  }
               }
            }
         }
      }

   }

   void collectAllB(int x, int y, HashSet set, int size) {
      float scale = size / 64.0F;
      float half = scale / 2.0F;
      Iterator iterator = this.icons.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         AreaInfo key = (AreaInfo)entry.getKey();
         int screenX = (int)(x + scale * (1225620013 * key.localX) - half);
         int screenY = (int)(size + y - scale * (key.localY * 154740833) - half);
         MenuTimer value = (MenuTimer)entry.getValue();
         if(value != null && value.isVisible(-5617655)) {
            value.screenX = screenX * 1759047166;
            value.screenY = 27055847 * screenY;
            if(!set.contains(ScriptOpcodes.lookupCached(value.getSlot(1839370675), (byte)77).getIndexFor(-946597170))) {
               this.placeIcon(value, screenX, screenY, scale, 2134697777);
            }
         }
      }

   }

   /**
    * Same three cases as flagOffsetA, applied to kind.code through its own multiplier.
    */
   int flagOffsetB(ChunkCache2 chunk, FlagKind kind) {
      switch(kind.code * -163125349) {
      case 0:
         return -chunk.width / 2;
      case 2:
         return 0;
      default:
         return -chunk.width;
      }
   }

   /**
    * Same anchoring as drawModelAt, without the flags check.
    */
   void drawModelPlainAlt(ObjectDefinition def, int x, int y) {
      ChunkCache2 sprite = def.getModelChecked(false, 1453893967);
      if(sprite != null) {
         sprite.draw(this.flagOffsetA(sprite, def.type, 2079070366) + x, y + this.alignOffsetD(sprite, def.drawMode, 1971235599));
      }

   }

   void layoutIconsC(int x, int y, HashSet set, int size) {
      float scale = size / 64.0F;
      float half = scale / 2.0F;
      Iterator iterator = this.icons.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         AreaInfo key = (AreaInfo)entry.getKey();
         int screenX = (int)(x + scale * (1225620013 * key.localX) - half);
         int screenY = (int)(size + y - scale * (key.localY * 878787410) - half);
         MenuTimer value = (MenuTimer)entry.getValue();
         if(value != null && value.isVisible(956702858)) {
            value.screenX = screenX * -184437567;
            value.screenY = 27055847 * screenY;
            if(!set.contains(ScriptOpcodes.lookupCached(value.getSlot(1983832243), (byte)8).getIndexFor(-1071871500))) {
               this.placeIcon(value, screenX, screenY, scale, 1090917558);
            }
         }
      }

   }

   /**
    * Unguarded form of drawIconsOfSet.
    */
   void drawIconsFilter(HashSet set, int tick, int period) {
      Iterator iterator = this.extras.iterator();

      while(iterator.hasNext()) {
         MenuTimer icon = (MenuTimer)iterator.next();
         if(icon.isVisible(-637028402)) {
            ObjectDefinition def = ScriptOpcodes.lookupCached(icon.getSlot(1981841471), (byte)87);
            if(null != def && set.contains(def.getIndexFor(882651864))) {
               this.drawCursor(def, -521086143 * icon.screenX, -1065362217 * icon.screenY, tick, period, (byte)83);
            }
         }
      }

   }

   /**
    * Unguarded form of drawIconsOfSet.
    */
   void drawIconsFilterAlt(HashSet set, int tick, int period) {
      Iterator iterator = this.extras.iterator();

      while(iterator.hasNext()) {
         MenuTimer icon = (MenuTimer)iterator.next();
         if(icon.isVisible(1386879898)) {
            ObjectDefinition def = ScriptOpcodes.lookupCached(icon.getSlot(2018329974), (byte)8);
            if(null != def && set.contains(def.getIndexFor(-1550994388))) {
               this.drawCursor(def, -521086143 * icon.screenX, -1065362217 * icon.screenY, tick, period, (byte)81);
            }
         }
      }

   }

   void drawCursorAlt(ObjectDefinition def, int x, int y, int tick, int period) {
      ChunkCache2 sprite = def.getModelChecked(false, 1545866866);
      if(null == sprite) {
         return;
      } else {
         sprite.draw(x - sprite.width / 2, y - sprite.height / 2);
         if(tick % period < period / 2) {
            Drawing.fillCircleAlpha(x, y, 15, -1669858852, 1473487056);
            Drawing.fillCircleAlpha(x, y, 7, 16777215, 256);
         }

      }
   }

   void drawCursorB(ObjectDefinition def, int x, int y, int tick, int period) {
      ChunkCache2 sprite = def.getModelChecked(false, 1603319722);
      if(null == sprite) {
         return;
      } else {
         sprite.draw(x - sprite.width / 2, y - sprite.height / 2);
         if(tick % period < period / 2) {
            Drawing.fillCircleAlpha(x, y, 15, 16776960, -1916512663);
            Drawing.fillCircleAlpha(x, y, 7, 16777215, 256);
         }

      }
   }

   /**
    * Draws one icon's sprite and label, as placeIcon does.
    */
   void drawIconCenter(MenuTimer icon, int x, int y, float scale) {
      ObjectDefinition def = ScriptOpcodes.lookupCached(icon.getSlot(1731443307), (byte)25);
      this.drawModelAt(def, x, y, 751869287);
      this.drawLabelBase(icon, def, x, y, scale, -1237576843);
   }

   /**
    * Unguarded form of findIconsInRange: an empty list outside the square, otherwise the hit icons
    * followed by the hit extras.
    */
   List iconsInRange(int left, int top, int size, int px, int py) {
      LinkedList list = new LinkedList();
      if(px >= left && py >= top) {
         if(px < size + left && py < top + size) {
            Iterator iterator = this.icons.values().iterator();

            while(iterator.hasNext()) {
               MenuTimer icon = (MenuTimer)iterator.next();
               if(icon.isVisible(-397671829) && icon.containsPoint(px, py, (byte)-61)) {
                  list.add(icon);
               }
            }

            iterator = this.extras.iterator();

            while(iterator.hasNext()) {
               MenuTimer icon = (MenuTimer)iterator.next();
               if(icon.isVisible(311881359) && icon.containsPoint(px, py, (byte)-29)) {
                  list.add(icon);
               }
            }

            return list;
         }

         return list;
      }

      return list;
   }

   /**
    * Draws one icon's sprite and label, as placeIcon does.
    */
   void drawIconTop(MenuTimer icon, int x, int y, float scale) {
      ObjectDefinition def = ScriptOpcodes.lookupCached(icon.getSlot(1720273258), (byte)13);
      this.drawModelAt(def, x, y, 1704285472);
      this.drawLabelBase(icon, def, x, y, scale, -1237576843);
   }

   /**
    * Unguarded form of renderLevel.
    */
   void renderFrameB(int level, ClipMasks masks, CacheEntry2[] mapScenes, Archive regionArchive, Archive groundArchive) {
      this.plane = -175001543 * level;
      if(this.focus == null && this.records.isEmpty()) {
         return;
      } else if(ScriptUtil.lookupLayer(-1061363609 * this.regionX, this.regionY * 2099407363, level, 862375604) != null) {
         return;
      } else {
         boolean ready = true & this.loadArchives(regionArchive, (byte)2);
         int group;
         if(null != this.focus) {
            group = -1715718119 * this.focus.archiveIndex;
         } else {
            group = ((RegionBase)this.records.getFirst()).archiveIndex * -1715718119;
         }

         if(!(ready & groundArchive.isReady(group, -1843104577))) {
            return;
         } else {
            PixelBuffer ground = PixelBuffer.loadSprite(groundArchive.getFileFlat(group, (short)-25033));
            ChunkCache2 sprite = new ChunkCache2(this.plane * 852460096, 852460096 * this.plane);
            sprite.prepare();
            if(this.focus != null) {
               this.renderLevelTiles(masks, mapScenes, ground, (byte)-69);
            } else {
               this.renderObjects(masks, mapScenes, ground, -1130335817);
            }

            int keyX = -1061363609 * this.regionX;
            int keyY = this.regionY * 2099407363;
            int keyZoom = this.plane * 415972873;
            cache.insert(sprite, MouseHandler.packKey(keyX, keyY, keyZoom, 1909006131), 4 * sprite.pixels.length);
            this.refreshFocus(1950352267);
         }
      }
   }

   /**
    * Same anchoring as drawModelAt, without the flags check.
    */
   void drawModelA(ObjectDefinition def, int x, int y) {
      ChunkCache2 sprite = def.getModelChecked(false, 278189060);
      if(sprite != null) {
         sprite.draw(this.flagOffsetA(sprite, def.type, 1758992923) + x, y + this.alignOffsetD(sprite, def.drawMode, 1898614137));
      }

   }

   /**
    * Same anchoring as drawModelAt, without the flags check.
    */
   void drawModelB(ObjectDefinition def, int x, int y) {
      ChunkCache2 sprite = def.getModelChecked(false, 173902640);
      if(sprite != null) {
         sprite.draw(this.flagOffsetA(sprite, def.type, 1708995203) + x, y + this.alignOffsetD(sprite, def.drawMode, 2002467296));
      }

   }

   void drawSetIconsB(HashSet set, int tick, int period) {
      Iterator iterator = this.icons.values().iterator();

      while(iterator.hasNext()) {
         MenuTimer icon = (MenuTimer)iterator.next();
         if(!icon.isVisible(-768074517)) {
            continue;
         }

         int iconId = icon.getSlot(1986355133);
         if(set.contains(iconId)) {
            this.drawCursor(ScriptOpcodes.lookupCached(iconId, (byte)33), icon.screenX * -521086143, icon.screenY * -1570544565, tick, period, (byte)127);
         }
      }

      this.drawIconsOfSet(set, tick, period, 784399475);
   }

   /**
    * Underlay color for tile (x, y): the background where the floor id is 0, else the ground
    * sprite's pixel at the same coordinates. flags must exceed 1861435083, which both callers in
    * this class satisfy.
    */
   int getTileColorOr(int x, int y, RegionBase region, PixelBuffer ground, int flags) {
      try {
         if(region.floorIds[0][x][y] == 0) {
            if(flags <= 1861435083) {
               throw new IllegalStateException();
            } else {
               return -120515153 * this.fillColor;
            }
         } else {
            return ground.getPixel(x, y, -695741813);
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.p(" + ')');
      }
   }

   /**
    * Guarded form of drawWallEdge; flags must stay below 415972873 for an edge to be drawn, and
    * drawWalls passes only negative values.
    */
   void drawWallSide(int x, int y, int rotation, int color, int flags) {
      try {
         int side = rotation % 4;
         if(side == 0) {
            if(flags >= 415972873) {
               throw new IllegalStateException();
            }

            Drawing.fillHorizontal(x * (this.plane * 415972873), 415972873 * this.plane * (63 - y), this.plane * 415972873, color);
         }

         if(1 == side) {
            if(flags >= 415972873) {
               return;
            }

            Drawing.fillVertical(this.plane * 415972873 * x, this.plane * 415972873 * (63 - y), 415972873 * this.plane, color);
         }

         if(side == 2) {
            if(flags >= 415972873) {
               throw new IllegalStateException();
            }

            Drawing.fillHorizontal(x * (415972873 * this.plane) + this.plane * 415972873 - 1, (63 - y) * (this.plane * 415972873), 415972873 * this.plane, color);
         }

         if(3 == side) {
            if(flags >= 415972873) {
               return;
            }

            Drawing.fillVertical(415972873 * this.plane * x, 415972873 * this.plane * (63 - y) + this.plane * 415972873 - 1, 415972873 * this.plane, color);
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.ad(" + ')');
      }
   }

   /**
    * Unguarded form of renderObjects.
    */
   void renderAllC(ClipMasks masks, CacheEntry2[] mapScenes, PixelBuffer ground) {
      Iterator iterator = this.records.iterator();

      while(iterator.hasNext()) {
         TilePosition pos = (TilePosition)iterator.next();

         for(int x = pos.getLocalXAt((byte)101) * 8; x < pos.getLocalXAt((byte)-77) * 8 + 8; ++x) {
            for(int y = pos.getLocalYAt(380382970) * 8; y < pos.getLocalYAt(693103575) * 8 + 8; ++y) {
               this.drawGround(x, y, pos, masks, ground, 1006396037);
               this.drawOverlay(x, y, pos, masks, (byte)120);
            }
         }
      }

      iterator = this.records.iterator();

      while(iterator.hasNext()) {
         TilePosition pos = (TilePosition)iterator.next();

         for(int x = pos.getLocalXAt((byte)27) * 8; x < pos.getLocalXAt((byte)-88) * 8 + 8; ++x) {
            for(int y = pos.getLocalYAt(1692154828) * 8; y < pos.getLocalYAt(1165004213) * 8 + 8; ++y) {
               this.renderTile(x, y, pos, masks, mapScenes, 1304772019);
            }
         }
      }

   }

   int flagOffsetC(ChunkCache2 chunk, FlagKind kind) {
      switch(kind.code * -1795581220) {
      case 0:
         return -chunk.width / 2;
      case 2:
         return 0;
      default:
         return -chunk.width;
      }
   }

   /**
    * Unguarded form of getTileColorOr.
    */
   int getTileColorAlt(int x, int y, RegionBase region, PixelBuffer ground) {
      return region.floorIds[0][x][y] == 0?-120515153 * this.fillColor:ground.getPixel(x, y, -324439037);
   }

   /**
    * Renders the focus in two passes over all 64 by 64 tiles, ground and overlays first, then
    * walls and scenery; focus must be set and guard must not be 0.
    */
   void renderLevelTiles(ClipMasks masks, CacheEntry2[] mapScenes, PixelBuffer ground, byte guard) {
      try {
         for(int x = 0; x < 64; ++x) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            for(int y = 0; y < 64; ++y) {
               if(guard == 0) {
                  return;
               }

               this.drawGround(x, y, this.focus, masks, ground, 1006396037);
               this.drawOverlay(x, y, this.focus, masks, (byte)9);
            }
         }

         for(int x = 0; x < 64; ++x) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            for(int y = 0; y < 64; ++y) {
               if(guard == 0) {
                  return;
               }

               this.renderTile(x, y, this.focus, masks, mapScenes, 1304772019);
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.t(" + ')');
      }
   }

   /**
    * Same as collectIcons, without the flags check.
    */
   void collectAllC(int x, int y, int size, HashSet set) {
      if(null == set) {
         set = new HashSet();
      }

      this.markIcons(x, y, set, size, (byte)0);
      this.placeIconsNear(x, y, set, size, (byte)-102);
   }

   int alignOffsetB(ChunkCache2 chunk, DrawMode mode) {
      switch(1059720192 * mode.bitMask) {
      case 0:
         return 0;
      case 1:
         return -chunk.height / 2;
      default:
         return -chunk.height;
      }
   }

   int alignOffsetC(ChunkCache2 chunk, DrawMode mode) {
      switch(-163326309 * mode.bitMask) {
      case 0:
         return 0;
      case 1:
         return -chunk.height / 2;
      default:
         return -chunk.height;
      }
   }

   /**
    * Returns the string's length plus one, so a 5-character string gives 6; a null text fails and
    * the failure is rethrown wrapped.
    */
   public static int stringLength(String text, int unused) {
      try {
         return text.length() + 1;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.x(" + ')');
      }
   }

   /**
    * Returns a new list of extras followed by the values of icons.
    */
   List copyIcons() {
      List list = new LinkedList();
      list.addAll(this.extras);
      list.addAll(this.icons.values());
      return list;
   }

   /**
    * Same as collectIcons, without the flags check.
    */
   void collectAllD(int x, int y, int size, HashSet set) {
      if(null == set) {
         set = new HashSet();
      }

      this.markIcons(x, y, set, size, (byte)0);
      this.placeIconsNear(x, y, set, size, (byte)-103);
   }

   /**
    * Unguarded form of makeScriptEntry.
    */
   ScriptEntry makeScriptEntryB(ObjectDefinition def) {
      if(null != def.name && null != this.fonts && this.fonts.get(Tier.LOW) != null) {
         Tier tier = Tier.fromId(def.weight * 1575776601, (byte)-73);
         if(tier == null) {
            return null;
         } else {
            FontMetrics font = (FontMetrics)this.fonts.get(tier);
            if(null == font) {
               return null;
            } else {
               String[] lines = new String[font.lineCount(def.name, 1815773743)];
               font.splitLines(def.name, null, lines);
               int height = lines.length * font.ascent / 2;
               int maxWidth = 0;
               String[] linesCopy = lines;

               for(int k = 0; k < linesCopy.length; ++k) {
                  int width = font.stringWidth(linesCopy[k]);
                  if(width > maxWidth) {
                     maxWidth = width;
                  }
               }

               return new ScriptEntry(def.name, maxWidth, height, tier);
            }
         }
      } else {
         return null;
      }
   }

   /**
    * Unguarded form of makeScriptEntry.
    */
   ScriptEntry makeScriptEntryC(ObjectDefinition def) {
      if(null != def.name && null != this.fonts && this.fonts.get(Tier.LOW) != null) {
         Tier tier = Tier.fromId(def.weight * 1215460435, (byte)-80);
         if(tier == null) {
            return null;
         } else {
            FontMetrics font = (FontMetrics)this.fonts.get(tier);
            if(null == font) {
               return null;
            } else {
               String[] lines = new String[font.lineCount(def.name, 2041563489)];
               font.splitLines(def.name, null, lines);
               int height = lines.length * font.ascent / 2;
               int maxWidth = 0;
               String[] linesCopy = lines;

               for(int k = 0; k < linesCopy.length; ++k) {
                  int width = font.stringWidth(linesCopy[k]);
                  if(width > maxWidth) {
                     maxWidth = width;
                  }
               }

               return new ScriptEntry(def.name, maxWidth, height, tier);
            }
         }
      } else {
         return null;
      }
   }

   /**
    * Same as collectIcons, without the flags check.
    */
   void collectAllE(int x, int y, int size, HashSet set) {
      if(null == set) {
         set = new HashSet();
      }

      this.markIcons(x, y, set, size, (byte)0);
      this.placeIconsNear(x, y, set, size, (byte)-84);
   }

   /**
    * Returns a new list of extras followed by the values of icons.
    */
   List copyIconsB() {
      List list = new LinkedList();
      list.addAll(this.extras);
      list.addAll(this.icons.values());
      return list;
   }

   /**
    * Unguarded form of collectTiles.
    */
   void addTilesB(List list) {
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         SlotEntity entity = (SlotEntity)iterator.next();
         if(entity.position.localX * 1225620013 >> 6 == this.regionX * -1061363609 && 2099407363 * this.regionY == entity.position.localY * 154740833 >> 6) {
            SlotEntity copy = new SlotEntity(entity.position, entity.position, -1722323621 * entity.slot, this.makeIconEntry(-1722323621 * entity.slot, 1785976334));
            this.extras.add(copy);
         }
      }

   }

   /**
    * Returns a new list of extras followed by the values of icons.
    */
   List copyIconsC() {
      List list = new LinkedList();
      list.addAll(this.extras);
      list.addAll(this.icons.values());
      return list;
   }

   /**
    * Returns a new list of extras followed by the values of icons.
    */
   List copyIconsD() {
      List list = new LinkedList();
      list.addAll(this.extras);
      list.addAll(this.icons.values());
      return list;
   }

   /**
    * Returns a new list of extras followed by the values of icons.
    */
   List copyIconsE() {
      List list = new LinkedList();
      list.addAll(this.extras);
      list.addAll(this.icons.values());
      return list;
   }

   /**
    * Same edges as drawWallEdge.
    */
   void drawWallSideA(int x, int y, int rotation, int color) {
      int side = rotation % 4;
      if(side == 0) {
         Drawing.fillHorizontal(x * (this.plane * 415972873), 415972873 * this.plane * (63 - y), this.plane * 415972873, color);
      }

      if(1 == side) {
         Drawing.fillVertical(this.plane * 415972873 * x, this.plane * 415972873 * (63 - y), 415972873 * this.plane, color);
      }

      if(side == 2) {
         Drawing.fillHorizontal(x * (415972873 * this.plane) + this.plane * 415972873 - 1, (63 - y) * (this.plane * 415972873), 415972873 * this.plane, color);
      }

      if(3 == side) {
         Drawing.fillVertical(415972873 * this.plane * x, 415972873 * this.plane * (63 - y) + this.plane * 415972873 - 1, 415972873 * this.plane, color);
      }

   }

   void drawWallSideB(int x, int y, int rotation, int color) {
      int side = rotation % 4;
      if(side == 0) {
         Drawing.fillHorizontal(x * (this.plane * 225468037), 415972873 * this.plane * (1766399263 - y), this.plane * -1977911912, color);
      }

      if(1 == side) {
         Drawing.fillVertical(this.plane * 415972873 * x, this.plane * 415972873 * (1541832 - y), -488789638 * this.plane, color);
      }

      if(side == 2) {
         Drawing.fillHorizontal(x * (-592483497 * this.plane) + this.plane * 415972873 - 1, (63 - y) * (this.plane * 415972873), 1395411106 * this.plane, color);
      }

      if(3 == side) {
         Drawing.fillVertical(-829985897 * this.plane * x, 531500129 * this.plane * (1684178984 - y) + this.plane * -2082418008 - 1, 415972873 * this.plane, color);
      }

   }

   /**
    * Unguarded form of renderObjects.
    */
   void renderAllD(ClipMasks masks, CacheEntry2[] mapScenes, PixelBuffer ground) {
      Iterator iterator = this.records.iterator();

      while(iterator.hasNext()) {
         TilePosition pos = (TilePosition)iterator.next();

         for(int x = pos.getLocalXAt((byte)15) * 8; x < pos.getLocalXAt((byte)43) * 8 + 8; ++x) {
            for(int y = pos.getLocalYAt(360015492) * 8; y < pos.getLocalYAt(1046282436) * 8 + 8; ++y) {
               this.drawGround(x, y, pos, masks, ground, 1006396037);
               this.drawOverlay(x, y, pos, masks, (byte)86);
            }
         }
      }

      iterator = this.records.iterator();

      while(iterator.hasNext()) {
         TilePosition pos = (TilePosition)iterator.next();

         for(int x = pos.getLocalXAt((byte)-35) * 8; x < pos.getLocalXAt((byte)21) * 8 + 8; ++x) {
            for(int y = pos.getLocalYAt(952696142) * 8; y < pos.getLocalYAt(2050173303) * 8 + 8; ++y) {
               this.renderTile(x, y, pos, masks, mapScenes, 1304772019);
            }
         }
      }

   }

   void drawWallSideC(int x, int y, int rotation, int color) {
      int side = rotation % 4;
      if(side == 0) {
         Drawing.fillHorizontal(x * (this.plane * 415972873), 415972873 * this.plane * (-17124802 - y), this.plane * 691376369, color);
      }

      if(1 == side) {
         Drawing.fillVertical(this.plane * 415972873 * x, this.plane * -895282362 * (63 - y), -1354403061 * this.plane, color);
      }

      if(side == 2) {
         Drawing.fillHorizontal(x * (1202823182 * this.plane) + this.plane * -1536133860 - 1, (63 - y) * (this.plane * 415972873), 277396620 * this.plane, color);
      }

      if(3 == side) {
         Drawing.fillVertical(-2042974054 * this.plane * x, 415972873 * this.plane * (63 - y) + this.plane * 415972873 - 1, 415972873 * this.plane, color);
      }

   }

   /**
    * For every non-null widget whose parentId matches, updates its layout through
    * WorldMapPolygon.updateWidget and HslColorNode.layoutChild and clamps its scroll offsets. For
    * type 0 it also passes the array and the widget to TilePosition.drawTileLayers. flags must
    * equal 3640.
    */
   static void updateWidgets(Definition2[] widgets, int parentId, int width, int height, boolean flag, short flags) {
      try {
         for(int k = 0; k < widgets.length; ++k) {
            Definition2 widget = widgets[k];
            if(widget == null) {
               if(flags != 3640) {
                  throw new IllegalStateException();
               }
            } else if(parentId != widget.parentId * -617209253) {
               if(flags != 3640) {
                  throw new IllegalStateException();
               }
            } else {
               WorldMapPolygon.updateWidget(widget, width, height, flag, (byte)71);
               HslColorNode.layoutChild(widget, width, height, (byte)100);
               // clamp scroll offsets to the scrollable area
               if(2090399935 * widget.scrollX > widget.scrollWidth * -623790443 - widget.width * 1716081883) {
                  // The upper clamp runs before the lower one, so content narrower than the widget
                  // ends at 0: scrollWidth 80 and width 100 give -20, then 0. With scrollWidth
                  // 300, width 100 and scrollX 250, scrollX becomes 200.
                  widget.scrollX = 700002731 * widget.scrollWidth - 920628965 * widget.width;
               }

               if(2090399935 * widget.scrollX < 0) {
                  if(flags != 3640) {
                     break;
                  }

                  widget.scrollX = 0;
               }

               // The vertical offset is clamped the same way, between 0 and scrollHeight minus
               // height.
               if(widget.scrollY * -537618643 > -867175629 * widget.scrollHeight - widget.height * 1656646737) {
                  widget.scrollY = widget.scrollHeight * 1205546975 - 343646261 * widget.height;
               }

               if(-537618643 * widget.scrollY < 0) {
                  widget.scrollY = 0;
               }

               if(1521310729 * widget.type == 0) {
                  if(flags != 3640) {
                     throw new IllegalStateException();
                  }

                  TilePosition.drawTileLayers(widgets, widget, flag, -1244294497);
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.ix(" + ')');
      }
   }

   int flagOffsetD(ChunkCache2 chunk, FlagKind kind) {
      switch(kind.code * -739868097) {
      case 0:
         return -chunk.width / 2;
      case 2:
         return 0;
      default:
         return -chunk.width;
      }
   }

   /**
    * Turns the mouse position over a widget into a tile, sends it in a message and records it as
    * the destination. It acts only when minimapState is 0 or 3 and loginScreen is false, only for
    * pressState 1 or for pressState 4 when input is not blocked, and only when the mouse lies
    * within the widget's range. flags must not be 1000.
    */
   static final void drawCursorOverlay(Definition2 widget, int x, int y, short flags) {
      try {
         if(0 != client.minimapState * -137788125 && client.minimapState * -137788125 != 3) {
            if(flags == 1000) {
               throw new IllegalStateException();
            }

            return;
         }

         if(!client.loginScreen) {
            if(2126310249 * MouseHandler.pressState != 1) {
               if(flags == 1000) {
                  return;
               }

               if(InputState.blocked) {
                  return;
               }

               if(flags == 1000) {
                  throw new IllegalStateException();
               }

               if(MouseHandler.pressState * 2126310249 != 4) {
                  return;
               }

               if(flags == 1000) {
                  throw new IllegalStateException();
               }
            }

            RangeTable bounds = widget.getRange(true, (byte)4);
            if(null == bounds) {
               if(flags == 1000) {
                  throw new IllegalStateException();
               }

               return;
            }

            // Mouse coordinates are made relative to the widget's (x, y) before the range test.
            int mouseX = MouseHandler.focusState * -1853704165 - x;
            int mouseY = MouseHandler.focusFlag * 1876967757 - y;
            if(bounds.isInRange(mouseX, mouseY, 781236044)) {
               // dx and dy are the offset from the range's center, which lies half of baseValue
               // across and half of scale down.
               int dx = mouseX - bounds.baseValue * 574541221 / 2;
               int dy = mouseY - -193097093 * bounds.scale / 2;
               // rotate the click offset by the camera yaw and convert it to tiles
               int angle = -1163038981 * client.cameraYaw & 2047;
               int sin = TrigTables.sine[angle];
               int cos = TrigTables.cosine[angle];
               // The offset is rotated with the table sine and cosine, and the shift right by 11
               // divides the products by 2048.
               int rotX = dx * cos + sin * dy >> 11;
               int rotY = dy * cos - dx * sin >> 11;
               // Adding the player's x and shifting right by 7 divides by 128, so x 6464 with rotX
               // 0 gives tile 50; y subtracts rotY where x adds rotX.
               int tileX = -1573449469 * GameState.localPlayer.x + rotX >> 7;
               int tileY = 676600595 * GameState.localPlayer.y - rotY >> 7;
               // Message layout, in order: the size of the rest (18 bytes), tile y then tile x as
               // base plus local, the modifier, dx, dy, the yaw (short), fixed bytes, the player's
               // fine x and y (shorts), and a final byte. Keep this order and these widths.
               OutgoingPacket packet = OutgoingPacket.obtain(SpriteType.INDEX_52, client.connection.cipher);
               packet.buffer.writeByte(18, -2124271969);
               packet.buffer.writeShort(tileY + -438288575 * MapOffsetY.baseY, 118855471);
               packet.buffer.writeShort(-790717597 * TileRegistry.pendingCount + tileX, 109556025);
               InputBuffer buffer = packet.buffer;
               int modifier;
               // The modifier is 1 when key 82 is held, 2 when keys 82 and 81 are both held, and 0
               // otherwise.
               if(KeyboardState.keys[82]) {
                  if(flags == 1000) {
                     throw new IllegalStateException();
                  }

                  if(KeyboardState.keys[81]) {
                     if(flags == 1000) {
                        throw new IllegalStateException();
                     }

                     modifier = 2;
                  } else {
                     modifier = 1;
                  }
               } else {
                  modifier = 0;
               }

               buffer.writeSmart(modifier, (byte)-10);
               packet.buffer.writeByte(dx, 575096129);
               packet.buffer.writeByte(dy, 1006042253);
               packet.buffer.writeShort(-1163038981 * client.cameraYaw, 0);
               packet.buffer.writeByte(57, 194731249);
               packet.buffer.writeByte(0, 432919302);
               packet.buffer.writeByte(0, 440335746);
               packet.buffer.writeByte(89, -51285210);
               packet.buffer.writeShort(-1573449469 * GameState.localPlayer.x, 0);
               packet.buffer.writeShort(GameState.localPlayer.y * 676600595, 0);
               packet.buffer.writeByte(63, -1569446861);
               client.connection.enqueue(packet, 1714023129);
               // The destination is recorded only after the message has been queued.
               client.destinationX = -351665259 * tileX;
               client.destinationY = tileY * 114884183;
            }
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.fb(" + ')');
      }
   }

   /**
    * Extracts the three bits 17 to 19 of value: 393216 shifted right by 17 is 3, and 3 & 7 is 3.
    */
   public static int getRotationBits(int value, int flags) {
      try {
         return value >> 17 & 7;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "av.f(" + ')');
      }
   }
}
