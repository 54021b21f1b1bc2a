/*
 * Keeps a registry of Listener entries, each stored three ways: in a per-id MovementBridge group,
 * in a NodeTable keyed by a scaled messageId, and in a NodeQueue2 whose links give neighbor
 * lookups. The insert methods put a new entry into all three and stamp client.chatCycle, and the
 * clear methods empty all three together. Also copies a remembered username into LoginState when
 * none has been typed.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ChannelRegistry {

   /**
    * Maps an Integer id to its MovementBridge; a group is created the first time an id is inserted
    * and is dropped only by a full clear.
    */
   static final Map groups;
   /**
    * Holds every entry keyed by messageId * 1597147817; the get, lookup and neighbor methods all
    * use this table.
    */
   static final NodeTable entries;
   /**
    * Links entries in insertion order; its head acts as the end marker, so a link equal to head
    * means there is no neighbor.
    */
   static final NodeQueue2 byIndex;
   /**
    * Set to zero by the static initializer and by each clear method.
    */
   static int count;
   static MixerTask dispatcher;
   static final int CAPACITY = 1048576;
   static final int SHIFT = 13;
   static final long seed;

   /**
    * Builds one "name:value" line per entry in the table's iteration order; an empty table gives
    * an empty string.
    */
   static String dumpEntries() {
      String res = "";
      for(Listener entry : (Iterable<Listener>)entries) {
         res += entry.name + ':' + entry.value + '\n';
      }
      return res;
   }

   /**
    * The group must already exist, because a missing id makes group null and the lookup call
    * throws NullPointerException.
    */
   static Listener lookupGroupEntry(int groupId, int key) {
      MovementBridge group = (MovementBridge)groups.get(Integer.valueOf(groupId));
      return group.lookup(key, 223605688);
   }

   static void loadSavedUsername(int guard) {
      try {
         // a username that is already entered is kept
         if(LoginState.username != null) {
            // Any guard other than 103402661 throws IllegalStateException, which the catch below
            // wraps like any other runtime failure.
            if(guard != 103402661) {
               throw new IllegalStateException();
            }
            if(LoginState.username.length() > 0) {
               if(guard != 103402661) {
                  throw new IllegalStateException();
               }
               return;
            }
         }
         // Reached when the username is null or empty. MemberLookup.current must be non-null here.
         if(null != MemberLookup.current.rememberedUsername) {
            if(guard != 103402661) {
               throw new IllegalStateException();
            }
            // The remembered name replaces the empty one, and onUsernameChanged runs before the
            // flag is set.
            LoginState.username = MemberLookup.current.rememberedUsername;
            client.onUsernameChanged(-1);
            client.usernameRemembered = true;
         } else {
            client.usernameRemembered = false;
         }
         return;
      } catch (RuntimeException e) {
         // Every RuntimeException from the body is rethrown wrapped with this tag string.
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("cw.w(").append(')').toString());
      }
   }

   /**
    * Calls resetIgnoreStatus on every entry in the table; resetEntries, flushEntries and
    * refreshAll do the same.
    */
   static void resetAll() {
      for(Listener entry : (Iterable<Listener>)entries) {
         entry.resetIgnoreStatus(-1102127876);
      }
   }

   static String dumpEntriesCompact() {
      String res = "";
      for(Listener entry : (Iterable<Listener>)entries) {
         // The int -907591218 is concatenated as its decimal digits, so that text sits between
         // name and value where the other dumps put a colon.
         res += entry.name + -907591218 + entry.value + '\n';
      }
      return res;
   }

   static Listener findGroupEntry(int groupId, int key) {
      MovementBridge group = (MovementBridge)groups.get(Integer.valueOf(groupId));
      return group.lookup(key, -869246085);
   }

   static int getGroupSizeC(int groupId) {
      MovementBridge group = (MovementBridge)groups.get(Integer.valueOf(groupId));
      // An id with no group gives 0 instead of failing, unlike the lookup methods.
      return null == group?0:group.size(-1070675575);
   }

   static int getNextIndex(int key) {
      Listener entry = (Listener)entries.getByKey(key);
      if(null == entry) {
         return -1;
      } else {
         // Returns the table key of the entry linked through next2, or -1 when the key is unknown
         // or next2 is the queue head, for example when the entry is the only one queued.
         return entry.next2 == byIndex.head?-1:((Listener)entry.next2).messageId * 1597147817;
      }
   }

   /**
    * Example: the first insert with key 7 creates a group and stores it under 7. A second insert
    * with 7 reuses that group, and both entries also go into the shared table and queue.
    */
   static void addEntry(int key, String name, String value, String asmKey) {
      MovementBridge group = (MovementBridge)groups.get(Integer.valueOf(key));
      if(null == group) {
         group = new MovementBridge();
         groups.put(Integer.valueOf(key), group);
      }

      Listener entry = group.create(key, name, value, asmKey, 463993373);
      // The key is scaled the same way as the entry's messageId in the neighbor methods, so an
      // entry can be found again by the value they return.
      entries.insertNode(entry, entry.messageId * 1597147817);
      byIndex.linkFirst(entry);
      // Each insert records the current tick scaled into chatCycle.
      client.chatCycle = client.tickJ * 1787894145;
   }

   static void addGroupEntry(int groupId, String key, String val) {
      // Stores the entry with a null asmKey through insertEntry.
      insertEntry(groupId, key, val, null);
   }

   static String dumpEntriesSimple() {
      String res = "";
      for(Listener entry : (Iterable<Listener>)entries) {
         res += entry.name + ':' + entry.value + '\n';
      }
      return res;
   }

   static Listener getEntryAt(int key) {
      return(Listener)entries.getByKey(key);
   }

   static String dumpIndex() {
      String res = "";
      for(Listener entry : (Iterable<Listener>)entries) {
         res += entry.name + ':' + entry.value + '\n';
      }
      return res;
   }

   static void insertEntry(int key, String name, String value, String asmKey) {
      MovementBridge group = (MovementBridge)groups.get(Integer.valueOf(key));
      if(null == group) {
         group = new MovementBridge();
         groups.put(Integer.valueOf(key), group);
      }

      Listener entry = group.create(key, name, value, asmKey, 463993373);
      entries.insertNode(entry, entry.messageId * 1597147817);
      byIndex.linkFirst(entry);
      client.chatCycle = 1787894145 * client.tickJ;
   }

   /**
    * All three collections are emptied at once so that no table or queue entry outlives its group;
    * purgeAll and clearEverything do the same.
    */
   static void clearAll() {
      groups.clear();
      entries.clear();
      byIndex.clear();
      count = 0;
   }

   static Listener getEntryByIndex(int key) {
      return(Listener)entries.getByKey(key);
   }

   static void resetEntries() {
      for(Listener entry : (Iterable<Listener>)entries) {
         entry.resetIgnoreStatus(-1102127876);
      }
   }

   static Listener getGroupEntry(int groupId, int key) {
      MovementBridge group = (MovementBridge)groups.get(Integer.valueOf(groupId));
      return group.lookup(key, 542480037);
   }

   /**
    * Follows prev rather than next2, exactly as getNextKey does, and returns -1 for an unknown key
    * or when prev is the head.
    */
   static int getPrevKey(int key) {
      Listener entry = (Listener)entries.getByKey(key);
      if(null == entry) {
         return -1;
      } else {
         return entry.prev == byIndex.head?-1:((Listener)entry.prev).messageId * 1597147817;
      }
   }

   static void flushEntries() {
      for(Listener entry : (Iterable<Listener>)entries) {
         entry.resetIgnoreStatus(-1102127876);
      }
   }

   static Listener getEntryByPosition(int index) {
      return(Listener)entries.getByKey(index);
   }

   static int getGroupSizeB(int groupId) {
      MovementBridge group = (MovementBridge)groups.get(Integer.valueOf(groupId));
      return null == group?0:group.size(-812515507);
   }

   static int getGroupSizeA(int groupId) {
      MovementBridge group = (MovementBridge)groups.get(Integer.valueOf(groupId));
      return null == group?0:group.size(-1552996222);
   }

   /**
    * Has the same body as getNextIndex and also follows next2.
    */
   static int getPrevIndex(int key) {
      Listener entry = (Listener)entries.getByKey(key);
      if(entry == null) {
         return -1;
      } else {
         return entry.next2 == byIndex.head?-1: 1597147817 * ((Listener)entry.next2).messageId;
      }
   }

   static void purgeAll() {
      groups.clear();
      entries.clear();
      byIndex.clear();
      count = 0;
   }

   static void clearEverything() {
      groups.clear();
      entries.clear();
      byIndex.clear();
      count = 0;
   }

   static void refreshAll() {
      for(Listener entry : (Iterable<Listener>)entries) {
         entry.resetIgnoreStatus(-1102127876);
      }
   }

   static Listener getEntryAtSlot(int key) {
      return(Listener)entries.getByKey(key);
   }

   static void addEntryWithMask(int key, String name, String value, String asmKey) {
      MovementBridge group = (MovementBridge)groups.get(Integer.valueOf(key));
      if(null == group) {
         group = new MovementBridge();
         groups.put(Integer.valueOf(key), group);
      }

      Listener entry = group.create(key, name, value, asmKey, 463993373);
      entries.insertNode(entry, 1597147817 * entry.messageId);
      byIndex.linkFirst(entry);
      client.chatCycle = 1787894145 * client.tickJ;
   }

   static void addEntryAlt(int key, String name, String value, String asmKey) {
      MovementBridge group = (MovementBridge)groups.get(Integer.valueOf(key));
      if(null == group) {
         group = new MovementBridge();
         groups.put(Integer.valueOf(key), group);
      }

      Listener entry = group.create(key, name, value, asmKey, 463993373);
      entries.insertNode(entry, entry.messageId * 1597147817);
      byIndex.linkFirst(entry);
      client.chatCycle = client.tickJ * 1787894145;
   }

   static void putSimpleEntry(int groupId, String key, String val) {
      insertEntry(groupId, key, val, null);
   }

   static int getNextKey(int key) {
      Listener entry = (Listener)entries.getByKey(key);
      if(null == entry) {
         return -1;
      } else {
         return entry.prev == byIndex.head?-1:((Listener)entry.prev).messageId * 1597147817;
      }
   }

   /**
    * Construction always fails: the thrown Error is not a RuntimeException, so the catch does not
    * match and the Error propagates.
    */
   ChannelRegistry() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("cw.<init>(").append(')').toString());
      }
   }

   static {
      // The NodeTable is built with 1024, and count starts at zero before any insert.
      groups = new HashMap();
      entries = new NodeTable(1024);
      byIndex = new NodeQueue2();
      count = 0;
      seed = -3932672073523589310L;
   }

}
