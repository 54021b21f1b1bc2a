/*
 * Caches, for one clan member, two yes/no answers found by looking up primaryKey in the friend and
 * ignore lists of WorldMapArea.sharedManager. rankState follows the friend list and friendState
 * the ignore list. Each state holds RankStatus.secondary while unknown, primary when the key is
 * present and tertiary when it is absent. The boolean queries fill a state on first use. The reset
 * and clear methods set it back to secondary, so the next query reads the list again, while the
 * update, reload, sync and refresh methods recompute it at once.
 */
package unnamed;

import net.runelite.api.ClanMemberRank;
import net.runelite.rs.api.RSClanMate;

public class ClanMember extends ClanMemberBase implements RSClanMate {

   RankStatus rankState;
   RankStatus friendState;


   /**
    * Both states start as secondary, so the first query on either one performs the list lookup.
    */
   ClanMember() {
      try {
         this.rankState = RankStatus.secondary;
         this.friendState = RankStatus.secondary;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jk.<init>(" + ')');
      }
   }

   void resetRankState(int dummy) {
      try {
         this.rankState = RankStatus.secondary;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jk.m(" + ')');
      }
   }

   /**
    * Fills rankState if it is still unknown, then returns true only for primary. A tertiary answer
    * is kept and no new lookup is made until a reset or clear method sets secondary again.
    */
   public final boolean isRankActive(int dummy) {
      try {
         if(RankStatus.secondary == this.rankState) {
            if(dummy <= 2245858) {
               throw new IllegalStateException();
            }

            // Callers must pass a guard value above 2245858, or an unknown or primary state throws
            // IllegalStateException, which is wrapped and rethrown.
            this.updateRankStateChecked(-1189907091);
         }

         boolean active;
         if(this.rankState == RankStatus.primary) {
            if(dummy <= 2245858) {
               throw new IllegalStateException();
            }

            active = true;
            return active;
         } else {
            active = false;
            return active;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jk.f(" + ')');
      }
   }

   void updateRankState() {
      // The rank state caches whether the member is on the friend list.
      this.rankState = WorldMapArea.sharedManager.friendList.contains(this.primaryKey, -1987206827)?RankStatus.primary:RankStatus.tertiary;
   }

   void updateFriendState() {
      // The friend state caches whether the member is on the ignore list.
      this.friendState = WorldMapArea.sharedManager.ignoreList.contains(this.primaryKey, 643549688)?RankStatus.primary:RankStatus.tertiary;
   }

   /**
    * Same lazy pattern as isRankActive, but for friendState and the ignore list; the guard value
    * must equal -1463106780 or an unknown or primary state throws.
    */
   public final boolean isFriendActiveChecked(int dummy) {
      try {
         if(RankStatus.secondary == this.friendState) {
            if(dummy != -1463106780) {
               throw new IllegalStateException();
            }

            this.updateFriendStateChecked(-598925338);
         }

         boolean active;
         if(this.friendState == RankStatus.primary) {
            if(dummy != -1463106780) {
               throw new IllegalStateException();
            }

            active = true;
            return active;
         } else {
            active = false;
            return active;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jk.o(" + ')');
      }
   }

   /**
    * If the key is found, the guard value must be below -932474233 or IllegalStateException is
    * thrown. Both callers in this class pass values below that limit.
    */
   void updateRankStateChecked(int dummy) {
      try {
         RankStatus status;
         if(WorldMapArea.sharedManager.friendList.contains(this.primaryKey, 1337437730)) {
            if(dummy >= -932474233) {
               throw new IllegalStateException();
            }

            status = RankStatus.primary;
         } else {
            status = RankStatus.tertiary;
         }

         this.rankState = status;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jk.q(" + ')');
      }
   }

   /**
    * Only marks the state unknown; the friend list is not consulted until the next query.
    */
   void clearRankState() {
      this.rankState = RankStatus.secondary;
   }

   void updateFriendStateChecked(int dummy) {
      try {
         this.friendState = WorldMapArea.sharedManager.ignoreList.contains(this.primaryKey, 1917026309)?RankStatus.primary:RankStatus.tertiary;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jk.u(" + ')');
      }
   }

   /**
    * isFriendOnline, isFriendActive, isFriendReady and isFriendVisible run the same lazy lookup of
    * the ignore list, and for the same state they give the same answer.
    */
   public final boolean isFriendOnline() {
      if(RankStatus.secondary == this.friendState) {
         this.updateFriendStateChecked(-598925338);
      }

      return this.friendState == RankStatus.primary;
   }

   /**
    * Same lazy pattern for rankState and the friend list, with no guard check on the caller's
    * side.
    */
   public final boolean isRankOnline() {
      if(RankStatus.secondary == this.rankState) {
         this.updateRankStateChecked(-2001824900);
      }

      return this.rankState == RankStatus.primary;
   }

   void reloadRankState() {
      this.rankState = WorldMapArea.sharedManager.friendList.contains(this.primaryKey, -717007648)?RankStatus.primary:RankStatus.tertiary;
   }

   void clearFriendState() {
      this.friendState = RankStatus.secondary;
   }

   public final boolean isFriendActive() {
      if(RankStatus.secondary == this.friendState) {
         this.updateFriendStateChecked(-598925338);
      }

      return this.friendState == RankStatus.primary;
   }

   void resetRankFlag() {
      this.rankState = RankStatus.secondary;
   }

   public final boolean isFriendReady() {
      if(RankStatus.secondary == this.friendState) {
         this.updateFriendStateChecked(-598925338);
      }

      return this.friendState == RankStatus.primary;
   }

   public final boolean isFriendVisible() {
      if(RankStatus.secondary == this.friendState) {
         this.updateFriendStateChecked(-598925338);
      }

      return this.friendState == RankStatus.primary;
   }

   void resetFriendState(int dummy) {
      try {
         this.friendState = RankStatus.secondary;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jk.w(" + ')');
      }
   }

   void syncFriendState() {
      this.friendState = WorldMapArea.sharedManager.ignoreList.contains(this.primaryKey, -2110038700)?RankStatus.primary:RankStatus.tertiary;
   }

   void reloadFriendState() {
      this.friendState = WorldMapArea.sharedManager.ignoreList.contains(this.primaryKey, -1696466396)?RankStatus.primary:RankStatus.tertiary;
   }

   void refreshFriendState() {
      this.friendState = WorldMapArea.sharedManager.ignoreList.contains(this.primaryKey, -1150568326)?RankStatus.primary:RankStatus.tertiary;
   }

   @Override
   public String getUsername() {
      return this.getRsName().getName();
   }

   @Override
   public ClanMemberRank getRank() {
      // Maps the raw rank from getRSRank onto RuneLite's ClanMemberRank through its valueOf.
      return ClanMemberRank.valueOf(this.getRSRank());
   }
}
