/*
 * Orders clan members by whether their scaled state value is zero, placing zero-state members
 * first in ascending order and last when descending, and passes ties to compareNext. compare,
 * compareObjects and compareValues all cast both arguments to ClanMemberBase and go through
 * compareKeys. drawHintArrow is a separate static routine: for a target at moderate distance it
 * draws a rotated arrow on a ring around the sprite's center, and otherwise it falls back to
 * CacheEntry3.drawOnMinimap.
 */
package unnamed;

public class SortKeyComparator extends NodeBase {
   final boolean descending;
   static final int ARROW_SIZE = 18;

   /**
    * The offset dx, dy is rotated by the camera yaw using sine and cosine tables indexed 0 to
    * 2047, and >> 16 removes the tables' scale. atan2 of the rotated pair gives the arrow angle.
    * Only squared distances above 4225 and below 90000 (distance over 65 and under 300) draw the
    * arrow; for example, dx 100 and dy 0 give 10000.
    */
   static final void drawHintArrow(int screenX, int screenY, int dx, int dy, ChunkCache2 compass, RangeTable sprite, int dummy) {
      try {
         int distanceSquared = dy * dy + dx * dx;
         if (distanceSquared > 4225) {
            if (dummy != 1263559944) {
               throw new IllegalStateException();
            }
            if (distanceSquared < 90000) {
               if (dummy != 1263559944) {
                  throw new IllegalStateException();
               }
               int cameraIndex = -1163038981 * client.cameraYaw & 2047;
               int sinIndex = TrigTables.sine[cameraIndex];
               int cosIndex = TrigTables.cosine[cameraIndex];
               double radianAngle = Math.atan2(dx * cosIndex + sinIndex * dy >> 16, cosIndex * dy - dx * sinIndex >> 16);
               // The arrow sits baseRadius from the center, which is 25 less than half of
               // baseValue. It is shifted back by half its 20-pixel size so the sprite is centered
               // on that point.
               int baseRadius = 574541221 * sprite.baseValue / 2 - 25;
               int offsetX = (int)(Math.sin(radianAngle) * (double)baseRadius);
               int offsetY = (int)(Math.cos(radianAngle) * (double)baseRadius);
               int arrowSize = 20;
               HintSprites.spriteDrawer.drawRotatedSprite(offsetX + (screenX + 574541221 * sprite.baseValue / 2 - arrowSize / 2), screenY + -193097093 * sprite.scale / 2 - arrowSize / 2 - offsetY - 10, arrowSize, arrowSize, 15, 15, radianAngle, 256);
               return;
            }
         }
         // Targets that are too near or too far use the plain draw instead of the arrow.
         CacheEntry3.drawOnMinimap(screenX, screenY, dx, dy, compass, sprite, (byte)-16);
      } catch (RuntimeException cause) {
         throw ExceptionWrapper.wrapException(cause, "ep.jk(" + ')');
      }
   }

   /**
    * When exactly one state product is nonzero, that decides the order, and descending flips the
    * sign. Otherwise compareNext breaks the tie.
    */
   int compareFirst(ClanMemberBase firstMember, ClanMemberBase secondMember) {
      if (0 != firstMember.state * 429472919) {
         if (0 == -1452930535 * secondMember.state) {
            return this.descending?-1:1;
         }
      } else if (0 != 1200001911 * secondMember.state) {
         return this.descending?1:-1;
      }

      return this.compareNext(firstMember, secondMember, -962181316);
   }

   @Override
   public int compare(Object firstObject, Object secondObject) {
      try {
         return this.compareKeys((ClanMemberBase)firstObject, (ClanMemberBase)secondObject, (byte)-22);
      } catch (RuntimeException cause) {
         throw ExceptionWrapper.wrapException(cause, "ep.compare(" + ')');
      }
   }

   public SortKeyComparator(boolean descending) {
      try {
         this.descending = descending;
      } catch (RuntimeException cause) {
         throw ExceptionWrapper.wrapException(cause, "ep.<init>(" + ')');
      }
   }

   public int compareObjects(Object firstObject, Object secondObject) {
      return this.compareKeys((ClanMemberBase)firstObject, (ClanMemberBase)secondObject, (byte)-53);
   }

   /**
    * Same rule as compareKeys, without the exception wrapping.
    */
   int compareOrdered(ClanMemberBase firstMember, ClanMemberBase secondMember) {
      if (0 != firstMember.state * 429472919) {
         if (0 == 429472919 * secondMember.state) {
            return this.descending?-1:1;
         }
      } else if (0 != 429472919 * secondMember.state) {
         return this.descending?1:-1;
      }

      return this.compareNext(firstMember, secondMember, -962181316);
   }

   public int compareValues(Object firstObject, Object secondObject) {
      return this.compareKeys((ClanMemberBase)firstObject, (ClanMemberBase)secondObject, (byte)-54);
   }

   /**
    * Returns 1 when only the first state is nonzero and -1 when only the second is, with both
    * signs flipped when descending. For example, ascending with states 5 and 0 gives 1, so the
    * zero-state member sorts first. When both states are zero or both are nonzero, compareNext
    * decides.
    */
   int compareKeys(ClanMemberBase firstMember, ClanMemberBase secondMember, byte dummy) {
      try {
         if (0 != firstMember.state * 429472919) {
            if (dummy >= 1) {
               throw new IllegalStateException();
            }
            if (0 == 429472919 * secondMember.state) {
               if (dummy >= 1) {
                  throw new IllegalStateException();
               }
               if (this.descending) {
                  if (dummy >= 1) {
                     throw new IllegalStateException();
                  }
                  return -1;
               }
               return 1;
            }
         } else if (0 != 429472919 * secondMember.state) {
            if (dummy >= 1) {
               throw new IllegalStateException();
            }
            return this.descending?1:-1;
         }

         return this.compareNext(firstMember, secondMember, -962181316);
      } catch (RuntimeException cause) {
         throw ExceptionWrapper.wrapException(cause, "ep.m(" + ')');
      }
   }
}
