package unnamed;

import net.runelite.api.ClanMemberRank;
import net.runelite.rs.api.RSClanMate;

/**
 * Rank and friend membership are looked up lazily and cached in three-state fields; UNKNOWN means
 * not yet checked.
 */
public class ClanMember extends ClanMemberBase implements RSClanMate {

   RankStatus rankState;
   RankStatus friendState;


   ClanMember() {
      try {
         this.rankState = RankStatus.UNKNOWN;
         this.friendState = RankStatus.UNKNOWN;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jk.<init>(" + ')');
      }
   }

   void resetRankState(int dummy) {
      try {
         this.rankState = RankStatus.UNKNOWN;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jk.m(" + ')');
      }
   }

   public final boolean isRankActive(int dummy) {
      try {
         // The list lookup runs only while the state is UNKNOWN; once it resolves to ACTIVE or
         // INACTIVE that result is reused until a reset.
         if(RankStatus.UNKNOWN == this.rankState) {
            if(dummy <= 2245858) {
               throw new IllegalStateException();
            }

            this.updateRankStateChecked(-1189907091);
         }

         boolean active;
         if(this.rankState == RankStatus.ACTIVE) {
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
      // ACTIVE means the member id is on the shared rank list, INACTIVE means it is not.
      this.rankState = WorldMapArea.sharedManager.rankList.containsMember(this.memberId, -1987206827)?RankStatus.ACTIVE:RankStatus.INACTIVE;
   }

   void updateFriendState() {
      // Friend state comes from the shared friend list, separately from rank state.
      this.friendState = WorldMapArea.sharedManager.friendList.containsMember(this.memberId, 643549688)?RankStatus.ACTIVE:RankStatus.INACTIVE;
   }

   public final boolean isFriendActiveChecked(int dummy) {
      try {
         if(RankStatus.UNKNOWN == this.friendState) {
            if(dummy != -1463106780) {
               throw new IllegalStateException();
            }

            this.updateFriendStateChecked(-598925338);
         }

         boolean active;
         if(this.friendState == RankStatus.ACTIVE) {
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

   void updateRankStateChecked(int dummy) {
      try {
         RankStatus status;
         if(WorldMapArea.sharedManager.rankList.containsMember(this.memberId, 1337437730)) {
            if(dummy >= -932474233) {
               throw new IllegalStateException();
            }

            status = RankStatus.ACTIVE;
         } else {
            status = RankStatus.INACTIVE;
         }

         this.rankState = status;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jk.q(" + ')');
      }
   }

   void clearRankState() {
      // Resetting to UNKNOWN forces the next query to consult the shared list again, picking up
      // list changes.
      this.rankState = RankStatus.UNKNOWN;
   }

   void updateFriendStateChecked(int dummy) {
      try {
         this.friendState = WorldMapArea.sharedManager.friendList.containsMember(this.memberId, 1917026309)?RankStatus.ACTIVE:RankStatus.INACTIVE;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jk.u(" + ')');
      }
   }

   /**
    * These friend queries all share the same lazy-load logic and differ only in name.
    */
   public final boolean isFriendOnline() {
      if(RankStatus.UNKNOWN == this.friendState) {
         this.updateFriendStateChecked(-598925338);
      }

      return this.friendState == RankStatus.ACTIVE;
   }

   public final boolean isRankOnline() {
      if(RankStatus.UNKNOWN == this.rankState) {
         this.updateRankStateChecked(-2001824900);
      }

      return this.rankState == RankStatus.ACTIVE;
   }

   void reloadRankState() {
      this.rankState = WorldMapArea.sharedManager.rankList.containsMember(this.memberId, -717007648)?RankStatus.ACTIVE:RankStatus.INACTIVE;
   }

   void clearFriendState() {
      this.friendState = RankStatus.UNKNOWN;
   }

   public final boolean isFriendActive() {
      if(RankStatus.UNKNOWN == this.friendState) {
         this.updateFriendStateChecked(-598925338);
      }

      return this.friendState == RankStatus.ACTIVE;
   }

   void resetRankFlag() {
      this.rankState = RankStatus.UNKNOWN;
   }

   public final boolean isFriendReady() {
      if(RankStatus.UNKNOWN == this.friendState) {
         this.updateFriendStateChecked(-598925338);
      }

      return this.friendState == RankStatus.ACTIVE;
   }

   public final boolean isFriendVisible() {
      if(RankStatus.UNKNOWN == this.friendState) {
         this.updateFriendStateChecked(-598925338);
      }

      return this.friendState == RankStatus.ACTIVE;
   }

   void resetFriendState(int dummy) {
      try {
         this.friendState = RankStatus.UNKNOWN;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jk.w(" + ')');
      }
   }

   void syncFriendState() {
      this.friendState = WorldMapArea.sharedManager.friendList.containsMember(this.memberId, -2110038700)?RankStatus.ACTIVE:RankStatus.INACTIVE;
   }

   void reloadFriendState() {
      this.friendState = WorldMapArea.sharedManager.friendList.containsMember(this.memberId, -1696466396)?RankStatus.ACTIVE:RankStatus.INACTIVE;
   }

   void refreshFriendState() {
      this.friendState = WorldMapArea.sharedManager.friendList.containsMember(this.memberId, -1150568326)?RankStatus.ACTIVE:RankStatus.INACTIVE;
   }

   @Override
   public String getUsername() {
      // Returns the name taken from this member's stored name object.
      return this.getRsName().getName();
   }

   @Override
   public ClanMemberRank getRank() {
      // Converts the stored rank value into the platform's rank type.
      return ClanMemberRank.valueOf(this.getRSRank());
   }
}
