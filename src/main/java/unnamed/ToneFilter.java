/*
 * Decodes two-channel filter settings from a byte stream and turns them into 16.16 fixed-point
 * polynomial coefficients. A read method fills start and end tables of frequency and damping
 * values for each section, plus two level bounds. A coefficient method then blends the two ends by
 * a scale factor, turns each section into a second-order factor and multiplies the factors into
 * one polynomial per channel. The polynomial, coefficient and gain fields are static, so every
 * instance writes into the same arrays and the latest call decides their contents. The tables must
 * be read before coefficients are computed from them.
 */
package unnamed;

public class ToneFilter {

   static final float BASE_FREQ = 32.703197F;
   static final int bandShift = 4;
   static final float OCTAVES = 8F;
   static final float MAX_LEVEL = 100F;
   /**
    * Working polynomial for each channel with its leading 1 left implicit: entry k is the
    * coefficient of z^-(k+1). Four sections give at most eight entries.
    */
   static float[][] polyCoeffs = new float[2][8];
   /**
    * Only the first 2*sectionCounts[ch] entries are rewritten on each call; later entries keep
    * values from earlier calls.
    */
   static int coefficients[][] = new int[2][8];
   static float gainScale;
   /**
    * gainScale in 16.16 fixed point, set only by calls for channel 0.
    */
   static int fixedGain;
   /**
    * Range 0..4 per channel, enforced by setSectionCounts.
    */
   int[] sectionCounts = new int[2];
   /**
    * Indexed [channel][end][section]; end 0 and end 1 are the values blended at scale 0 and scale
    * 1.
    */
   int[][][] frequencyTable = new int[2][2][4];
   int[][][] dampingTable;
   /**
    * Start and end level, blended by the same scale as the tables.
    */
   int[] levelBounds;

   ToneFilter() {
      dampingTable = new int[2][2][4];
      levelBounds = new int[2];
   }

   // The first byte holds the section counts of both channels, one per nibble.
   final void read(ByteBuffer buffer, StreamDecoder dec) {
      int bandCount = buffer.readUnsignedByte((byte) 53);
      setSectionCounts(bandCount);
      if (bandCount != 0) {
         // Both bounds are read whenever any section exists, even if they end up equal.
         levelBounds[0] = buffer.readUnsignedShort((byte) -125);
         levelBounds[1] = buffer.readUnsignedShort((byte) -124);
         
         int hiMask = buffer.readUnsignedByte((byte) 36);
         // Reads every start value first, channel 0 then channel 1, each as a frequency and
         // damping pair; all end values follow in the next loop.
         for (int ch = 0; ch < 2; ch++) {
            for (int st = 0; st < sectionCounts[ch]; st++) {
               frequencyTable[ch][0][st] = buffer.readUnsignedShort((byte) -36);
               dampingTable[ch][0][st] = buffer.readUnsignedShort((byte) -26);
            }
         }
         for (int ch = 0; ch < 2; ch++) {
            for (int st = 0; st < sectionCounts[ch]; st++) {
               // Mask bit ch*4+st decides whether this section has its own end values; for
               // example, channel 1 section 2 tests bit 6 (0x40).
               if ((hiMask & 1 << ch * 4 << st) != 0) {
                  frequencyTable[ch][1][st] = buffer.readUnsignedShort((byte) -69);
                  dampingTable[ch][1][st] = buffer.readUnsignedShort((byte) -105);
                  
               } else {
                  // Copying the start makes this section constant over the whole scale range.
                  frequencyTable[ch][1][st] = frequencyTable[ch][0][st];
                  dampingTable[ch][1][st] = dampingTable[ch][0][st];
                  
               }
            }
         }
         // The decoder reads more from the same buffer only when the mask has any bit set or the
         // bounds differ; otherwise this method consumes nothing further.
         if (hiMask != 0 || levelBounds[1] != levelBounds[0]) dec.decode(buffer);
         
      } else {
         // The tables keep stale data, but both counts are zero, so coefficient methods return
         // early.
         levelBounds[1] = levelBounds[0] = 0;
         
      }
   }

   /**
    * Splits the byte into high nibble for channel 0 and low nibble for channel 1; 0x21 gives 2 and
    * 1. A count over 4 such as in 0x52 throws before anything is assigned, so the earlier counts
    * stay.
    */
   private void setSectionCounts(int bandCount) {
      int first = bandCount >> bandShift;
      int second = bandCount & 0xf;
      if (first > frequencyTable[0][0].length || second > frequencyTable[1][0].length) {
         throw new IllegalArgumentException("section count out of range: " + bandCount);
      }
      sectionCounts[0] = first;
      sectionCounts[1] = second;
   }

   // Multiplies the second-order sections into one polynomial and stores it as 16.16 fixed point.
   int updateCoefficients(int ch, float scale) {
      if (ch == 0) {
         // Level units are 100/32768 dB; a blended level of 6554 is about 20 dB, giving gainScale
         // of about 0.1 and fixedGain of about 6553. Nothing clamps scale, so values outside 0..1
         // extrapolate.
         gainScale = (float) Math.pow(0.1, (levelBounds[0] + (levelBounds[1] - levelBounds[0]) * scale) * (MAX_LEVEL / 32768F) / 20F);
         fixedGain = (int) (gainScale * 65536F);
      }
      // The gain above is still updated when channel 0 has no sections.
      if (sectionCounts[ch] == 0) return 0;
      
      float damp = stageDamping(ch, 0, scale);
      float freqRad = stageFrequency(ch, 0, scale);
      // Each section becomes the factor 1 + a1 z^-1 + a2 z^-2, with a1 = -2r cos w and a2 = r
      // squared.
      polyCoeffs[ch][0] = -2F * damp * (float) Math.cos(freqRad);
      polyCoeffs[ch][1] = damp * damp;
      float stageDamp;
      float a1;
      float a2;
      for (int st = 1; st < sectionCounts[ch]; st++) {
         stageDamp = stageDamping(ch, st, scale);
         freqRad = stageFrequency(ch, st, scale);
         a1 = -2F * stageDamp * (float) Math.cos(freqRad);
         a2 = stageDamp * stageDamp;
         // Multiplies the running polynomial by the next factor in place, filling the two new top
         // entries first from the old values.
         polyCoeffs[ch][st * 2 + 1] = polyCoeffs[ch][st * 2 - 1] * a2;
         polyCoeffs[ch][st * 2] = polyCoeffs[ch][st * 2 - 1] * a1 + polyCoeffs[ch][st * 2 - 2] * a2;
         // Runs downward so entries k-1 and k-2 are still the old values when entry k uses them.
         // With two sections the result is p0 = A1+a1, p1 = A2+A1*a1+a2, p2 = A2*a1+A1*a2 and p3 =
         // A2*a2.
         for (int k = st * 2 - 1; k >= 2; --k) {
            polyCoeffs[ch][k] += polyCoeffs[ch][k - 1] * a1 + polyCoeffs[ch][k - 2] * a2;
            
         }
         // The added a2 is the new factor times the implicit leading 1.
         polyCoeffs[ch][1] += polyCoeffs[ch][0] * a1 + a2;
         polyCoeffs[ch][0] += a1;
      }
      // Only channel 0 has the gain folded into its coefficients.
      if (ch == 0) {
         for (int st = 0; st < sectionCounts[0] * 2; ++st) {
            polyCoeffs[0][st] *= gainScale;
            
         }
      }
      for (int k = 0; k < sectionCounts[ch] * 2; k++) {
         // The cast truncates toward zero, so 0.5 becomes 32768 and -0.00001 becomes 0.
         coefficients[ch][k] = (int) (polyCoeffs[ch][k] * 65536F);
         
      }
      return sectionCounts[ch] * 2;
   }

   /**
    * Blends the two damping values, reads the result as units of 100/65536 dB and returns 1 -
    * 10^(-dB/20). A value of 13107 is about 20 dB and gives about 0.9; zero gives 0, which makes
    * the section factor exactly 1.
    */
   float stageDamping(int ch, int stage, float scale) {
      int dv0 = dampingTable[ch][0][stage];
      int dv1 = dampingTable[ch][1][stage];
      float fFrac = dv0 + scale * (dv1 - dv0);
      float dampDB = fFrac * (MAX_LEVEL / 65536F);
      float damp = 1F - (float) Math.pow(10, -dampDB / 20F);
      return damp;
   }

   float stageFrequency(int ch, int stage, float scale) {
      int fv0 = frequencyTable[ch][0][stage];
      int fv1 = frequencyTable[ch][1][stage];
      float fFrac = fv0 + scale * (fv1 - fv0);
      // Maps 0..65535 onto about 0..8 octaves above BASE_FREQ; 32768 is 4 octaves.
      float logFreq = fFrac * (OCTAVES / 65536F);
      float freqRad = octavesToRadians(logFreq);
      return freqRad;
   }

   /**
    * Same formula as octavesToRadians.
    */
   static float logToRadians(float freqLog) {
      return BASE_FREQ * (float) Math.pow(2D, freqLog) * (float) Math.PI / 11025F;
   }
   
   /**
    * Same byte layout and effects as read; only the byte arguments passed to the buffer differ.
    */
   final void read2b(ByteBuffer buffer, StreamDecoder dec) {
      int bandCount = buffer.readUnsignedByte((byte) 25);
      setSectionCounts(bandCount);
      if (bandCount != 0) {
         levelBounds[0] = buffer.readUnsignedShort((byte) -74);
         levelBounds[1] = buffer.readUnsignedShort((byte) -39);
         
         int hiMask = buffer.readUnsignedByte((byte) 108);
         for (int ch = 0; ch < 2; ch++) {
            for (int st = 0; st < sectionCounts[ch]; st++) {
               frequencyTable[ch][0][st] = buffer.readUnsignedShort((byte) -26);
               dampingTable[ch][0][st] = buffer.readUnsignedShort((byte) -121);
            }
         }
         for (int ch = 0; ch < 2; ch++) {
            for (int st = 0; st < sectionCounts[ch]; st++) {
               if ((hiMask & 1 << ch * 4 << st) != 0) {
                  frequencyTable[ch][1][st] = buffer.readUnsignedShort((byte) -25);
                  dampingTable[ch][1][st] = buffer.readUnsignedShort((byte) -101);
                  
               } else {
                  frequencyTable[ch][1][st] = frequencyTable[ch][0][st];
                  dampingTable[ch][1][st] = dampingTable[ch][0][st];
                  
               }
            }
         }
         if (hiMask != 0 || levelBounds[1] != levelBounds[0]) dec.decode(buffer);
         
      } else {
         levelBounds[1] = levelBounds[0] = 0;
         
      }
   }

   /**
    * Same byte layout and effects as read; only the byte arguments passed to the buffer differ.
    */
   final void read1(ByteBuffer buffer, StreamDecoder dec) {
      int bandCount = buffer.readUnsignedByte((byte) 122);
      setSectionCounts(bandCount);
      if (bandCount != 0) {
         levelBounds[0] = buffer.readUnsignedShort((byte) -50);
         levelBounds[1] = buffer.readUnsignedShort((byte) -22);
         
         int hiMask = buffer.readUnsignedByte((byte) 21);
         for (int ch = 0; ch < 2; ch++) {
            for (int st = 0; st < sectionCounts[ch]; st++) {
               frequencyTable[ch][0][st] = buffer.readUnsignedShort((byte) 0);
               dampingTable[ch][0][st] = buffer.readUnsignedShort((byte) -68);
            }
         }
         for (int ch = 0; ch < 2; ch++) {
            for (int st = 0; st < sectionCounts[ch]; st++) {
               if ((hiMask & 1 << ch * 4 << st) != 0) {
                  frequencyTable[ch][1][st] = buffer.readUnsignedShort((byte) -95);
                  dampingTable[ch][1][st] = buffer.readUnsignedShort((byte) -60);
                  
               } else {
                  frequencyTable[ch][1][st] = frequencyTable[ch][0][st];
                  dampingTable[ch][1][st] = dampingTable[ch][0][st];
                  
               }
            }
         }
         if (hiMask != 0 || levelBounds[1] != levelBounds[0]) dec.decode(buffer);
         
      } else {
         levelBounds[1] = levelBounds[0] = 0;
         
      }
   }

   /**
    * Same steps and results as updateCoefficients, including the channel-0 gain update and the
    * shared static outputs.
    */
   int refreshCoefficients(int ch, float scale) {
      if (ch == 0) {
         gainScale = (float) Math.pow(0.1, (levelBounds[0] + (levelBounds[1] - levelBounds[0]) * scale) * (MAX_LEVEL / 32768F) / 20F);
         fixedGain = (int) (gainScale * 65536F);
      }
      if (sectionCounts[ch] == 0) return 0;
      
      float damp = stageDamping(ch, 0, scale);
      polyCoeffs[ch][0] = -2F * damp * (float) Math.cos(stageFrequency(ch, 0, scale));
      polyCoeffs[ch][1] = damp * damp;
      for (int st = 1; st < sectionCounts[ch]; st++) {
         float nd = stageDamping(ch, st, scale);
         float freqRad = stageFrequency(ch, st, scale);
         float nf1 = -2F * nd * (float) Math.cos(freqRad);
         float nf2 = nd * nd;
         polyCoeffs[ch][st * 2 + 1] = polyCoeffs[ch][st * 2 - 1] * nf2;
         polyCoeffs[ch][st * 2] = polyCoeffs[ch][st * 2 - 1] * nf1 + polyCoeffs[ch][st * 2 - 2] * nf2;
         for (int k = st * 2 - 1; k >= 2; --k) {
            polyCoeffs[ch][k] += polyCoeffs[ch][k - 1] * nf1 + polyCoeffs[ch][k - 2] * nf2;
            
         }
         polyCoeffs[ch][1] += polyCoeffs[ch][0] * nf1 + nf2;
         polyCoeffs[ch][0] += nf1;
      }
      if (ch == 0) {
         for (int st = 0; st < sectionCounts[0] * 2; ++st) {
            polyCoeffs[0][st] *= gainScale;
            
         }
      }
      for (int k = 0; k < sectionCounts[ch] * 2; ++k) {
         coefficients[ch][k] = (int) (polyCoeffs[ch][k] * 65536F);
         
      }
      return sectionCounts[ch] * 2;
   }
   
   /**
    * Same steps and results as updateCoefficients; x is the blend factor.
    */
   int rebuildCoefficients(int ch, float x) {
      if (ch == 0) {
         gainScale = (float) Math.pow(0.1, (levelBounds[0] + (levelBounds[1] - levelBounds[0]) * x) * (MAX_LEVEL / 32768F) / 20F);
         fixedGain = (int) (gainScale * 65536F);
      }
      if (sectionCounts[ch] == 0) return 0;
      
      float d = stageDamping(ch, 0, x);
      polyCoeffs[ch][0] = -2F * d * (float) Math.cos(stageFrequency(ch, 0, x));
      polyCoeffs[ch][1] = d * d;
      for(int s = 1; s < sectionCounts[ch]; s++){
         float d1 = stageDamping(ch, s, x);
         float rad = stageFrequency(ch, s, x);
         float d2 = -2F * d1 * (float) Math.cos(rad);
         float d3 = d1 * d1;
         polyCoeffs[ch][2 * s + 1] = polyCoeffs[ch][2 * s - 1] * d3;
         polyCoeffs[ch][2 * s] = polyCoeffs[ch][2 * s - 1] * d2 + polyCoeffs[ch][2 * s - 2] * d3;
         for(int k = 2 * s - 1; k >= 2; k--){
            polyCoeffs[ch][k] += polyCoeffs[ch][k - 1] * d2 + polyCoeffs[ch][k - 2] * d3;
         }
         polyCoeffs[ch][1] += polyCoeffs[ch][0] * d2 + d3;
         polyCoeffs[ch][0] += d2;
      }
      if(ch == 0){
         for(int i = 0; i < 2 * sectionCounts[0]; i++){
            polyCoeffs[0][i] *= gainScale;
         }
      }
      for(int j = 0; j < 2 * sectionCounts[ch]; j++){
         coefficients[ch][j] = (int) (polyCoeffs[ch][j] * 65536F);
      }
      return 2 * sectionCounts[ch];
   }

   /**
    * Same steps and results as updateCoefficients; x is the blend factor.
    */
   int recomputeCoefficients(int ch, float x) {
      if (ch == 0) {
         gainScale = (float) Math.pow(0.1, (levelBounds[0] + (levelBounds[1] - levelBounds[0]) * x) * (MAX_LEVEL / 32768F) / 20F);
         fixedGain = (int) (gainScale * 65536F);
      }
      if (sectionCounts[ch] == 0) return 0;
      
      float d = stageDamping(ch, 0, x);
      polyCoeffs[ch][0] = -2F * d * (float) Math.cos(stageFrequency(ch, 0, x));
      polyCoeffs[ch][1] = d * d;
      for(int s = 1; s < sectionCounts[ch]; s++){
         float d1 = stageDamping(ch, s, x);
         float d2 = -2F * d1 * (float) Math.cos(stageFrequency(ch, s, x));
         float d3 = d1 * d1;
         polyCoeffs[ch][2 * s + 1] = polyCoeffs[ch][2 * s - 1] * d3;
         polyCoeffs[ch][2 * s] = polyCoeffs[ch][2 * s - 1] * d2 + polyCoeffs[ch][2 * s - 2] * d3;
         for(int k = 2 * s - 1; k >= 2; k--){
            polyCoeffs[ch][k] += polyCoeffs[ch][k - 1] * d2 + polyCoeffs[ch][k - 2] * d3;
         }
         polyCoeffs[ch][1] += polyCoeffs[ch][0] * d2 + d3;
         polyCoeffs[ch][0] += d2;
      }
      if(ch == 0){
         for(int i = 0; i < 2 * sectionCounts[0]; i++){
            polyCoeffs[0][i] *= gainScale;
         }
      }
      for(int j = 0; j < 2 * sectionCounts[ch]; j++){
         coefficients[ch][j] = (int) (polyCoeffs[ch][j] * 65536F);
      }
      return 2 * sectionCounts[ch];
   }
   
   float sectionDamping(int ch, int s, float x){
      int a = dampingTable[ch][0][s];
      int b = dampingTable[ch][1][s];
      float t = a + x * (b - a);
      // The constant equals 100/65536, so this returns the same value as stageDamping.
      float amt = t * 0.0015258789F;
      float d = 1 - (float) Math.pow(10, -amt / 20F);
      return d;
   }
   
   /**
    * Same computation as stageDamping.
    */
   float dampingFactor(int ch, int st, float x) {
	      int dv0 = dampingTable[ch][0][st];
	      int dv1 = dampingTable[ch][1][st];
	      float fFrac = dv0 + x * (dv1 - dv0);
	      float dampDB = fFrac * (MAX_LEVEL / 65536F);
	      float damp = 1F - (float) Math.pow(10, -dampDB / 20F);
	      return damp;
	   }
   
   float frequencyAt(int ch, int s, float x){
      int a = frequencyTable[ch][0][s];
      int b = frequencyTable[ch][1][s];
      float t = a + x * (b - a);
      // The constant equals 8/65536, so this matches stageFrequency.
      float s2 = t * 0.00012207031F;
      float rad = octavesToRadians(s2);
      return rad;
   }

   /**
    * Returns BASE_FREQ * 2^oct * pi / 11025; oct 0 gives about 0.0093 and oct 4 about 0.149.
    */
   static float octavesToRadians(float oct){
      return BASE_FREQ * (float) Math.pow(2, oct) * (float) Math.PI / 11025;
   }
   
   /**
    * Same computation as sectionDamping and stageDamping.
    */
   float bandDamping(int ch, int s, float x){
      int a = dampingTable[ch][0][s];
      int b = dampingTable[ch][1][s];
      float t = a + x * (b - a);
      float band = t * 0.0015258789F;
      float d = 1 - (float) Math.pow(10, -band / 20F);
      return d;
   }
   
   /**
    * The argument is used as a power-of-two exponent, exactly as in octavesToRadians.
    */
   static float centsToRadians(float cents){
      return BASE_FREQ * (float) Math.pow(2, cents) * (float) Math.PI / 11025; 
   }
   
   /**
    * Same formula as octavesToRadians.
    */
   static float noteToRadians(float note){
      return BASE_FREQ * (float) Math.pow(2, note) * (float) Math.PI / 11025;
   }
   
}
