/*
 * The static block fills a 99-entry table of cumulative experience per level. loadType builds
 * ClientStore types from archive group 10, caches them, links up to three parents recursively, and
 * strips members-only content while ClientVersion.loggedIn is false. MEMBER_FLAGS holds 25 flags,
 * and only the last two are false.
 */
package unnamed;

public class XpTable {
   public static final boolean[] MEMBER_FLAGS = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false};
   public static final int MAX_LEVEL = 24;
   /**
    * levelXp[i] holds the value for level i + 1.
    */
   public static int[] levelXp = new int[99];
   static int[] pendingXp;
   public static final int MIN_LEVEL = 25;

   XpTable() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "hc.<init>(" + ')');
      }
   }

   /**
    * A cached type is returned at once. On every path that tests check, it must be below
    * -1050031794, and each recursive call passes such a value.
    */
   public static ClientStore loadType(int id, int check) {
      try {
         ClientStore type = (ClientStore)ClientStore.types.get(id);
         if(type != null) {
            if(check >= -1050031794) {
               throw new IllegalStateException();
            } else {
               return type;
            }
         } else {
            byte[] data = ClientStore.archive.getFile(10, id, 2018091815);
            type = new ClientStore();
            type.entryId = -133251383 * id;
            if(data != null) {
               if(check >= -1050031794) {
                  throw new IllegalStateException();
               }

               type.decode(new ByteBuffer(data), -781492560);
            }

            // finish runs after decode and before any linking.
            type.finish(1659281458);
            // Each of the three links applies only when its parent id, read back through the
            // multiplier, is not -1; it loads two types, one by parent id and one by slot. The
            // type is cached only after all its links are made.
            if(type.primaryParentId * -2121346423 != -1) {
               type.linkPrimary(loadType(type.primaryParentId * -2121346423, -1895669012), loadType(619422509 * type.primaryParentSlot, -1655588836), 2051877377);
            }

            if(type.secondaryParentId * -1969719185 != -1) {
               if(check >= -1050031794) {
                  throw new IllegalStateException();
               }

               type.linkSecondary(loadType(-1969719185 * type.secondaryParentId, -1813822202), loadType(type.secondaryParentSlot * 700576005, -2118615616), 227754762);
            }

            if(-1 != -1854342455 * type.tertiaryParentId) {
               if(check >= -1050031794) {
                  throw new IllegalStateException();
               }

               type.linkTertiary(loadType(type.tertiaryParentId * -1854342455, -1243245988), loadType(type.tertiaryParentSlot * 807815565, -1203265097), 2084647027);
            }

            if(!ClientVersion.loggedIn) {
               if(check >= -1050031794) {
                  throw new IllegalStateException();
               }

               // A members-only type loaded while not logged in loses its name, options and
               // strings, and is marked not public.
               if(type.membersOnly) {
                  if(check >= -1050031794) {
                     throw new IllegalStateException();
                  }

                  type.name = MenuStrings.emptyText;
                  type.isPublic = false;
                  type.options = null;
                  type.altStrings = null;
                  type.stateCode = 2002558113;
                  type.queueSize = 0;
                  if(null != type.children) {
                     if(check >= -1050031794) {
                        throw new IllegalStateException();
                     }

                     boolean keptChild = false;

                     // Children whose WindowScripts definition is enabled are unlinked. If no
                     // child is kept, children becomes null rather than an empty list.
                     for(Node3 child = type.children.firstNode(); null != child; child = type.children.nextNode()) {
                        if(check >= -1050031794) {
                           throw new IllegalStateException();
                        }

                        if(WindowScripts.getDefinition((int)child.hash, (byte)-41).enabled) {
                           child.unlinkAndNotify();
                        } else {
                           keptChild = true;
                        }
                     }

                     if(!keptChild) {
                        if(check >= -1050031794) {
                           throw new IllegalStateException();
                        }

                        type.children = null;
                     }
                  }
               }
            }

            ClientStore.types.put(type, id);
            return type;
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "hc.m(" + ')');
      }
   }

   static {
      int total = 0;

      // Each term is truncated to int before it is added, and the running total is divided by 4
      // for each entry. Level 1 adds (int)(1 + 300 * 2^(1/7)) = 332, giving 83; level 2 adds 367,
      // so the total reaches 699, giving 174.
      for(int index = 0; index < 99; ++index) {
         int level = index + 1;
         total += (int)((double)level + 300.0D * Math.pow(2.0D, (double)level / 7.0D));
         levelXp[index] = total / 4;
      }

   }
}
