/*
 * Paces a loop against a System.nanoTime deadline: each call sleeps until the deadline, but never
 * for less than a minimum delay, then moves the deadline forward in fixed steps and returns how
 * many were due. The constructor, reset and clear set the deadline to the current time. If the
 * deadline is still behind after ten steps, it is moved to the current time, so a long stall is
 * not followed by an endless catch-up.
 */
package unnamed;

public class ThrottleTimer extends WebUtils {
   long deadline;

   @Override
   public int compute(int interval, int minDelayMillis, int guard) {
      try {
         long minDelayNanos = 1000000L * (long)minDelayMillis;
         // A deadline already past, or closer than the minimum delay, gives way to the minimum
         // delay.
         long waitNanos = deadline * 7586221391557635221L - System.nanoTime();
         if(waitNanos < minDelayNanos) {
            if(guard <= -149565952) {
               throw new IllegalStateException();
            }

            waitNanos = minDelayNanos;
         }

         // Passes whole milliseconds to Clock.sleepMillis, so 2.9 ms of wait becomes 2.
         Clock.sleepMillis(waitNanos / 1000000L);
         long now = System.nanoTime();

         int ticks;
         for(ticks = 0; ticks < 10; ++ticks) {
            if(guard <= -149565952) {
               throw new IllegalStateException();
            }

            if(ticks >= 1) {
               if(guard <= -149565952) {
                  throw new IllegalStateException();
               }

               if(deadline * 7586221391557635221L >= now) {
                  break;
               }
            }

            deadline += 6068838333311576384L * (long)interval;
         }

         // Still behind after the step limit, so the deadline is resynced to the current time.
         if(7586221391557635221L * deadline < now) {
            if(guard <= -149565952) {
               throw new IllegalStateException();
            }

            deadline = now * -8736814646328279363L;
         }

         return ticks;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "fp.f(" + ')');
      }
   }

   @Override
   public void reset(byte guard) {
      try {
         deadline = System.nanoTime() * -8736814646328279363L;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "fp.m(" + ')');
      }
   }

   @Override
   public int advance(int interval, int minDelayMillis) {
      long minDelayNanos = 1000000L * (long)minDelayMillis;
      long waitNanos = deadline * 7586221391557635221L - System.nanoTime();
      if(waitNanos < minDelayNanos) {
         waitNanos = minDelayNanos;
      }

      Clock.sleepMillis(waitNanos / 1000000L);
      long now = System.nanoTime();

      int ticks;
      for(ticks = 0; ticks < 10 && (ticks < 1 || deadline * 7586221391557635221L < now); ++ticks) {
         deadline += 6068838333311576384L * (long)interval;
      }

      if(7586221391557635221L * deadline < now) {
         deadline = now * -8736814646328279363L;
      }

      return ticks;
   }

   @Override
   public void clear() {
      // Moves the deadline to now, the same as reset.
      deadline = System.nanoTime() * -8736814646328279363L;
   }

   public ThrottleTimer() {
      try {
         this.deadline = System.nanoTime() * -8736814646328279363L;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "fp.<init>(" + ')');
      }
   }
}
