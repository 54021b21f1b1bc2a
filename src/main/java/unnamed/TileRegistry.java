/*
 * Loads and caches two kinds of definitions from config archives, opens URLs, parses a map-region
 * payload, searches location names and stores key bytes, all through static methods. Most results
 * go into static fields of other classes rather than being returned. loadMapRegions fills
 * EntityNode2.regionKeys and then a set of parallel arrays indexed together, and only then calls
 * Clock.rebuildRegion. The two definition loaders share one pattern: check an object cache by id,
 * read the archive file on a miss, build and parse the definition, then cache it.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Desktop;
import java.net.URI;

/**
 * The constructor always throws, so this class is used only through its static members.
 */
public class TileRegistry {
   public static Applet applet = null;
   /**
    * openUrl and openUrlFallback compare this by prefix ("win", "mac") to choose a platform
    * handler.
    */
   public static String osName = "";
   static final int viewportWidth = 2340;
   static int pendingCount;
   static final int PAGE_SIZE = 58;
   static String errorMessage;
   static int cachedValue;
   static final int BUFFER_SIZE = 1003;
   static final int STATE_ACTIVE = 1;
   static final int MAX_RETRIES = 5;
   static final int STATE_IDLE = 0;

   /**
    * On a cache miss this reads file id from group 13 of configArchive. It parses only when data
    * is non-null. If pass is 8 or less, a cache hit or a non-null file throws
    * IllegalStateException.
    */
   public static ObjectDefinition3 loadIoDefinition(int id, byte pass) {
      try {
         ObjectDefinition3 cached = (ObjectDefinition3)ObjectDefinition3.objectCache.get(id);
         if(cached != null) {
            if(pass <= 8) {
               throw new IllegalStateException();
            }

            return cached;
         }

         byte[] data = ObjectDefinition3.configArchive.getFile(13, id, 1974321568);
         ObjectDefinition3 def = new ObjectDefinition3();
         // cacheKey is set before parsing, so it is present even when the file had no data.
         def.cacheKey = 1687250275 * id;
         if(data != null) {
            if(pass <= 8) {
               throw new IllegalStateException();
            }

            def.readDefinitionData(new ByteBuffer(data), 906815828);
         }

         // Even a definition built without data is cached, so a missing file is not fetched again
         // for that id.
         ObjectDefinition3.objectCache.put(def, id);
         return def;
      } catch (RuntimeException e) {
         // Any RuntimeException, including the IllegalStateException from the pass checks, is
         // rethrown through ExceptionWrapper with a tag string.
         throw ExceptionWrapper.wrapException(e, "af.m(" + ')');
      }
   }

   /**
    * Error is not a RuntimeException, so the catch never applies and construction always fails
    * with Error.
    */
   TileRegistry() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "af.<init>(" + ')');
      }
   }

   /**
    * When newWindow is false, this always goes to openInBrowser with mode 3. Otherwise Desktop
    * browsing is tried first unless allowNative is set. On Windows with allowNative set, the "win"
    * branch is skipped and mode 2 is used.
    */
   public static void openUrl(String url, boolean newWindow, boolean allowNative) {
      if(newWindow) {
         if(!allowNative && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
               Desktop.getDesktop().browse(new URI(url));
               // The return on success stops the platform handlers from opening the URL a second
               // time.
               return;
            } catch (Exception e) {
               // fall back to the platform-specific handlers below
            }
         }

         if(osName.startsWith("win") && !allowNative) {
            MemberLookup.openInBrowser(url, 0, -621953762);
         } else if(osName.startsWith("mac")) {
            // The boolean result of invokeScript is ignored here, unlike in runOpenJs.
            JsBridge2.invokeScript(url, 1, "openjs", 644297283);
         } else {
            MemberLookup.openInBrowser(url, 2, 699674998);
         }
      } else {
         MemberLookup.openInBrowser(url, 3, -1846805190);
      }

   }

   /**
    * Returns invokeScript's result. It differs from runOpenJsAlt only in the trailing constant it
    * passes.
    */
   static boolean runOpenJs(String url, int case1) {
      return JsBridge2.invokeScript(url, case1, "openjs", -182881098);
   }

   static boolean runOpenJsAlt(String url, int case1) {
      return JsBridge2.invokeScript(url, case1, "openjs", 49468448);
   }

   /**
    * Reads one of two payload layouts chosen by instance, fills the region key and file-group
    * arrays, and ends with Clock.rebuildRegion. Each read must follow the sender's byte order,
    * because the fields are not tagged.
    */
   static final void loadMapRegions(boolean instance, InputBuffer payload, byte pass) {
      try {
         client.inInstance = instance;
         if(!client.inInstance) {
            // If pass is 0 or less, this returns before any read, leaving regionKeys and the other
            // arrays unchanged. Only the instance flag has been updated at that point.
            if(pass <= 0) {
               return;
            }

            // Y is read before X, with different transforms (little-endian, then add). The
            // instance branch uses these two transforms the other way round.
            int centerY = payload.readUnsignedShortLE((byte)-36);
            int centerX = payload.readUnsignedShortAdd(-1897036290);
            int regionCount = payload.readUnsignedShort((byte)-7);
            // Each region gets four ints of keys, and the row count comes straight from the
            // payload.
            EntityNode2.regionKeys = new int[regionCount][4];

            for(int region = 0; region < regionCount; ++region) {
               if(pass <= 0) {
                  return;
               }

               for(int key = 0; key < 4; ++key) {
                  if(pass <= 0) {
                     return;
                  }

                  EntityNode2.regionKeys[region][key] = payload.readInt(-1338012999);
               }
            }

            // These five arrays are sized by regionCount and indexed by count. The two byte arrays
            // are allocated here with null rows.
            TextUtil2.digitBuffer = new int[regionCount];
            LoginScreen.slotOffsets = new int[regionCount];
            MouseHandler.buttonHistory = new int[regionCount];
            ClipMasks.sharedMasks = new byte[regionCount][];
            HealthBarUpdate.dataBlocks = new byte[regionCount][];

            // Exclusion is on when centerX/8 is 48 or 49 and centerY/8 is 48, or when centerX/8 is
            // 48 and centerY/8 is 148.
            boolean excludeRegions = false;
            if(centerX / 8 == 48 || centerX / 8 == 49) {
               if(centerX / 8 == 49 && pass <= 0) {
                  throw new IllegalStateException();
               }

               if(centerY / 8 == 48) {
                  excludeRegions = true;
               }
            }

            if(centerX / 8 == 48) {
               if(pass <= 0) {
                  return;
               }

               if(centerY / 8 == 148) {
                  if(pass <= 0) {
                     return;
                  }

                  excludeRegions = true;
               }
            }

            // count is the next free slot. If the loops accept more regions than regionCount, the
            // write throws ArrayIndexOutOfBoundsException, which the catch wraps.
            int count = 0;

            // Spans the regions within 6 of the center on each axis. For example, centerX 402
            // gives dX from 396/8=49 to 408/8=51, so three columns.
            for(int dX = (centerX - 6) / 8; dX <= (centerX + 6) / 8; ++dX) {
               if(pass <= 0) {
                  return;
               }

               for(int dY = (centerY - 6) / 8; dY <= (centerY + 6) / 8; ++dY) {
                  if(pass <= 0) {
                     throw new IllegalStateException();
                  }

                  // region ids pack the region x into the high byte and the region y into the low byte
                  int regionId = dY + (dX << 8);
                  // When exclusion is on, this skips dY 49, 149 and 147, every dX 50, and the
                  // single pair (49,47).
                  if(excludeRegions) {
                     if(dY == 49) {
                        continue;
                     }

                     if(pass <= 0) {
                        throw new IllegalStateException();
                     }

                     if(dY == 149) {
                        continue;
                     }

                     if(pass <= 0) {
                        throw new IllegalStateException();
                     }

                     if(dY == 147) {
                        continue;
                     }

                     if(pass <= 0) {
                        throw new IllegalStateException();
                     }

                     if(dX == 50) {
                        continue;
                     }

                     if(pass <= 0) {
                        throw new IllegalStateException();
                     }

                     if(dX == 49) {
                        if(pass <= 0) {
                           return;
                        }

                        if(dY == 47) {
                           if(pass <= 0) {
                              throw new IllegalStateException();
                           }

                           continue;
                        }
                     }
                  }

                  TextUtil2.digitBuffer[count] = regionId;
                  // Group ids are looked up by the names "m"+x+"_"+y and "l"+x+"_"+y. Slot count
                  // in all three arrays refers to the same region.
                  LoginScreen.slotOffsets[count] = SeedProvider.sharedTimer.getGroupId("m" + dX + "_" + dY, -224510300);
                  MouseHandler.buttonHistory[count] = SeedProvider.sharedTimer.getGroupId("l" + dX + "_" + dY, -224510300);
                  ++count;
               }
            }

            // The rebuild runs only after every parallel array is filled, so it sees the complete
            // set.
            Clock.rebuildRegion(centerX, centerY, true, 2072073729);
         } else {
            int centerY = payload.readUnsignedShortAdd(-1489217204);
            int centerX = payload.readUnsignedShortLE((byte)-86);
            boolean readFlag;
            // readFlag is true only when the byte is 1. It is used later, inverted, as sceneFlag.
            if(payload.readUnsignedByte((byte)83) == 1) {
               if(pass <= 0) {
                  throw new IllegalStateException();
               }

               readFlag = true;
            } else {
               readFlag = false;
            }

            int regionCount = payload.readUnsignedShort((byte)-9);
            // The mark switches the buffer to bit reads for the template grid. seekToByteBoundary
            // below returns it to byte reads before readInt is used.
            payload.setBitMark(580892864);

            // each 13x13 chunk slot per plane is either empty or a packed 26-bit template chunk
            for(int plane = 0; plane < 4; ++plane) {
               if(pass <= 0) {
                  return;
               }

               for(int tX = 0; tX < 13; ++tX) {
                  for(int tY = 0; tY < 13; ++tY) {
                     if(payload.readBits(1, 544522881) == 1) {
                        // A 26-bit value is at most 2^26-1, so it can never equal the -1 that
                        // marks an empty slot.
                        client.templateChunks[plane][tX][tY] = payload.readBits(26, 1006523094);
                     } else {
                        client.templateChunks[plane][tX][tY] = -1;
                     }
                  }
               }
            }

            payload.seekToByteBoundary(1769951042);
            EntityNode2.regionKeys = new int[regionCount][4];

            for(int region = 0; region < regionCount; ++region) {
               for(int key = 0; key < 4; ++key) {
                  if(pass <= 0) {
                     return;
                  }

                  EntityNode2.regionKeys[region][key] = payload.readInt(-1338012999);
               }
            }

            TextUtil2.digitBuffer = new int[regionCount];
            LoginScreen.slotOffsets = new int[regionCount];
            MouseHandler.buttonHistory = new int[regionCount];
            ClipMasks.sharedMasks = new byte[regionCount][];
            HealthBarUpdate.dataBlocks = new byte[regionCount][];
            int count = 0;

            for(int plane = 0; plane < 4; ++plane) {
               for(int tX = 0; tX < 13; ++tX) {
                  if(pass <= 0) {
                     throw new IllegalStateException();
                  }

                  for(int tY = 0; tY < 13; ++tY) {
                     if(pass <= 0) {
                        throw new IllegalStateException();
                     }

                     int chunk = client.templateChunks[plane][tX][tY];
                     if(chunk != -1) {
                        if(pass <= 0) {
                           throw new IllegalStateException();
                        }

                        // Bits 14 to 23 and bits 3 to 13 are divided by 8 and packed as high and
                        // low bytes. For example, (400<<14)|(416<<3) gives x 50 and y 52, so
                        // regionId 50*256+52=12852.
                        int regionId = ((chunk >> 14 & 1023) / 8 << 8) + (chunk >> 3 & 2047) / 8;
                        int index = 0;

                        // skip regions that were already collected
                        while(index < count) {
                           if(pass <= 0) {
                              return;
                           }

                           // This is a linear scan, so the check costs O(count) per chunk. A match
                           // sets regionId to -1 to mark it as a duplicate.
                           if(regionId != TextUtil2.digitBuffer[index]) {
                              ++index;
                              continue;
                           }

                           if(pass <= 0) {
                              throw new IllegalStateException();
                           }

                           regionId = -1;
                           break;
                        }

                        // Only unseen regions are appended, in the order they are first met across
                        // plane, tX and tY.
                        if(regionId != -1) {
                           if(pass <= 0) {
                              throw new IllegalStateException();
                           }

                           TextUtil2.digitBuffer[count] = regionId;
                           // The id is unpacked back into x and y to build the same group names
                           // that the non-instance branch uses.
                           int regionX = regionId >> 8 & 255;
                           int regionY = regionId & 255;
                           LoginScreen.slotOffsets[count] = SeedProvider.sharedTimer.getGroupId("m" + regionX + "_" + regionY, -224510300);
                           MouseHandler.buttonHistory[count] = SeedProvider.sharedTimer.getGroupId("l" + regionX + "_" + regionY, -224510300);
                           ++count;
                        }
                     }
                  }
               }
            }

            boolean sceneFlag;
            // sceneFlag is the inverse of readFlag.
            if(!readFlag) {
               if(pass <= 0) {
                  throw new IllegalStateException();
               }

               sceneFlag = true;
            } else {
               sceneFlag = false;
            }

            Clock.rebuildRegion(centerX, centerY, sceneFlag, 2072073729);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "af.gc(" + ')');
      }
   }

   public static void openUrlFallback(String url, boolean direct, boolean forceEmbed) {
      if(direct) {
         if(!forceEmbed && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
               Desktop.getDesktop().browse(new URI(url));
               return;
            } catch (Exception e) {
               // fall back to the platform-specific handlers below
            }
         }

         if(osName.startsWith("win") && !forceEmbed) {
            MemberLookup.openInBrowser(url, 0, -892685517);
         } else if(osName.startsWith("mac")) {
            JsBridge2.invokeScript(url, 1, "openjs", -740679492);
         } else {
            MemberLookup.openInBrowser(url, 2, -746686617);
         }
      } else {
         MemberLookup.openInBrowser(url, 3, -1993067955);
      }

   }

   /**
    * Collects the indices of entries whose lowercased name contains the lowercased query. With
    * publicOnly set, it also skips entries that are not public. Results go to SecureUtils.shorts
    * and are then sorted together with their names.
    */
   static void searchLocationsByName(String locationName, boolean publicOnly, int filterChecks) {
      try {
         String query = locationName.toLowerCase();
         short[] matches = new short[16];
         int matchCount = 0;

         // The bound is recomputed from CryptoUtils.counter on every pass.
         for(int i = 0; i < CryptoUtils.counter * 533653621; ++i) {
            if(filterChecks == 1475398417) {
               return;
            }

            ClientStore data = XpTable.loadType(i, -1986841863);
            if(publicOnly) {
               if(filterChecks == 1475398417) {
                  throw new IllegalStateException();
               }

               if(!data.isPublic) {
                  if(filterChecks == 1475398417) {
                     throw new IllegalStateException();
                  }

                  continue;
               }
            }

            // Only entries whose scaled primaryParentId equals -1 are compared by name.
            if(-2121346423 * data.primaryParentId != -1) {
               if(filterChecks == 1475398417) {
                  throw new IllegalStateException();
               }
            } else if(data.name.toLowerCase().indexOf(query) == -1) {
               if(filterChecks == 1475398417) {
                  throw new IllegalStateException();
               }
            } else {
               // The cap is checked before growth. matches doubles 16, 32, 64, 128, 256, so 250
               // matches never need a fifth doubling. At the cap the results are cleared and
               // setSearchResults is not called.
               if(matchCount >= 250) {
                  WorldMapOverlay.counter = -1887267037;
                  SecureUtils.shorts = null;
                  return;
               }

               // Growth doubles the array and copies only the first matchCount entries.
               if(matchCount >= matches.length) {
                  if(filterChecks == 1475398417) {
                     return;
                  }

                  short[] grown = new short[matches.length * 2];

                  for(int indices = 0; indices < matchCount; ++indices) {
                     if(filterChecks == 1475398417) {
                        throw new IllegalStateException();
                     }

                     grown[indices] = matches[indices];
                  }

                  matches = grown;
               }

               matches[matchCount++] = (short)i;
            }
         }

         // The stored array may be longer than matchCount, because it is not trimmed.
         SecureUtils.shorts = matches;
         TextSize.fontCount = 0;
         WorldMapOverlay.counter = 1887267037 * matchCount;
         String[] names = new String[WorldMapOverlay.counter * -1946112139];

         for(int resultIdx = 0; resultIdx < -1946112139 * WorldMapOverlay.counter; ++resultIdx) {
            if(filterChecks == 1475398417) {
               throw new IllegalStateException();
            }

            names[resultIdx] = XpTable.loadType(matches[resultIdx], -1294544090).name;
         }

         // The names array is passed along with the stored index array, so both come from the same
         // matches.
         StringSorter.sortPairs(names, SecureUtils.shorts);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "af.kh(" + ')');
      }
   }

   /**
    * Follows the same cache-then-archive pattern as loadIoDefinition but reads group 6. Here pass
    * must equal 151801733 on a cache hit or a non-null file, or IllegalStateException is thrown.
    */
   public static SceneTile loadJrDefinition(int id, int pass) {
      try {
         SceneTile cached = (SceneTile)SceneTile.objectCache.get(id);
         if(cached != null) {
            if(pass != 151801733) {
               throw new IllegalStateException();
            }

            return cached;
         }

         byte[] data = SceneTile.configArchive.getFile(6, id, 1871958888);
         SceneTile def = new SceneTile();
         def.objectId = 66874475 * id;
         if(data != null) {
            if(pass != 151801733) {
               throw new IllegalStateException();
            }

            def.readAll(new ByteBuffer(data), 1210669830);
         }

         // initFlags runs on every newly built definition, including one built without data,
         // before the inverted check.
         def.initFlags(-245255765);
         // The clip fields are cleared before caching, so cached instances already carry the
         // adjusted values.
         if(def.inverted) {
            def.clipOffset = 0;
            def.clipping = false;
         }

         SceneTile.objectCache.put(def, id);
         return def;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "af.f(" + ')');
      }
   }

   /**
    * If keyBytes is null and pass equals 546339124, this returns without allocating or copying.
    * Otherwise it allocates the 24-byte array once and reuses it on later calls.
    */
   static void storeKeyBytes(byte[] src, int length, int pass) {
      try {
         if(client.keyBytes == null) {
            if(pass == 546339124) {
               return;
            }

            client.keyBytes = new byte[24];
         }

         // The copy writes into the shared client.keyBytes array, not into a new array.
         ArrayUtil.copy(src, length, client.keyBytes, 0, 24);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "af.kk(" + ')');
      }
   }
}
