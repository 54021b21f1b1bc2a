/*
 * Keeps static tables of CacheEntry3 entries keyed by (x << 16) + y, plus a socket that receives
 * four-byte status messages. Each queue method returns early when the key is already in
 * spawnsByKey or pendingSpawns. Otherwise, with up set, it moves an entry found in spawnCache into
 * spawnsByKey or creates one there. Without up, it creates one in spawnQueue and spawnCache unless
 * the key is in removedSpawns. The send methods do nothing without a socket and drop it after a
 * failed write.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.CRC32;

public class SpawnQueue {

	  /**
	   * Written to by the send methods; cleared after a failed write, which makes later sends
	   * return at once until it is assigned again.
	   */
	  public static AudioSystem2 socket;
	  public static int lastStep;
	  public static int pendingCount;
	  public static Archive[] mapRegions;
	  public static NodeQueue2 spawnQueue;
	  public static final int BUFFER_SIZE = 512;
	  public static int lastIndex;
	  public static CRC32 crc;
	  /**
	   * An entry placed here blocks any later queueing of the same key.
	   */
	  public static NodeTable spawnsByKey;
	  public static int spawnBudget;
	  public static NodeTable spawnCache;
	  public static ByteBuffer buffer;
	  public static byte pendingByte;
	  public static int writeIndex;
	  public static int frameCounter = 0;
	  public static int errorCount;
	  public static int entityCount;
	  public static long lastKey;
	  public static NodeTable pendingSpawns;
	  public static NodeTable removedSpawns;
	  static final int RETRY_LIMIT = 10;

	  static {
		    // spawnsByKey, spawnCache and removedSpawns get 4096 as their size argument and
		    // pendingSpawns gets 32.
		    spawnsByKey = new NodeTable(4096);
		    entityCount = 0;
		    pendingSpawns = new NodeTable(32);
		    pendingCount = 0;
		    spawnQueue = new NodeQueue2();
		    spawnCache = new NodeTable(4096);
		    spawnBudget = 0;
		    removedSpawns = new NodeTable(4096);
		    lastStep = 0;
		    buffer = new ByteBuffer(8);
		    lastIndex = 0;
		    crc = new CRC32();
		    mapRegions = new Archive[256];
		    pendingByte = 0;
		    writeIndex = 0;
		    errorCount = 0;
	  }

	  /**
	   * Always throws Error, which is not a RuntimeException, so the catch never wraps it and no
	   * instance can be made.
	   */
	  SpawnQueue() throws Throwable{
		    try{
		      throw new Error();
		    }catch(RuntimeException ex){
		      throw ExceptionWrapper.wrapException(ex, "iq.<init>(" + ')');
		    }
		  }
	  
	  /**
	   * For x = 3 and y = 5 the key is 196613. The shift happens in int before widening, and y is
	   * added rather than masked, so a y outside 0 to 65535 lands on another x's keys.
	   */
	  static void queueSpawn(Archive level, int x, int y, int trait, byte type, boolean up){
		    // x in the upper 16 bits, y added below
		    long hash = (x << 16) + y; 

		    if(null != (CacheEntry3) spawnsByKey.getByKey(hash))
		      return;

		    if((CacheEntry3) pendingSpawns.getByKey(hash) != null)
		      return;

		    CacheEntry3 streamer = (CacheEntry3) spawnCache.getByKey(hash); 

		    // With up set, an entry already in spawnCache is unlinked and moved under the same key
		    // into spawnsByKey; without up the call leaves it alone.
		    if(null != streamer){
		      if(up){
		        streamer.unlink2(); 
		        spawnsByKey.insertNode(streamer, hash);
		        // spawnBudget moves here by the negation of the step applied when this method
		        // queued the entry, so queueing then promoting leaves it unchanged.
		        spawnBudget -= -333587989;
		        entityCount -= 2122677961;
		      }
		    }else{
		      if(up || (CacheEntry3) removedSpawns.getByKey(hash) == null){

		        streamer = new CacheEntry3();
		        streamer.cache = level; 
		        streamer.trait = (1862426337 * trait);
		        streamer.type = type;

		        if(up){
		          spawnsByKey.insertNode(streamer, hash);
		          entityCount -= 2122677961;
		        }else{
		          spawnQueue.linkFirstTwo(streamer); 
		          spawnCache.insertNode(streamer, hash); 
		          spawnBudget -= 333587989;
		        }

		      }
		    }
		  }
	  
	  /**
	   * Same decisions as queueSpawn; only the trait multiplier and the spawnBudget steps differ.
	   */
	  static void queueSpawnFast(Archive level, int x, int y, int trait, byte type, boolean up){
		    long hash = (x << 16) + y; 

		    if(null != (CacheEntry3) spawnsByKey.getByKey(hash))
		      return;

		    if((CacheEntry3) pendingSpawns.getByKey(hash) != null)
		      return;

		    CacheEntry3 streamer = (CacheEntry3) spawnCache.getByKey(hash); 

		    if(null != streamer){
		      if(up){
		        streamer.unlink2(); 
		        spawnsByKey.insertNode(streamer, hash);
		        spawnBudget -= -1493905483;
		        entityCount -= 2122677961;
		      }
		    }else{
		      if(up || (CacheEntry3) removedSpawns.getByKey(hash) == null){

		        streamer = new CacheEntry3();
		        streamer.cache = level; 
		        streamer.trait = (2027132413 * trait);
		        streamer.type = type;

		        if(up){
		          spawnsByKey.insertNode(streamer, hash);
		          entityCount -= 2122677961;
		        }else{
		          spawnQueue.linkFirstTwo(streamer); 
		          spawnCache.insertNode(streamer, hash); 
		          spawnBudget -= 20119649;
		        }

		      }
		    }
		  }
	  
	  /**
	   * Same decisions and counter steps as queueSpawn, including adding a new entry; only the
	   * trait multiplier differs.
	   */
	  static void queueRemoval(Archive level, int x, int y, int trait, byte type, boolean up){
		    long hash = (x << 16) + y; 

		    if(null != (CacheEntry3) spawnsByKey.getByKey(hash)){
		      return;
		    }

		    if((CacheEntry3) pendingSpawns.getByKey(hash) != null){
		      return;
		    }

		    CacheEntry3 streamer = (CacheEntry3) spawnCache.getByKey(hash); 

		    if(null != streamer){
		      if(up){
		        streamer.unlink2(); 
		        spawnsByKey.insertNode(streamer, hash);
		        spawnBudget -= -333587989;
		        entityCount -= 2122677961;
		      }
		    }else{
		      if(up || (CacheEntry3) removedSpawns.getByKey(hash) == null){

		        streamer = new CacheEntry3();
		        streamer.cache = level; 
		        streamer.trait = (-1276933587 * trait);
		        streamer.type = type;

		        if(up){
		          spawnsByKey.insertNode(streamer, hash);
		          entityCount -= 2122677961;
		        }else{
		          spawnQueue.linkFirstTwo(streamer); 
		          spawnCache.insertNode(streamer, hash); 
		          spawnBudget -= 333587989;
		        }

		      }
		    }
		  }
	  
	  /**
	   * Returns 0 unless StoreRegistry.store exists and its hash equals script + (y << 16).
	   * Otherwise it returns 1 plus resourceBank.offset times a constant, divided in int by array
	   * length minus store.type: a product of 100 with length 64 and type 14 gives 1 + 100 / 50 =
	   * 3. A length equal to type throws ArithmeticException.
	   */
	  static int getTileBonus(int y, int script){
		    if(StoreRegistry.store != null)
		    {
		      if(script + (y << 16) == StoreRegistry.store.hash)
		      { 
		        return 1 + -1102578717*MenuUtils.resourceBank.offset / (MenuUtils.resourceBank.array.length - StoreRegistry.store.type); 
		      }
		    }
	    
		    return 0;
	  }
	  
	  /**
	   * Identical to getTileBonus.
	   */
	  static int getTileBonusAlt(int y, int script){
		    if(StoreRegistry.store != null)
		    {
		      if(script + (y << 16) == StoreRegistry.store.hash)
		      { 
		        return 1 + -1102578717*MenuUtils.resourceBank.offset / (MenuUtils.resourceBank.array.length - StoreRegistry.store.type); 
		      }
		    }
	    
		    return 0;
	  }
	  
	  /**
	   * Identical to getTileBonus.
	   */
	  static int getTileBonusOther(int y, int script){

		    if(StoreRegistry.store != null)
		    {
		      if(script + (y << 16) == StoreRegistry.store.hash)
		      { 
		        return 1 + -1102578717*MenuUtils.resourceBank.offset / (MenuUtils.resourceBank.array.length - StoreRegistry.store.type); 
		      }
		    }
		    
		    return 0;
	  }
	  
	  /**
	   * Builds four bytes, a 2 when the flag is set or 3 when not, then writeMedium(0), and writes
	   * all four to the socket.
	   */
	  public static void sendOnlineState(boolean onlineState) {
		    if(socket == null) {
		        return;
		    }

		    try {
		        ByteBuffer stream = new ByteBuffer(4);
		        stream.writeByte(onlineState ? 2 : 3, 52322893);
		        stream.writeMedium(0, (byte) 21);
		        socket.write(stream.array, 0, 4, (byte) -93);
		    } catch (IOException ex) {
		        // The close attempt ignores its own failure, and clearing socket afterwards makes
		        // every later send return at once.
		        try {
		            socket.close(-1252618448);
		        } catch (Exception ignored) {
		        }

		        errorCount -= 99410936;
		        socket = null;
		    }
		}
	  
	  /**
	   * Same message and failure handling as sendOnlineState; only the errorCount step differs.
	   */
	  public static void sendPrefetchState(boolean prefetchState) {
		    if(socket == null) {
		        return;
		    }

		    try {
		        ByteBuffer stream = new ByteBuffer(4);
		        stream.writeByte(prefetchState ? 2 : 3, 325770007);
		        stream.writeMedium(0, (byte) 2);
		        socket.write(((stream.array)), 0, 4, (byte) -95);
		    } catch (IOException ex) {
		        try {
		            socket.close(-1252618448);
		        } catch (Exception ignored) {
		        }

		        errorCount += 207986849;
		        socket = null;
		    }
		  }
	  
	  /**
	   * Same message and failure handling as sendOnlineState; only the errorCount step differs.
	   */
	  public static void sendLoginState(boolean loginState) {
		    if(socket == null) {
		        return;
		    }

		    try {
		        ByteBuffer stream = new ByteBuffer(4);
		        stream.writeByte(loginState ? 2 : 3, -957701858);
		        stream.writeMedium(0, (byte) 8);
		        socket.write((stream.array), 0, 4, (byte) -28);
		    } catch (IOException ex) {
		        try {
		            socket.close(-1252618448);
		        } catch (Exception ignored) {
		        }

		        errorCount += 1117226211;
		        socket = null;
		    }
		  }
	  
	  /**
	   * Returns the ChannelRegistry.entries entry under id cast to Listener; guard is not read,
	   * and a failed cast is rethrown wrapped with this method's tag.
	   */
	  static Listener lookupEntity(int id, byte guard){
		    try{
		      return (Listener) ChannelRegistry.entries.getByKey(id);
		    }catch(RuntimeException ex){
		      throw ExceptionWrapper.wrapException(ex, "iq.w(" + ')');
		    }
		  }
	  
	  /**
	   * Same message and failure handling as sendOnlineState; only the errorCount step differs.
	   */
	  public static void sendMembersState(boolean membersState) {
		    if(socket == null) {
		        return;
		    }

		    try {
		        ByteBuffer stream = new ByteBuffer(4);
		        stream.writeByte(membersState ? 2 : 3, -1879474523);
		        stream.writeMedium(0, (byte) -22);
		        socket.write(stream.array, 0, 4, (byte)-79);
		    } catch (IOException ex) {
		        try {
		            socket.close(-1252618448);
		        } catch (Exception ignored) {
		        }

		        errorCount += 831419347;
		        socket = null;
		    }
		  }

}
