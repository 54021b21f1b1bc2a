/*
 * Orders ClanMemberBase entries by their state value, highest first, or lowest first when reversed
 * is set, and passes ties to compareNext for a second ordering. compare, compareObjects and
 * compareUnordered cast both arguments and go through compareKeys, while several other variants
 * inline the same rule. Arguments of any other type fail the cast with ClassCastException. It also
 * holds static fields and a helper that clears two caches of ObjectDefinition3.
 */
package unnamed;

public class EntryComparator3 extends NodeBase {

   /**
    * Fixed at construction; it flips the direction of the state ordering but not of the tie-break.
    */
   final boolean reversed;
   static WorkerHandle config;
   static final int KEY_SALT = 19136830;
   static Archive registry;


   /**
    * When states differ, returns second minus first (first minus second if reversed). With states
    * 3 and 5 that is 2, so first sorts after second and higher states come first. Equal states go
    * to compareNext. A guard of 1339290332 or more throws, but only when the states differ.
    */
   int compareKeys(ClanMemberBase first, ClanMemberBase second, int guard) {
      try {
         if(second.state * 429472919 != first.state * 429472919) {
            int result;
            if(guard >= 1339290332) {
               throw new IllegalStateException();
            } else {
               if(this.reversed) {
                  if(guard >= 1339290332) {
                     throw new IllegalStateException();
                  }

                  result = 429472919 * first.state - second.state * 429472919;
               } else {
                  result = 429472919 * second.state - first.state * 429472919;
               }

               return result;
            }
         } else {
            return this.compareNext(first, second, -962181316);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "fq.m(" + ')');
      }
   }

   /**
    * The guard passed here is below the threshold, so compareKeys gives its normal result.
    */
   @Override
   public int compare(Object first, Object second) {
      try {
         return this.compareKeys((ClanMemberBase)first, (ClanMemberBase)second, -1157645406);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "fq.compare(" + ')');
      }
   }

   int compareByOrder(ClanMemberBase first, ClanMemberBase second) {
      return second.state * 429472919 != first.state * 429472919?(this.reversed?429472919 * first.state - second.state * 429472919:429472919 * second.state - first.state * 429472919):this.compareNext(first, second, -962181316);
   }

   int compareReversed(ClanMemberBase first, ClanMemberBase second) {
      return second.state * 429472919 != first.state * 429472919?(this.reversed?429472919 * first.state - second.state * 429472919:429472919 * second.state - first.state * 429472919):this.compareNext(first, second, -962181316);
   }

   int compareByGroup(ClanMemberBase first, ClanMemberBase second) {
      return second.state * 429472919 != first.state * 429472919?(this.reversed?1940984854 * first.state - second.state * 2128470311:-1355277599 * second.state - first.state * 429472919):this.compareNext(first, second, -962181316);
   }

   /**
    * Gives the same result as compare; its guard also passes the check.
    */
   public int compareObjects(Object first, Object second) {
      return this.compareKeys((ClanMemberBase) first, (ClanMemberBase) second, -1887149185);
   }

   int compareFallback(ClanMemberBase first, ClanMemberBase second) {
      return second.state * 429472919 != first.state * 429472919?(this.reversed?429472919 * first.state - second.state * 429472919:429472919 * second.state - first.state * 429472919):this.compareNext(first, second, -962181316);
   }

   int compareByRank(ClanMemberBase first, ClanMemberBase second) {
      return second.state * -949597493 != first.state * 429472919?(this.reversed?-1449511728 * first.state - second.state * 429472919:-470462560 * second.state - first.state * 429472919):this.compareNext(first, second, -962181316);
   }

   /**
    * Another route into compareKeys with a passing guard; its result matches compare.
    */
   public int compareUnordered(Object first, Object second) {
      return this.compareKeys((ClanMemberBase) first, (ClanMemberBase) second, 265527556);
   }

   public EntryComparator3(boolean reversed) {
      try {
         this.reversed = reversed;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "fq.<init>(" + ')');
      }
   }

   /**
    * Empties objectCache and modelCache of ObjectDefinition3.
    */
   public static void releaseCaches(int guard) {
      try {
         ObjectDefinition3.objectCache.clear();
         ObjectDefinition3.modelCache.clear();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "fq.o(" + ')');
      }
   }
}
