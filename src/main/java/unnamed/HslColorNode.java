/*
 * Holds a colour definition read from an opcode stream and converts its colours into hue,
 * saturation and lightness components. readOpcodes and readAllFields read opcodes until a zero
 * byte and pass each one to readOpcode, which sets baseColor, widthMode or colorOverride, or
 * clears enabled. The refresh methods convert colorOverride first, when one is set, and copy its
 * components into the cached fields before converting baseColor, so the plain hue, lightness and
 * saturation fields end up describing baseColor. Integer fields are stored multiplied by one
 * constant and multiplied by a matching constant wherever they are read. A static helper also
 * positions a Definition2 component inside its parent.
 */
package unnamed;

public class HslColorNode extends Definition {

   /**
    * Receives the saturation figure from rgbToHsl, times 256 and clamped to 0-255.
    */
   public int lightness;
   /**
    * Set by opcode 7. It starts as 154593687, which is -1 in the same scaled form opcode 7 writes,
    * and refresh skips the override while it still holds -1.
    */
   public int colorOverride;
   public int widthMode;
   /**
    * Shared by every instance; clearCache empties it.
    */
   public static NodeCache cache = new NodeCache(64);
   public int baseColor;
   /**
    * Hue scaled so that a full turn is 256. It is never clamped, so it can be negative.
    */
   public int hue;
   public boolean enabled;
   /**
    * Receives the lightness figure (the midpoint of the largest and smallest channel) from
    * rgbToHsl, times 256 and clamped to 0-255.
    */
   public int saturation;
   public static Archive spriteSource;
   public int cachedHue;
   public int cachedLightness;
   public int cachedSaturation;


   /**
    * Stops at the first zero opcode. Opcodes that readOpcode has no case for read no payload, so
    * the byte after them is taken as the next opcode.
    */
   public void readOpcodes(ByteBuffer buffer, int unused) {
      while(true) {
         int opcode = buffer.readUnsignedByte((byte)75);
         if(opcode == 0) {
            return;
         }

         this.readOpcode(buffer, opcode, unused, 965122802);
      }
   }

   /**
    * Same field assignments as readOpcode, without the guard-value checks.
    */
   void readField(ByteBuffer buffer, int opcode, int dummy) {
      if(opcode == 1) {
         // Opcodes 1 and 7 read a three-byte value, opcode 2 a single unsigned byte.
         this.baseColor = buffer.readMedium(-2145790704) * -1983076337;
      } else if(2 == opcode) {
         this.widthMode = buffer.readUnsignedByte((byte)6) * 1316898681;
      } else if(5 == opcode) {
         // Opcode 5 carries no payload; it only turns off enabled, which the constructor sets to
         // true.
         this.enabled = false;
      } else if(opcode == 7) {
         this.colorOverride = buffer.readMedium(-381252249) * -154593687;
      }

   }

   public void readAllFields(ByteBuffer buffer, int unused, int dummy) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte((byte)6);
            if(opcode == 0) {
               if(dummy != -424203051) {
                  throw new IllegalStateException();
               }

               return;
            }

            this.readOpcode(buffer, opcode, unused, 2094105763);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jf.q(" + ')');
      }
   }

   /**
    * The guard value must exceed 140117452: at or below it, opcodes 1 and 7 throw and opcode 5
    * returns without clearing enabled. Both stream loops pass values above it.
    */
   void readOpcode(ByteBuffer buffer, int opcode, int unused, int dummy) {
      try {
         if(opcode == 1) {
            if(dummy <= 140117452) {
               throw new IllegalStateException();
            }

            this.baseColor = buffer.readMedium(-2145790704) * -1983076337;
         } else if(2 == opcode) {
            this.widthMode = buffer.readUnsignedByte((byte)72) * 1316898681;
         } else if(5 == opcode) {
            if(dummy <= 140117452) {
               return;
            }

            this.enabled = false;
         } else if(opcode == 7) {
            if(dummy <= 140117452) {
               throw new IllegalStateException();
            }

            this.colorOverride = buffer.readMedium(-381252249) * -154593687;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jf.w(" + ')');
      }
   }

   /**
    * Order matters: the override is converted and copied to the cached fields before the base
    * conversion overwrites hue, lightness and saturation. Example: with override 0xFF0000 and
    * baseColor 0, the cached fields take hue 0, lightness-field 255 and saturation-field 127, and
    * the plain fields end as 0, 0, 0.
    */
   public void refresh() {
      if(-1 != this.colorOverride * 528865753) {
         this.rgbToHsl(this.colorOverride * 528865753, -1751535472);
         this.cachedHue = this.hue * -2112884215;
         this.cachedLightness = this.lightness * -1367054599;
         this.cachedSaturation = this.saturation * 2075873291;
      }

      this.rgbToHsl(this.baseColor * -111851793, -1507878526);
   }

   public static void setSpriteSource(Archive archive) {
      spriteSource = archive;
   }

   /**
    * Same steps as refresh; when an override is set, the guard value must exceed -757995658 or the
    * call throws.
    */
   public void refreshChecked(int dummy) {
      try {
         if(-1 != this.colorOverride * 528865753) {
            if(dummy <= -757995658) {
               throw new IllegalStateException();
            }

            this.rgbToHsl(this.colorOverride * 528865753, 489697731);
            this.cachedHue = this.hue * -2112884215;
            this.cachedLightness = this.lightness * -1367054599;
            this.cachedSaturation = this.saturation * 2075873291;
         }

         this.rgbToHsl(this.baseColor * -111851793, -11417152);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jf.f(" + ')');
      }
   }

   // Splits a packed 0xRRGGBB colour into hue, saturation and lightness parts scaled to 0-255.
   void rgbToHsl(int rgb, int dummy) {
      try {
         // Each channel is divided by 256 rather than 255, so a full channel gives 255/256 and the
         // scaled midpoint can reach at most 255.
         double red = (double)(rgb >> 16 & 255) / 256.0D;
         double green = (double)(rgb >> 8 & 255) / 256.0D;
         double blue = (double)(rgb & 255) / 256.0D;
         double min = red;
         if(green < red) {
            min = green;
         }

         if(blue < min) {
            min = blue;
         }

         double max = red;
         if(green > red) {
            if(dummy == -2024533036) {
               return;
            }

            max = green;
         }

         if(blue > max) {
            max = blue;
         }

         double hueValue = 0.0D;
         double satValue = 0.0D;
         // When the largest and smallest channels are equal (a grey), hue and saturation stay 0
         // and only the midpoint is set.
         double lumValue = (max + min) / 2.0D;
         if(min != max) {
            // Saturation uses min+max below the halfway midpoint and 2-max-min at or above it;
            // both forms give 1 for a fully saturated colour such as pure red.
            if(lumValue < 0.5D) {
               if(dummy == -2024533036) {
                  throw new IllegalStateException();
               }

               satValue = (max - min) / (min + max);
            }

            if(lumValue >= 0.5D) {
               if(dummy == -2024533036) {
                  return;
               }

               satValue = (max - min) / (2.0D - max - min);
            }

            // Hue is counted in sixths from the largest channel: near 0 for red, 2 for green, 4
            // for blue. Red is tested first, so 0xFF00FF gives (0-0.996)/0.996 = -1, which becomes
            // int(-1/6*256) = -42.
            if(max == red) {
               if(dummy == -2024533036) {
                  throw new IllegalStateException();
               }

               hueValue = (green - blue) / (max - min);
            } else if(max == green) {
               if(dummy == -2024533036) {
                  throw new IllegalStateException();
               }

               hueValue = (blue - red) / (max - min) + 2.0D;
            } else if(max == blue) {
               if(dummy == -2024533036) {
                  throw new IllegalStateException();
               }

               hueValue = (red - green) / (max - min) + 4.0D;
            }
         }

         // The saturation figure goes into lightness and the midpoint into saturation. For
         // 0xFF0000: hue 0, lightness int(1*256) = 256 (clamped below to 255), saturation
         // int(0.498*256) = 127.
         this.hue = 153179195 * (int)(hueValue / 6.0D * 256.0D);
         this.lightness = 1703090881 * (int)(satValue * 256.0D);
         this.saturation = -1378279005 * (int)(lumValue * 256.0D);
         // 496477759 is 255 times 1703090881 modulo 2^32, so the upper clamp stores 255 in the
         // same scaled form as the assignment above.
         if(-1719896767 * this.lightness < 0) {
            if(dummy == -2024533036) {
               throw new IllegalStateException();
            }

            this.lightness = 0;
         } else if(-1719896767 * this.lightness > 255) {
            if(dummy == -2024533036) {
               throw new IllegalStateException();
            }

            this.lightness = 496477759;
         }

         // 726171997 is 255 times -1378279005 modulo 2^32, the scaled form of 255 for this field.
         if(this.saturation * -624223733 < 0) {
            if(dummy == -2024533036) {
               throw new IllegalStateException();
            }

            this.saturation = 0;
         } else if(this.saturation * -624223733 > 255) {
            if(dummy == -2024533036) {
               return;
            }

            this.saturation = 726171997;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jf.o(" + ')');
      }
   }

   /**
    * Identical steps to refresh, with no guard check.
    */
   public void refreshAlt() {
      if(-1 != this.colorOverride * 528865753) {
         this.rgbToHsl(this.colorOverride * 528865753, -80349776);
         this.cachedHue = this.hue * -2112884215;
         this.cachedLightness = this.lightness * -1367054599;
         this.cachedSaturation = this.saturation * 2075873291;
      }

      this.rgbToHsl(this.baseColor * -111851793, -1203837519);
   }

   /**
    * Identical steps to refresh, with no guard check.
    */
   public void refreshSimple() {
      if(-1 != this.colorOverride * 528865753) {
         this.rgbToHsl(this.colorOverride * 528865753, -970692191);
         this.cachedHue = this.hue * -2112884215;
         this.cachedLightness = this.lightness * -1367054599;
         this.cachedSaturation = this.saturation * 2075873291;
      }

      this.rgbToHsl(this.baseColor * -111851793, 464808351);
   }

   void readFieldAlt(ByteBuffer buffer, int opcode, int dummy) {
      if(opcode == 1) {
         this.baseColor = buffer.readMedium(-2145790704) * -1983076337;
      } else if(2 == opcode) {
         this.widthMode = buffer.readUnsignedByte((byte)2) * 1316898681;
      } else if(5 == opcode) {
         this.enabled = false;
      } else if(opcode == 7) {
         this.colorOverride = buffer.readMedium(-381252249) * -154593687;
      }

   }

   /**
    * Same conversion and clamping as rgbToHsl without the guard value; rgbToHslRaw and
    * rgbToHslSimple repeat it line for line.
    */
   void rgbToHslClamped(int rgb) {
      double red = (double)(rgb >> 16 & 255) / 256.0D;
      double green = (double)(rgb >> 8 & 255) / 256.0D;
      double blue = (double)(rgb & 255) / 256.0D;
      double min = red;
      if(green < red) {
         min = green;
      }

      if(blue < min) {
         min = blue;
      }

      double max = red;
      if(green > red) {
         max = green;
      }

      if(blue > max) {
         max = blue;
      }

      double hueValue = 0.0D;
      double satValue = 0.0D;
      double lumValue = (max + min) / 2.0D;
      if(min != max) {
         if(lumValue < 0.5D) {
            satValue = (max - min) / (min + max);
         }

         if(lumValue >= 0.5D) {
            satValue = (max - min) / (2.0D - max - min);
         }

         if(max == red) {
            hueValue = (green - blue) / (max - min);
         } else if(max == green) {
            hueValue = (blue - red) / (max - min) + 2.0D;
         } else if(max == blue) {
            hueValue = (red - green) / (max - min) + 4.0D;
         }
      }

      this.hue = 153179195 * (int)(hueValue / 6.0D * 256.0D);
      this.lightness = 1703090881 * (int)(satValue * 256.0D);
      this.saturation = -1378279005 * (int)(lumValue * 256.0D);
      if(-1719896767 * this.lightness < 0) {
         this.lightness = 0;
      } else if(-1719896767 * this.lightness > 255) {
         this.lightness = 496477759;
      }

      if(this.saturation * -624223733 < 0) {
         this.saturation = 0;
      } else if(this.saturation * -624223733 > 255) {
         this.saturation = 726171997;
      }

   }

   void rgbToHslRaw(int rgb) {
      double red = (double)(rgb >> 16 & 255) / 256.0D;
      double green = (double)(rgb >> 8 & 255) / 256.0D;
      double blue = (double)(rgb & 255) / 256.0D;
      double min = red;
      if(green < red) {
         min = green;
      }

      if(blue < min) {
         min = blue;
      }

      double max = red;
      if(green > red) {
         max = green;
      }

      if(blue > max) {
         max = blue;
      }

      double hueValue = 0.0D;
      double satValue = 0.0D;
      double lumValue = (max + min) / 2.0D;
      if(min != max) {
         if(lumValue < 0.5D) {
            satValue = (max - min) / (min + max);
         }

         if(lumValue >= 0.5D) {
            satValue = (max - min) / (2.0D - max - min);
         }

         if(max == red) {
            hueValue = (green - blue) / (max - min);
         } else if(max == green) {
            hueValue = (blue - red) / (max - min) + 2.0D;
         } else if(max == blue) {
            hueValue = (red - green) / (max - min) + 4.0D;
         }
      }

      this.hue = 153179195 * (int)(hueValue / 6.0D * 256.0D);
      this.lightness = 1703090881 * (int)(satValue * 256.0D);
      this.saturation = -1378279005 * (int)(lumValue * 256.0D);
      if(-1719896767 * this.lightness < 0) {
         this.lightness = 0;
      } else if(-1719896767 * this.lightness > 255) {
         this.lightness = 496477759;
      }

      if(this.saturation * -624223733 < 0) {
         this.saturation = 0;
      } else if(this.saturation * -624223733 > 255) {
         this.saturation = 726171997;
      }

   }

   void rgbToHslSimple(int rgb) {
      double red = (double)(rgb >> 16 & 255) / 256.0D;
      double green = (double)(rgb >> 8 & 255) / 256.0D;
      double blue = (double)(rgb & 255) / 256.0D;
      double min = red;
      if(green < red) {
         min = green;
      }

      if(blue < min) {
         min = blue;
      }

      double max = red;
      if(green > red) {
         max = green;
      }

      if(blue > max) {
         max = blue;
      }

      double hueValue = 0.0D;
      double satValue = 0.0D;
      double lumValue = (max + min) / 2.0D;
      if(min != max) {
         if(lumValue < 0.5D) {
            satValue = (max - min) / (min + max);
         }

         if(lumValue >= 0.5D) {
            satValue = (max - min) / (2.0D - max - min);
         }

         if(max == red) {
            hueValue = (green - blue) / (max - min);
         } else if(max == green) {
            hueValue = (blue - red) / (max - min) + 2.0D;
         } else if(max == blue) {
            hueValue = (red - green) / (max - min) + 4.0D;
         }
      }

      this.hue = 153179195 * (int)(hueValue / 6.0D * 256.0D);
      this.lightness = 1703090881 * (int)(satValue * 256.0D);
      this.saturation = -1378279005 * (int)(lumValue * 256.0D);
      if(-1719896767 * this.lightness < 0) {
         this.lightness = 0;
      } else if(-1719896767 * this.lightness > 255) {
         this.lightness = 496477759;
      }

      if(this.saturation * -624223733 < 0) {
         this.saturation = 0;
      } else if(this.saturation * -624223733 > 255) {
         this.saturation = 726171997;
      }

   }

   public static void clearCache() {
      cache.clear();
   }

   // Places the component inside a parent of the given size according to its alignment modes.
   static void layoutChild(Definition2 component, int parentWidth, int parentHeight, byte dummy) {
      try {
         // Horizontal modes: 0 places the component at the offset from the left, 1 centres it plus
         // the offset, and 2 places it at the offset from the right. Mode 3 uses the offset as a
         // fraction of parentWidth in 1/16384 units, mode 4 centres it plus that fraction, and any
         // other mode measures that fraction from the right. Example: with parentWidth 512 and
         // width 100, posX 10 in mode 1 gives 412/2+10 = 216, and posX 8192 in mode 3 gives
         // 512*8192>>14 = 256.
         if(0 == 523318277 * component.posXMode) {
            if(dummy <= 0) {
               throw new IllegalStateException();
            }

            component.x = -1566143347 * component.posX;
         } else if(component.posXMode * 523318277 == 1) {
            if(dummy <= 0) {
               throw new IllegalStateException();
            }

            component.x = ((parentWidth - 1716081883 * component.width) / 2 + component.posX * -872904863) * 895291565;
         } else if(2 == component.posXMode * 523318277) {
            if(dummy <= 0) {
               throw new IllegalStateException();
            }

            component.x = (parentWidth - component.width * 1716081883 - -872904863 * component.posX) * 895291565;
         } else if(component.posXMode * 523318277 == 3) {
            if(dummy <= 0) {
               throw new IllegalStateException();
            }

            component.x = (parentWidth * (-872904863 * component.posX) >> 14) * 895291565;
         } else if(4 == 523318277 * component.posXMode) {
            if(dummy <= 0) {
               throw new IllegalStateException();
            }

            component.x = 895291565 * ((parentWidth - 1716081883 * component.width) / 2 + (parentWidth * (component.posX * -872904863) >> 14));
         } else {
            component.x = 895291565 * (parentWidth - 1716081883 * component.width - (-872904863 * component.posX * parentWidth >> 14));
         }

         // Vertical modes mirror the horizontal ones using parentHeight and height, and each
         // branch sets y before calling onPositionChanged(-1). A non-positive guard byte throws in
         // most branches; in vertical mode 1 it returns with x already set and y left unchanged.
         if(0 == component.posYMode * 1300531185) {
            if(dummy <= 0) {
               throw new IllegalStateException();
            }

            component.y = 341898687 * component.posY;
            component.onPositionChanged(-1);
         } else if(1 == 1300531185 * component.posYMode) {
            if(dummy <= 0) {
               return;
            }

            component.y = ((parentHeight - component.height * 1656646737) / 2 + component.posY * -1814696937) * 174949529;
            component.onPositionChanged(-1);
         } else if(2 == 1300531185 * component.posYMode) {
            if(dummy <= 0) {
               throw new IllegalStateException();
            }

            component.y = 174949529 * (parentHeight - 1656646737 * component.height - -1814696937 * component.posY);
            component.onPositionChanged(-1);
         } else if(1300531185 * component.posYMode == 3) {
            if(dummy <= 0) {
               throw new IllegalStateException();
            }

            component.y = (-1814696937 * component.posY * parentHeight >> 14) * 174949529;
            component.onPositionChanged(-1);
         } else if(1300531185 * component.posYMode == 4) {
            if(dummy <= 0) {
               throw new IllegalStateException();
            }

            component.y = ((component.posY * -1814696937 * parentHeight >> 14) + (parentHeight - component.height * 1656646737) / 2) * 174949529;
            component.onPositionChanged(-1);
         } else {
            component.y = (parentHeight - 1656646737 * component.height - (-1814696937 * component.posY * parentHeight >> 14)) * 174949529;
            component.onPositionChanged(-1);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "jf.iw(" + ')');
      }
   }

   /**
    * widthMode and colorOverride start as -1 in the scaled forms that opcodes 2 and 7 write (-1
    * times 1316898681 and times -154593687); enabled stays true unless opcode 5 appears.
    */
   public HslColorNode() {
      this.baseColor = 0;
      this.widthMode = -1316898681;
      this.enabled = true;
      this.colorOverride = 154593687;
   }

}
