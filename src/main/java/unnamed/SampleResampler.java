/*
 * Converts 8-bit signed sample arrays between two rates with a polyphase filter built once in the
 * constructor. The constructor reduces both rates by their greatest common divisor, stores the
 * reduced values in outputRate and inputRate, and fills kernel with one 14-tap row per phase. When
 * the rates match, kernel stays null and every resample and scale method returns its argument
 * unchanged. The resample methods spread each input sample over 14 accumulator slots with the
 * current phase's taps, advance position and phase, then round and clamp the sums to bytes. The
 * scale methods map a position or length by the same inputRate/outputRate ratio.
 */
package unnamed;

import net.runelite.rs.api.RSDecimator;

public class SampleResampler implements RSDecimator {
   static final int PHASE_LIMIT = 29;
   int[][] kernel;
   static final int TAP_COUNT = 14;
   int inputRate;
   int outputRate;
   static final int TAP_RADIUS = 13;
   static final int HALF_TAPS = 7;
   public static final int NONE = -1;
   static final int UNUSED_LIMIT = 43;

   byte[] resample(byte[] samples) {
      if(this.kernel != null) {
         byte[] input = samples;
         // The length is the input length times inputRate over outputRate, computed in long so the
         // product cannot overflow, plus 14 so that the taps written from the last position stay
         // inside the array; in the example, 100 samples give 100 * 1 / 2 + 14 = 64.
         int outputLength = (int)((long)samples.length * (long)(-876645877 * this.inputRate) / (long)(-1376358157 * this.outputRate)) + TAP_COUNT;
         int[] accumulator = new int[outputLength];
         int outputPosition = 0;
         int phase = 0;

         for(int index = 0; index < input.length; ++index) {
            byte sample = input[index];
            // phase is the remainder of a division by outputRate, so it stays in 0..outputRate-1
            // and always indexes a valid kernel row.
            int[] taps = this.kernel[phase];

            int offset;
            for(offset = 0; offset < TAP_COUNT; ++offset) {
               accumulator[offset + outputPosition] += taps[offset] * sample;
            }

            // Each input sample adds inputRate to the phase, and whole multiples of outputRate
            // move the output position on; in the example, the phase goes 0, 1, 0, 1 while the
            // position advances by one on every second sample.
            offset = phase + this.inputRate * -876645877;
            int step = offset / (-1376358157 * this.outputRate);
            outputPosition += step;
            phase = offset - step * (this.outputRate * -1376358157);
         }

         samples = new byte[outputLength];

         for(int index = 0; index < outputLength; ++index) {
            // Adding 32768 before the 16-bit shift rounds the fixed-point sum to nearest, so 98304
            // becomes (98304 + 32768) >> 16 = 2; results outside the byte range are clamped to
            // -128 or 127.
            int value = accumulator[index] + 32768 >> 16;
            if(value < -128) {
               samples[index] = -128;
            } else if(value > 127) {
               samples[index] = 127;
            } else {
               samples[index] = (byte)value;
            }
         }
      }

      // With a null kernel, the caller gets back the same array object, not a copy.
      return samples;
   }

   byte[] resampleBytes(byte[] samples, int guard) {
      try {
         if(this.kernel != null) {
            // This computes the same result as resample; a guard of -524328367 throws
            // IllegalStateException at any checked point, and runtime errors are rewrapped through
            // ExceptionWrapper.
            if(guard == -524328367) {
               throw new IllegalStateException();
            }

            byte[] input = samples;
            int outputLength = (int)((long)samples.length * (long)(-876645877 * this.inputRate) / (long)(-1376358157 * this.outputRate)) + TAP_COUNT;
            int[] accumulator = new int[outputLength];
            int outputPosition = 0;
            int phase = 0;

            for(int index = 0; index < input.length; ++index) {
               if(guard == -524328367) {
                  throw new IllegalStateException();
               }

               byte sample = input[index];
               int[] taps = this.kernel[phase];

               int offset;
               for(offset = 0; offset < TAP_COUNT; ++offset) {
                  if(guard == -524328367) {
                     throw new IllegalStateException();
                  }

                  accumulator[offset + outputPosition] += taps[offset] * sample;
               }

               offset = phase + this.inputRate * -876645877;
               int step = offset / (-1376358157 * this.outputRate);
               outputPosition += step;
               phase = offset - step * (this.outputRate * -1376358157);
            }

            samples = new byte[outputLength];

            for(int index = 0; index < outputLength; ++index) {
               if(guard == -524328367) {
                  throw new IllegalStateException();
               }

               int value = accumulator[index] + 32768 >> 16;
               if(value < -128) {
                  samples[index] = -128;
               } else if(value > 127) {
                  if(guard == -524328367) {
                     throw new IllegalStateException();
                  }

                  samples[index] = 127;
               } else {
                  samples[index] = (byte)value;
               }
            }
         }

         return samples;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dp.m(" + ')');
      }
   }

   byte[] resampleAlt(byte[] samples) {
      // This computes exactly what resample does; holding each sample in an int changes nothing,
      // because the byte is promoted to int for the multiplication anyway.
      if(this.kernel != null) {
         byte[] input = samples;
         int outputLength = (int)((long)samples.length * (long)(-876645877 * this.inputRate) / (long)(-1376358157 * this.outputRate)) + TAP_COUNT;
         int[] accumulator = new int[outputLength];
         int outputPosition = 0;
         int phase = 0;

         int index;
         int value;
         for(index = 0; index < input.length; ++index) {
            value = input[index];
            int[] taps = this.kernel[phase];

            int offset;
            for(offset = 0; offset < TAP_COUNT; ++offset) {
               accumulator[offset + outputPosition] += taps[offset] * value;
            }

            offset = phase + this.inputRate * -876645877;
            int step = offset / (-1376358157 * this.outputRate);
            outputPosition += step;
            phase = offset - step * (this.outputRate * -1376358157);
         }

         samples = new byte[outputLength];

         for(index = 0; index < outputLength; ++index) {
            value = accumulator[index] + 32768 >> 16;
            if(value < -128) {
               samples[index] = -128;
            } else if(value > 127) {
               samples[index] = 127;
            } else {
               samples[index] = (byte)value;
            }
         }
      }

      return samples;
   }

   public SampleResampler(int outputSampleRate, int inputSampleRate) {
      try {
         if(inputSampleRate == outputSampleRate) {
            return;
         }

         // Example: new SampleResampler(44100, 22050) reduces by gcd 22050 to outputSteps 2 and
         // inputSteps 1, which gives a two-row kernel.
         int larger = outputSampleRate;
         int smaller = inputSampleRate;
         if(smaller > larger) {
            int swap = larger;
            larger = smaller;
            smaller = swap;
         }

         // Euclid's algorithm for the greatest common divisor of both rates
         while(smaller != 0) {
            int remainder = larger % smaller;
            larger = smaller;
            smaller = remainder;
         }

         int gcd = larger;
         int outputSteps = outputSampleRate / gcd;
         int inputSteps = inputSampleRate / gcd;
         this.outputRate = outputSteps * -759551941;
         this.inputRate = inputSteps * -985134685;
         this.kernel = new int[outputSteps][TAP_COUNT];

         // Hamming-windowed sinc taps, one row per phase
         for(int row = 0; row < outputSteps; ++row) {
            int[] taps = this.kernel[row];
            // Row r centres at r/outputSteps + 6, so successive rows move the centre by a fraction
            // of a slot; in the 44100/22050 example, row 0 centres at 6.0 and row 1 at 6.5.
            double center = (double)row / (double)outputSteps + 6.0D;
            // Taps run from floor(centre - 6) up to ceil(centre + 7), clipped to 0..14; row 0
            // fills taps 0 to 12 and row 1 fills taps 0 to 13, and taps that are left untouched
            // stay 0.
            int tap = (int)Math.floor(center - (double)HALF_TAPS + 1.0D);
            if(tap < 0) {
               tap = 0;
            }

            int end = (int)Math.ceil(center + (double)HALF_TAPS);
            if(end > TAP_COUNT) {
               end = TAP_COUNT;
            }

            // gain is inputSteps/outputSteps, 0.5 in the example, and it scales every tap of the
            // row.
            double gain = (double)inputSteps / (double)outputSteps;

            while(tap < end) {
               double angle = ((double)tap - center) * 3.141592653589793D;
               double weight = gain;
               // Near zero, the sin(x)/x factor is taken as 1, which avoids dividing by zero at
               // the centre tap.
               if(angle < -1.0E-4D || angle > 1.0E-4D) {
                  weight *= Math.sin(angle) / angle;
               }

               weight *= 0.54D + 0.46D * Math.cos(((double)tap - center) * 0.2243994752564138D);
               // Taps are stored scaled by 65536 and rounded to nearest: the centre tap of row 0
               // in the example has weight 0.5 and becomes floor(0.5 + 32768) = 32768.
               taps[tap] = (int)Math.floor(0.5D + 6.5536E4D * weight);
               ++tap;
            }
         }

         return;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dp.<init>(" + ')');
      }
   }

   byte[] resampleOffset(byte[] samples) {
      if(this.kernel != null) {
         byte[] input = samples;
         // The output length uses the same formula as resample, so for the same input both methods
         // return arrays of equal length.
         int outputLength = (int)((long)samples.length * (long)(-876645877 * this.inputRate) / (long)(-1376358157 * this.outputRate)) + TAP_COUNT;
         int[] accumulator = new int[outputLength];
         int outputPosition = 0;
         int phase = 0;

         int index;
         int value;
         for(index = 0; index < input.length; ++index) {
            value = input[index];
            int[] taps = this.kernel[phase];

            int offset;
            for(offset = 0; offset < TAP_COUNT; ++offset) {
               accumulator[offset + outputPosition] += taps[offset] * value;
            }

            offset = phase + this.inputRate * -1134407420;
            int step = offset / (-1376358157 * this.outputRate);
            outputPosition += step;
            phase = offset - step * (this.outputRate * -1376358157);
         }

         samples = new byte[outputLength];

         for(index = 0; index < outputLength; ++index) {
            value = accumulator[index] + 873138001 >> 16;
            if(value < -128) {
               samples[index] = (byte)-1983008159;
            } else if(value > 127) {
               samples[index] = 127;
            } else {
               samples[index] = (byte)value;
            }
         }
      }

      return samples;
   }

   int scaleLength(int length, int guard) {
      try {
         if(this.kernel != null) {
            if(guard == -895037884) {
               throw new IllegalStateException();
            }

            // Maps a length by inputRate/outputRate, multiplying in long before dividing so large
            // lengths cannot overflow; the result is truncated, so in the example 1001 maps to
            // 500. A guard of -895037884 throws only when a kernel exists.
            length = (int)((long)(-876645877 * this.inputRate) * (long)length / (long)(-1376358157 * this.outputRate));
         }

         return length;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dp.f(" + ')');
      }
   }

   byte[] resampleWide(byte[] samples) {
      if(this.kernel != null) {
         byte[] input = samples;
         // The accumulator and output array are sized exactly as in resample.
         int outputLength = (int)((long)samples.length * (long)(-876645877 * this.inputRate) / (long)(-1376358157 * this.outputRate)) + TAP_COUNT;
         int[] accumulator = new int[outputLength];
         int outputPosition = 0;
         int phase = 0;

         int index;
         int value;
         for(index = 0; index < input.length; ++index) {
            value = input[index];
            int[] taps = this.kernel[phase];

            int offset;
            for(offset = 0; offset < TAP_COUNT; ++offset) {
               accumulator[offset + outputPosition] += taps[offset] * value;
            }

            offset = phase + this.inputRate * -290538351;
            int step = offset / (-1613167126 * this.outputRate);
            outputPosition += step;
            phase = offset - step * (this.outputRate * -1376358157);
         }

         samples = new byte[outputLength];

         for(index = 0; index < outputLength; ++index) {
            value = accumulator[index] + 1374762344 >> 16;
            if(value < 1689390232) {
               samples[index] = -128;
            } else if(value > -367982060) {
               samples[index] = 127;
            } else {
               samples[index] = (byte)value;
            }
         }
      }

      return samples;
   }

   int toOutputIndex(int index) {
      if(this.kernel != null) {
         // This is the same truncating mapping as scaleLength, without the guard or the
         // rewrapping.
         index = (int)((long)(-876645877 * this.inputRate) * (long)index / (long)(-1376358157 * this.outputRate));
      }

      return index;
   }

   int toOutputOffset(int position, byte guard) {
      try {
         if(this.kernel != null) {
            if(guard >= 52) {
               throw new IllegalStateException();
            }

            // Adds 6 after the mapping, matching the kernel centre, which puts each input sample's
            // main tap 6 slots past its output position; in the example, 10 maps to 5 + 6 = 11. A
            // guard of 52 or more throws.
            position = (int)((long)(this.inputRate * -876645877) * (long)position / (long)(this.outputRate * -1376358157)) + 6;
         }

         return position;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dp.q(" + ')');
      }
   }

   int scaleInputPosition(int position) {
      if(this.kernel != null) {
         // This is the same mapping as toOutputIndex.
         position = (int)((long)(-876645877 * this.inputRate) * (long)position / (long)(-1376358157 * this.outputRate));
      }

      return position;
   }

   int scaleSampleIndex(int index) {
      if(this.kernel != null) {
         // This is the same mapping as toOutputIndex.
         index = (int)((long)(-876645877 * this.inputRate) * (long)index / (long)(-1376358157 * this.outputRate));
      }

      return index;
   }

   int scaleOutputLength(int length) {
      if(this.kernel != null) {
         // Gives the same result as toOutputOffset, without its guard.
         length = (int)((long)(this.inputRate * -876645877) * (long)length / (long)(this.outputRate * -1376358157)) + 6;
      }

      return length;
   }

   int scaleOutputCount(int count) {
      if(this.kernel != null) {
         // Gives the same result as toOutputOffset, without its guard.
         count = (int)((long)(this.inputRate * -876645877) * (long)count / (long)(this.outputRate * -1376358157)) + 6;
      }

      return count;
   }

   // Takes the next entry from the 128-slot input queue, if any.
   public static final boolean pollSoundQueue(int guard) {
      try {
         // Holding InputQueue.lock makes the empty check, both reads and the index advance one
         // step for any other code that takes the same lock.
         synchronized(InputQueue.lock) {
            // Equal read and write indices mean the queue is empty; a guard of -173887447 or more
            // then throws, and any lower guard gets false.
            if(InputQueue.readIndex * -93280591 == InputQueue.writeIndex * -1942898885) {
               if(guard >= -173887447) {
                  throw new IllegalStateException();
               } else {
                  return false;
               }
            } else {
               // polledCode and polledValue keep the taken entry so the caller can read it after a
               // true result.
               InputQueue.polledCode = 2029115129 * InputQueue.codes[InputQueue.readIndex * -93280591];
               InputQueue.polledValue = InputQueue.values[-93280591 * InputQueue.readIndex];
               // The read index moves up by one and wraps through & 127, so 127 goes back to 0.
               InputQueue.readIndex = 354673233 * (-93280591 * InputQueue.readIndex + 1 & 127);
               return true;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dp.f(" + ')');
      }
   }

   // Tests the model's bounding box at the given offset against the ray cast from the mouse position.
   static final boolean isOverlappingBox(EntityModel model, int x, int y, int z, int guard) {
      try {
         // While ScriptOpcodes.ready is false, no box is reported as hit: the result is false, or
         // a throw for a guard of 779265703 or more.
         if(!ScriptOpcodes.ready) {
            if(guard >= 779265703) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            // The segment is rebuilt only while ScriptOpcodes.initialized is false; otherwise the
            // centre and extents stored by an earlier call are reused, and this method never sets
            // that flag itself.
            if(!ScriptOpcodes.initialized) {
               int pitchCos = Camera.pitchCos;
               int pitchSin = Camera.pitchSin;
               int yawCos = Camera.yawCos;
               int yawSin = Camera.yawSin;
               // The segment runs through the screen point (baseX, baseY) from depth 50 to depth
               // 3500, with each end's offset from the screen centre scaled by its depth over
               // renderScale.
               int nearDepth = 50;
               int farDepth = 3500;
               int nearX = nearDepth * (ScriptOpcodes.baseX * 1891197573 - TrigTables.centerX) / TrigTables.renderScale;
               int nearY = nearDepth * (1535565231 * ScriptOpcodes.baseY - TrigTables.centerY) / TrigTables.renderScale;
               int farX = farDepth * (ScriptOpcodes.baseX * 1891197573 - TrigTables.centerX) / TrigTables.renderScale;
               int farY = (ScriptOpcodes.baseY * 1535565231 - TrigTables.centerY) * farDepth / TrigTables.renderScale;
               // Both ends go through the pitch helpers first; the yaw helpers then take each
               // pitch result's z together with the original x.
               int nearRotatedY = TrigTables.pitchRotateY(nearY, nearDepth, pitchSin, pitchCos);
               int nearRotatedZ = TrigTables.pitchRotateZ(nearY, nearDepth, pitchSin, pitchCos);
               int farRotatedY = TrigTables.pitchRotateY(farY, farDepth, pitchSin, pitchCos);
               int farRotatedZ = TrigTables.pitchRotateZ(farY, farDepth, pitchSin, pitchCos);
               int nearWorldX = TrigTables.yawRotateX(nearX, nearRotatedZ, yawSin, yawCos);
               int nearWorldZ = TrigTables.yawRotateZ(nearX, nearRotatedZ, yawSin, yawCos);
               int farWorldX = TrigTables.yawRotateX(farX, farRotatedZ, yawSin, yawCos);
               int farWorldZ = TrigTables.yawRotateZ(farX, farRotatedZ, yawSin, yawCos);
               // The segment is stored as the midpoint and half-difference of its two ends, plus
               // the absolute half-differences that serve as its extent in the box tests.
               RayCenter.x = (nearWorldX + farWorldX) / 2 * -1878942585;
               ScriptOpcodes.centerX = -1306146541 * ((farRotatedY + nearRotatedY) / 2);
               ScriptOpcodes.centerY = -781655837 * ((farWorldZ + nearWorldZ) / 2);
               ScriptOpcodes.halfWidth = (farWorldX - nearWorldX) / 2 * 1607211915;
               RayExtent.halfY = (farRotatedY - nearRotatedY) / 2 * 1363681441;
               Skeleton.loadCounter = -1152122187 * ((farWorldZ - nearWorldZ) / 2);
               MapOffsetY.extentX = Math.abs(-2071972829 * ScriptOpcodes.halfWidth) * 1504429637;
               ScriptOpcodes.halfHeight = Math.abs(-2077113503 * RayExtent.halfY) * 1828696691;
               RayLimits.absHalfZ = Math.abs(2096389021 * Skeleton.loadCounter) * -1470151343;
            }

            // The box is the model's bounds centre moved by (x, y, z), keeping the model's half
            // sizes.
            int boxX = model.boundsCenterX + x;
            int boxY = y + model.boundsCenterY;
            int boxZ = z + model.boundsCenterZ;
            int halfX = model.boundsHalfX;
            int halfY = model.boundsHalfY;
            int halfZ = model.boundsHalfZ;
            int dx = -1762891465 * RayCenter.x - boxX;
            int dy = 1135175963 * ScriptOpcodes.centerX - boxY;
            int dz = ScriptOpcodes.centerY * 262104267 - boxZ;
            // The first three tests reject the box when the centre distance along an axis exceeds
            // the box half size plus the segment's absolute extent on that axis.
            if(Math.abs(dx) > halfX + -1807262579 * MapOffsetY.extentX) {
               if(guard >= 779265703) {
                  throw new IllegalStateException();
               } else {
                  return false;
               }
            } else if(Math.abs(dy) > -852671813 * ScriptOpcodes.halfHeight + halfY) {
               if(guard >= 779265703) {
                  throw new IllegalStateException();
               } else {
                  return false;
               }
            } else if(Math.abs(dz) > halfZ + RayLimits.absHalfZ * 662119345) {
               if(guard >= 779265703) {
                  throw new IllegalStateException();
               } else {
                  return false;
               }
            } else if(Math.abs(-2077113503 * RayExtent.halfY * dz - 2096389021 * Skeleton.loadCounter * dy) > ScriptOpcodes.halfHeight * -852671813 * halfZ + halfY * (662119345 * RayLimits.absHalfZ)) {
               if(guard >= 779265703) {
                  throw new IllegalStateException();
               } else {
                  return false;
               }
            } else if(Math.abs(dx * (Skeleton.loadCounter * 2096389021) - ScriptOpcodes.halfWidth * -2071972829 * dz) > halfZ * (-1807262579 * MapOffsetY.extentX) + RayLimits.absHalfZ * 662119345 * halfX) {
               if(guard >= 779265703) {
                  throw new IllegalStateException();
               } else {
                  return false;
               }
            } else if(Math.abs(dy * (-2071972829 * ScriptOpcodes.halfWidth) - -2077113503 * RayExtent.halfY * dx) > -852671813 * ScriptOpcodes.halfHeight * halfX + -1807262579 * MapOffsetY.extentX * halfY) {
               if(guard >= 779265703) {
                  throw new IllegalStateException();
               } else {
                  return false;
               }
            } else {
               return true;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dp.l(" + ')');
      }
   }

   static int onSpecialOpcode(int opcode, ScriptState script, boolean flag, int guard) {
      try {
         // Only opcode 5630 sets client.pendingState and returns 1; any other opcode returns 2
         // with no change, and script and flag are not read.
         if(5630 == opcode) {
            client.pendingState = -2002422290;
            return 1;
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "dp.ab(" + ')');
      }
   }
}
