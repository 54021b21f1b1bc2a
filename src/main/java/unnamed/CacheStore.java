/*
 * Caches FontMetrics loaded from a pair of archives, keyed by GameCaches values, and also steps
 * through the ByteTable.worlds list. Each of the five batch methods walks the given keys in order.
 * A key already in the instance map is answered from it. Otherwise its fontName selects a group in
 * indexReference, a file id is looked up inside that group, and ActorUtils.loadBundle reads the
 * metrics using both archives. Only non-null loads are stored, so a failed key is retried on every
 * later call and left out of that call's result; the static poll shares its position and count
 * with World.
 */
package unnamed;

import java.util.HashMap;

public class CacheStore {
  /**
   * Second archive handed to loadBundle; group and file ids are never resolved against it.
   */
  Archive sourceIndex;
  static byte[][][] byteTable;
  /**
   * Archive that group and file ids are resolved against, also the first archive passed to
   * loadBundle.
   */
  Archive indexReference;
  /**
   * Maps each GameCaches key to its loaded FontMetrics; hits depend on GameCaches equality and
   * hashing, and this class only ever adds entries.
   */
  HashMap cache;
  static ChunkCache2 staticCache;
  static ArcPath scriptCache;

  /**
   * The parameter order differs from the field order: the first archive resolves ids, and the
   * second is only passed through to loadBundle.
   */
  public CacheStore(Archive indexReference, Archive sourceIndex) {
    try {
      this.indexReference = indexReference;
      this.sourceIndex = sourceIndex;
      this.cache = new HashMap();
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e,
        "kz.<init>(" + ')');
    }
  }

  /**
   * The check must not equal -975614330, or the first key throws IllegalStateException before any
   * load; the catch rethrows whatever ExceptionWrapper.wrapException returns. An empty array
   * returns an empty map without checking.
   */
  public HashMap loadEntries(GameCaches[] keys, int check) {
    try {
      HashMap result = new HashMap();
      GameCaches[] entries = keys;

      for (int idx = 0; idx < entries.length; ++idx) {
        if (check == -975614330) {
          throw new IllegalStateException();
        }

        GameCaches key = entries[idx];
        // A key repeated in one array loads once: after the first successful load, the repeat is
        // found in the cache.
        if (!this.cache.containsKey(key)) {
          Archive index = this.indexReference;
          Archive source = this.sourceIndex;
          int groupId = index.getGroupId(key.fontName, -224510300);
          int fileId = index.getFileId(groupId, "", 53594224);
          // A null result leaves the key out of both maps, so the returned map can hold fewer keys
          // than were passed.
          FontMetrics metrics = ActorUtils.loadBundle(index, source, groupId, fileId,
            195396240);
          if (metrics != null) {
            if (check == -975614330) {
              throw new IllegalStateException();
            }

            // The same metrics object goes into the shared cache and into this call's result.
            this.cache.put(key, metrics);
            result.put(key, metrics);
          }
        } else {
          if (check == -975614330) {
            throw new IllegalStateException();
          }

          // Hits are copied into a fresh map, so a caller changing the returned map does not
          // change the cache.
          result.put(key, this.cache.get(key));
        }
      }

      return result;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e,
        "kz.m(" + ')');
    }
  }

  /**
   * Same lookup as loadEntries, with no check argument and no exception wrapping; only the
   * constants passed to getFileId and loadBundle differ.
   */
  public HashMap resolveEntries(GameCaches[] keys) {
    HashMap result = new HashMap();
    GameCaches[] entries = keys;

    for (int idx = 0; idx < entries.length; ++idx) {
      GameCaches key = entries[idx];
      if (!this.cache.containsKey(key)) {
        Archive index = this.indexReference;
        Archive source = this.sourceIndex;
        int groupId = index.getGroupId(key.fontName, -224510300);
        int fileId = index.getFileId(groupId, "", -632180169);
        FontMetrics metrics = ActorUtils.loadBundle(index, source, groupId, fileId,
          -947721514);
        if (metrics != null) {
          this.cache.put(key, metrics);
          result.put(key, metrics);
        }
      } else {
        result.put(key, this.cache.get(key));
      }
    }

    return result;
  }

  /**
   * Same as resolveEntries apart from the constants given to getFileId and loadBundle.
   */
  public HashMap fetchEntries(GameCaches[] keys) {
    HashMap result = new HashMap();
    GameCaches[] entries = keys;

    for (int idx = 0; idx < entries.length; ++idx) {
      GameCaches key = entries[idx];
      if (!this.cache.containsKey(key)) {
        Archive index = this.indexReference;
        Archive source = this.sourceIndex;
        int groupId = index.getGroupId(key.fontName, -224510300);
        int fileId = index.getFileId(groupId, "", -1728718392);
        FontMetrics metrics = ActorUtils.loadBundle(index, source, groupId, fileId,
          428346686);
        if (metrics != null) {
          this.cache.put(key, metrics);
          result.put(key, metrics);
        }
      } else {
        result.put(key, this.cache.get(key));
      }
    }

    return result;
  }

  /**
   * Same as resolveEntries apart from the constants given to getFileId and loadBundle.
   */
  public HashMap findEntries(GameCaches[] keys) {
    HashMap result = new HashMap();
    GameCaches[] entries = keys;

    for (int idx = 0; idx < entries.length; ++idx) {
      GameCaches key = entries[idx];
      if (!this.cache.containsKey(key)) {
        Archive index = this.indexReference;
        Archive source = this.sourceIndex;
        int groupId = index.getGroupId(key.fontName, -224510300);
        int fileId = index.getFileId(groupId, "", -1569685527);
        FontMetrics metrics = ActorUtils.loadBundle(index, source, groupId, fileId,
          -1481084742);
        if (metrics != null) {
          this.cache.put(key, metrics);
          result.put(key, metrics);
        }
      } else {
        result.put(key, this.cache.get(key));
      }
    }

    return result;
  }

  /**
   * Same as resolveEntries apart from the constants given to getFileId and loadBundle.
   */
  public HashMap lookupEntries(GameCaches[] keys) {
    HashMap result = new HashMap();
    GameCaches[] entries = keys;

    for (int idx = 0; idx < entries.length; ++idx) {
      GameCaches key = entries[idx];
      if (!this.cache.containsKey(key)) {
        Archive index = this.indexReference;
        Archive source = this.sourceIndex;
        int groupId = index.getGroupId(key.fontName, -224510300);
        int fileId = index.getFileId(groupId, "", -450310620);
        FontMetrics metrics = ActorUtils.loadBundle(index, source, groupId, fileId,
          251095619);
        if (metrics != null) {
          this.cache.put(key, metrics);
          result.put(key, metrics);
        }
      } else {
        result.put(key, this.cache.get(key));
      }
    }

    return result;
  }

  /**
   * Returns the next world from ByteTable.worlds and advances World.readIndex. Returns
   * null once the read index reaches the count. A check at or below 1841016521 throws only while
   * entries remain.
   */
  static World pollBuffer(int check) {
    try {
      if (1143875805 * World.readIndex < 233222155 * World.worldCount) {
        if (check <= 1841016521) {
          throw new IllegalStateException();
        }

        // The compound assignment updates World.readIndex before the array read, so the field has
        // already moved on even if the read throws.
        return ByteTable.worlds[(World.readIndex += 1563815797) * 1143875805 - 1];
      }

      return null;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e,
        "kz.l(" + ')');
    }
  }
}
