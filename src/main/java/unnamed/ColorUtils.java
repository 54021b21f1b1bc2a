/*
 * Provides two static helpers: an HSL to packed RGB conversion, and a concatenation of a slice of
 * CharSequences. Both rethrow runtime failures through ExceptionWrapper with a method label. No
 * instance can be made, because the constructor always throws.
 */
package unnamed;

public class ColorUtils {

   static CacheEntry2 sharedContext;
   public static final int DEFAULT_FLAG = 1;

   /**
    * All inputs are fractions in 0..1, with hue as a fraction of the full circle. The red hue is
    * shifted a third forward and the blue hue a third back, and each is wrapped only once, which
    * relies on that range.
    */
   public static final int hslToRgb(double hue, double saturation, double lightness) {
      try {
         double red = lightness;
         double green = lightness;
         double blue = lightness;
         // Saturation of exactly 0 skips the hue math and gives gray. For example, lightness 0.5
         // yields 128 in every channel, which is 0x808080.
         if(0.0D != saturation) {
            double high;
            // high is the top channel level. Lightness at or above 0.5 uses l + s - s*l, so l 0.5
            // and s 1 give 1.0, and low is then 2*0.5 - 1.0 = 0.
            if(lightness < 0.5D) {
               high = lightness * (saturation + 1.0D);
            } else {
               high = lightness + saturation - saturation * lightness;
            }

            double low = lightness * 2.0D - high;
            double redHue = hue + 0.3333333333333333D;
            if(redHue > 1.0D) {
               --redHue;
            }

            double greenHue = hue;
            double blueHue = hue - 0.3333333333333333D;
            if(blueHue < 0.0D) {
               ++blueHue;
            }

            // Each channel has four pieces: a rising ramp below 1/6, high up to 1/2, a falling
            // ramp up to 2/3, and low after that. Example with hue 0, s 1 and l 0.5: redHue 1/3
            // gives high, greenHue 0 gives low and blueHue 2/3 gives low, so the result is
            // 0xFF0000.
            if(6.0D * redHue < 1.0D) {
               red = low + (high - low) * 6.0D * redHue;
            } else if(2.0D * redHue < 1.0D) {
               red = high;
            } else if(redHue * 3.0D < 2.0D) {
               red = low + (high - low) * (0.6666666666666666D - redHue) * 6.0D;
            } else {
               red = low;
            }

            if(6.0D * greenHue < 1.0D) {
               green = low + (high - low) * 6.0D * greenHue;
            } else if(greenHue * 2.0D < 1.0D) {
               green = high;
            } else if(3.0D * greenHue < 2.0D) {
               green = low + (high - low) * (0.6666666666666666D - greenHue) * 6.0D;
            } else {
               green = low;
            }

            if(blueHue * 6.0D < 1.0D) {
               blue = low + (high - low) * 6.0D * blueHue;
            } else if(2.0D * blueHue < 1.0D) {
               blue = high;
            } else if(3.0D * blueHue < 2.0D) {
               blue = low + (high - low) * (0.6666666666666666D - blueHue) * 6.0D;
            } else {
               blue = low;
            }
         }

         // Each channel is scaled by 256, truncated toward zero and capped at 255.
         int redPart = Math.min(255, (int)(red * 256.0D));
         int greenPart = Math.min(255, (int)(green * 256.0D));
         int bluePart = Math.min(255, (int)(blue * 256.0D));
         // Packs the result as 0xRRGGBB, with blue in the lowest byte.
         int rgb = bluePart + (greenPart << 8) + (redPart << 16);
         return rgb;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("jn.m(").append(')').toString());
      }
   }

   /**
    * Every call throws Error, which is not a RuntimeException, so the catch never wraps it.
    */
   ColorUtils() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("jn.<init>(").append(')').toString());
      }
   }

   /**
    * Concatenates count entries starting at offset. guard must be above -715264247, or
    * IllegalStateException is thrown.
    */
   public static String joinSequences(CharSequence[] sequences, int offset, int count, int guard) {
      try {
         // Zero or one entry returns without a builder; a single non-null entry returns its own
         // toString.
         if(0 == count) {
            if(guard > -715264247) {
               return "";
            } else {
               throw new IllegalStateException();
            }
         } else if(1 == count) {
            if(guard > -715264247) {
               CharSequence sequence = sequences[offset];
               if(sequence == null) {
                  return "null";
               } else {
                  return sequence.toString();
               }
            } else {
               throw new IllegalStateException();
            }
         } else {
            // The first pass sizes the builder exactly, so the appends never grow it. For example,
            // {"ab", null, "c"} sizes it at 2 + 4 + 1 = 7 and builds "abnullc". A negative count
            // also returns an empty string, because neither loop runs.
            int end = offset + count;
            int length = 0;

            int index;
            // null entries are written as "null", four characters
            for(index = offset; index < end; ++index) {
               CharSequence sequence = sequences[index];
               if(null == sequence) {
                  length += 4;
               } else {
                  length += sequence.length();
               }
            }

            StringBuilder builder = new StringBuilder(length);

            for(index = offset; index < end; ++index) {
               if(guard > -715264247) {
                  CharSequence sequence = sequences[index];
                  if(null == sequence) {
                     builder.append("null");
                  } else {
                     builder.append(sequence);
                  }
               } else {
                  throw new IllegalStateException();
               }
            }

            return builder.toString();
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("jn.m(").append(')').toString());
      }
   }
}
