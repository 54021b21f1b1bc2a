/*
 * Plays mixed audio through a Java Sound SourceDataLine as 16-bit signed little-endian PCM, in
 * mono or stereo depending on the inherited stereo flag. One of onPrepare, onBegin or onEnd must
 * run first to build the AudioFormat and byte buffer. Then one of the opening methods (onFill,
 * onDrain, onOpen, onStart, onConsume) requests a line sized in frames, opens it and starts it.
 * The write methods convert 256 frames of the inherited samples array into the buffer and write
 * them to the line. The flush methods discard queued data, the capacity methods read the line's
 * free space, and onInit, onClose and onFailure close and release the line.
 */
package unnamed;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class AudioLineOutput extends SoundChannel {

   /**
    * Null when no line is open; the write, flush and capacity methods use it without a check, so
    * they need an open line.
    */
   SourceDataLine line;
   /**
    * Holds one block of output: 512 bytes in mono or 1024 in stereo, which is 256 frames of 16-bit
    * samples.
    */
   byte[]         buffer;
   /**
    * Set from the requested capacity when a line opens, and read back by the capacity methods.
    */
   int            framesWritten;
   /**
    * Must be built before a line is requested, because every opening method passes it to
    * DataLine.Info.
    */
   AudioFormat    format;

	@Override
	protected void onFailure(int  p){
		try{
			// Because the line is set to null after closing, a repeated call does nothing.
			if(null != this.line){
				if(p != 244995961) throw new IllegalStateException();
				this.line.close();
				this.line = null;
			}
		}catch(RuntimeException e){
			// Runtime failures are rethrown wrapped, with a tag that names this method.
			throw ExceptionWrapper.wrapException(e,"ax.o" + '(' + ')');

		}
	}

	@Override
	protected void onPrepare(int  var){
		try{
			float v = GameClock.sampleRate * 147524751;
			int shift;
			if(this.stereo){
				if(var <= 355336050) return;
				shift = 2;
			}else{
				shift = 1;
			}
			// Channels is 1 or 2; the sample size is 16 bits, signed, with bigEndian false.
			this.format = new AudioFormat(v,16,shift,true,false);
			int bufferShift;
			if(this.stereo){
				if(var <= 355336050) throw new IllegalStateException();
				bufferShift = 2;
			}else{
				bufferShift = 1;
			}
			// 256 << 1 = 512 bytes for mono and 256 << 2 = 1024 for stereo, matching the 256
			// frames that the write methods convert.
			this.buffer = new byte[256 << bufferShift];	
		}catch(RuntimeException e){
			throw ExceptionWrapper.wrapException(e,"ax.m" + '(' + ')');			
		}        
	}

	@Override
	protected void onFill(int  capacity, int  param) throws LineUnavailableException {
		try{
			try{
				int shift;
				if(this.stereo){
					if(param == -1034794627) return;
					shift = 2;
				}else{
					shift = 1;
				}
				// The buffer size is in bytes: capacity frames times 2 bytes in mono or 4 in
				// stereo, so 2048 stereo frames request 8192 bytes.
				this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class,this.format, capacity << shift));
				// The line must be open before start(); once it is started, written data plays as
				// it is queued.
				this.line.open();
				this.line.start();
				this.framesWritten = -2081928913 * capacity;
			}catch(LineUnavailableException e){
				// count the set bits: a capacity that is not a power of two is adjusted and retried
				int x=capacity;
				x=(x&0x55555555)+(x>>>1&0x55555555);
				x=(x&0x33333333)+(x>>>2&0x33333333);
				x=(x&0xf0f0f0f)+(x>>>4&0xf0f0f0f);
				x+=x>>>8;
				x+=x>>>16;
				int bits= x&0xff;
				// For example, capacity 1000 has six set bits, so it is retried through onFill
				// with BitMath.nextPowerOfTwo(1000). A capacity such as 1024 has one set bit, so
				// the line is cleared and the failure is rethrown.
				if(bits != 1)
					this.onFill(BitMath.nextPowerOfTwo(capacity),-1850800038);
				else{
					this.line = null;
					throw e;
				}
			}
		}catch(RuntimeException e){
			throw ExceptionWrapper.wrapException(e,"ax.f" + '(' + ')');			
		}
	}

   AudioLineOutput() {

   }

   /**
    * Closes and releases the line with the same steps as onClose.
    */
   protected void onInit() {
      if (null != this.line) {
         this.line.close();
         this.line = null;
      }
   }

   @Override
   protected void onDrain(int capacity) throws LineUnavailableException {
      try {
         // Follows the same open-and-retry sequence as onFill, but has no stereo guard; a failed
         // attempt retries through onFill.
         this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, capacity << (stereo ? 2 : 1)));
         this.line.open();
         this.line.start();
         this.framesWritten = -2081928913 * capacity;
      } catch (LineUnavailableException ex) {
    		int x=capacity;
    		x=(x&0x55555555)+(x>>>1&0x55555555);
    		x=(x&0x33333333)+(x>>>2&0x33333333);
    		x=(x&0xf0f0f0f)+(x>>>4&0xf0f0f0f);
    		x+=x>>>8;
    		x+=x>>>16;
    		int bits= x&0xff;
    		if(bits != 1)
    			this.onFill(BitMath.nextPowerOfTwo(capacity),-477721505);
    		else{
    			this.line = null;
    			throw ex;
    		}
      }
   }

	@Override
	protected void onTick(int var){
		try{
			// flush() discards data queued on the line but not yet played.
			this.line.flush();
		}catch(RuntimeException e){
			throw ExceptionWrapper.wrapException(e,"ax.u" + '(' + ')');
		}        
	}

	@Override
	protected void onEnd(){
		// Rebuilds the format and buffer from the current stereo flag, so a change of channel mode
		// takes effect the next time a line is opened.
		this.format = new AudioFormat(GameClock.sampleRate * 147524751,16,this.stereo?2:1, true, false);
		this.buffer = new byte[256 << (this.stereo?2:1)];
	}

	@Override
	protected void onBegin(){
		this.format = new AudioFormat(GameClock.sampleRate * 147524751, 16, (stereo ? 2 : 1), true, false);
		this.buffer = new byte[256 << (stereo ? 2 : 1)];
	}

	@Override
	protected int readCapacity(){
		// Subtracts the free space, converted from bytes to frames with the same shift used at
		// open time, from a value derived from framesWritten.
		return -106586673 * this.framesWritten - (this.line.available() >> (this.stereo?2:1));
	}

	@Override
	protected void onStop(){
		this.line.flush();
	}

	@Override
	protected void onOpen(int capacity) throws LineUnavailableException{
		try{
			// Opens the line the same way as onDrain.
			this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format,capacity << (stereo ? 2 : 1)));
			this.line.open();
			this.line.start();
			this.framesWritten = capacity * -2081928913;
		}catch(LineUnavailableException ex){
    		int x=capacity;
    		x=(x&0x55555555)+(x>>>1&0x2d8966fe);
    		x=(x&0xb5415688)+(x>>>2&0x7a599ca);
    		x=(x>>>4)+x&0xf0f0f0f;
    		x+=x>>>8;
    		x+=x>>>16;
    		int bits= x&0xff;
    		if(bits != 1)
    			onFill(BitMath.nextPowerOfTwo(capacity),-740018449);
    		else{
    			this.line = null;
    			throw ex;
    		}
		}
	}

	protected void onStart(int p)throws LineUnavailableException {
		try{
			// p is a frame count, shifted to bytes like the capacity in the other opening methods.
			this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, p << (this.stereo ? 2 : 1)));
			this.line.open();
			this.line.start();
			this.framesWritten = p * -2081928913;
		}catch(LineUnavailableException ex){
    		int x=p;
    		x=(x&0x55555555)+(x>>>1&0x55555555);
    		x=(x&0x33333333)+(x>>>2&0x13849747);
    		x=(x>>>4)+x&0xf0f0f0f;
    		x+=x>>>8;
    		x+=x>>>16;
    		int bits= x&0x11e6fcee;
    		if(bits != 1)onFill(BitMath.nextPowerOfTwo(p),831272852);
    		else{
    			this.line = null;
    			throw ex;
    		} 
        }
	}

   @Override
   protected void onConsume(int capacity) throws LineUnavailableException {
      try {
         this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, capacity << (stereo ? 2 : 1)));
         this.line.open();
         this.line.start();
         this.framesWritten = -2081928913 * capacity;
      } catch (LineUnavailableException ex) {
    		int x=capacity;
    		x=(x&0x55555555)+(x>>>1&0x55555555);
    		x=(x&0x33333333)+(x>>>2&0x33333333);
    		x=(x&0xf0f0f0f)+(x>>>4&0xf0f0f0f);
    		x+=x>>>8;
    		x+=x>>>16;
    		int bits= x&0xff;
    		if(bits != 1)
    			this.onFill(BitMath.nextPowerOfTwo(capacity),1459364130);
    		else{
    			this.line = null;
    			throw ex;
    		}
      }
   }

	@Override
	protected int getCapacityCopy(){
		// Computes the same value as readCapacity.
		return this.framesWritten * -106586673 - (this.line.available() >> (stereo ? 2 : 1));
	}

   @Override
   protected int getCapacity(byte param) {
      try {
         int frames = this.framesWritten * -106586673;
         int available = this.line.available();
         int shift;
         if (this.stereo) {
            if (param != 0) throw new IllegalStateException();
            shift = 2;
         } else {
            shift = 1;
         }
         // available() is in bytes, and the shift turns it into frames; for example, 4096 free
         // bytes in stereo are 1024 frames.
         return frames - (available >> shift);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrapException(ex, "ax.q" + '(' + ')');
      }
   }
	
	@Override
	protected void onRelease(){
		// 256 frames: 256 samples in mono, or 512 interleaved samples in stereo.
		int limit = 256;
		if(this.stereo)
			limit <<= 1;
		int dst = 0;
		while(dst < limit){
			int val = this.samples[dst];
			// True when val lies outside the signed 24-bit range -8388608 to 8388607. The XOR with
			// the sign then clamps it to 8388607 for positive overflow or -8388608 for negative
			// overflow.
			if(0 != (val + 8388608 & -16777216))
				val = 8388607 ^ val >> 31;
			// Drops the low 8 bits and stores the remaining 16 bits low byte first, matching the
			// little-endian format; for example, 8388607 (0x7FFFFF) becomes 0xFF, 0x7F, which is
			// 32767.
			this.buffer[2 * dst] = (byte)(val >>  8);
			this.buffer[1 + 2 * dst] = (byte)(val >> 16);
			dst += 1;
		}
		// limit << 1 bytes, two per sample, which fills exactly the buffer built for this channel
		// mode.
		this.line.write(this.buffer,0,limit<< 1 );
	}

	@Override
	protected void onFlush() {
		// Performs the same clamp, conversion and write as onRelease.
		int limit = 256;
		if(this.stereo)
			limit <<= 1;
		int dst = 0;
		while(dst < limit){
			int val = this.samples[dst];
			if(0 != (val + 8388608 & -16777216))val = 8388607 ^ val >> 31;
			this.buffer[2 * dst] = (byte)(val >>  8);
			this.buffer[1 + 2 * dst] = (byte)(val >> 16);
			dst += 1;
		}
		this.line.write(this.buffer,0,limit<< 1 );
	}

   @Override
   protected void onClose() {
      // The null check lets this run whether or not a line is open.
      if (null != this.line) {
         this.line.close();
         this.line = null;
      }
   }

	@Override
	protected void onReset(){
		// Performs the same conversion and write as onRelease.
		int limit = 256;
		if(this.stereo)
			limit <<= 1;
		int dst = 0;
		while(dst < limit){
			int val = this.samples[dst];
			if(0 != (val + 8388608 & -16777216))val = 8388607 ^ val >> 31;
			this.buffer[2 * dst] = (byte)(val >>  8);
			this.buffer[1 + 2 * dst] = (byte)(val >> 16);
			dst += 1;
		}
		this.line.write(this.buffer,0,limit<< 1 );
	}

   @Override
   protected void onFinish() {
      // Discards queued but unplayed data; this needs an open line.
      this.line.flush();
   }

	@Override
	protected void onFrame() {
		// Performs the same conversion and write as onRelease.
		int limit = 256;
		if(this.stereo)
			limit <<= 1;
		int dst = 0;
		while(dst < limit){
			int val = this.samples[dst];
			if(0 != (8388608 + val& -16777216))val = 8388607 ^ val >> 31;
			this.buffer[2 * dst] = (byte)(val >>  8);
			this.buffer[1 + 2 * dst] = (byte)(val >> 16);
			dst += 1;
		}
		this.line.write(this.buffer,0,limit<< 1 );
	}

@Override
   protected void onSwap() {
      // Discards queued but unplayed data, like onFinish.
      this.line.flush();
   }

   @Override
   protected void onPause() {
      // Discards queued but unplayed data, like onFinish.
      this.line.flush();
   }
}
