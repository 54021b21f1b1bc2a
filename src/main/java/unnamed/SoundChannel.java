/*
 * Mixes a tree of PcmStream sources into a 256-frame int block and keeps a fill count, as reported
 * by getCapacity, topped up toward an adaptive target. updateBuffer and its two twins compare the
 * reading with offset plus bufferAhead, grow capacity when the target doesn't fit, and render
 * 256-frame blocks through renderSamples until it is met. Every 2000 clock units they adapt
 * bufferAhead from the measured underrun, and after an error or an idle period they back off for
 * 2000. renderSamples periodically rebuilds a level-bucketed schedule of the stream tree in
 * buckets and tails, marks streams active within the budgetLimit cost, then mixes the root.
 * createChannel builds instances, calls the empty protected hooks that subclasses override, and
 * registers each channel in ChannelRegistry's two-slot dispatcher, a MixerTask scheduled every 10
 * ms.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SoundChannel {

    /**
     * Shared by every channel; when true, renderSamples clears two ints per frame and
     * createChannel allocates 512 ints instead of 256.
     */
    protected static boolean stereo;

    /**
     * Cost ceiling for one scheduling pass: renderSamples stops marking streams active once the
     * summed cost reaches the value read from this field.
     */
    int budgetLimit;

    /**
     * Largest drop between the previous and the current getCapacity reading seen in the current
     * period; reset to zero after each period check.
     */
    int underrun;

    /**
     * Base part of the fill target; the update methods add bufferAhead to it.
     */
    int offset;

    /**
     * Size handed to onFill; grown in steps when the target plus one 256-frame block doesn't fit,
     * with the reading capped at 16384.
     */
    int capacity;

    /**
     * Extra fill above offset, recomputed at each period check as the smaller of this period's and
     * the previous period's underrun.
     */
    int bufferAhead;

    /**
     * Underrun of the previous period, kept so bufferAhead follows the minimum of two consecutive
     * periods.
     */
    int carry;

    /**
     * Count recorded at the end of each fill and compared with the next getCapacity reading to
     * measure underrun.
     */
    int lastPosition;

    /**
     * Frames left before the stream schedule is rebuilt; each rendered block subtracts its length,
     * and a rebuild adds one sixteenth of the GameClock.sampleRate reading.
     */
    int budget;

    /**
     * Scratch block for one 256-frame render; null before setup and after release, which turns the
     * update methods into no-ops.
     */
    protected int[] samples;

    /**
     * Root of the stream tree that renderSamples schedules and mixes.
     */
    PcmStream source;

    /**
     * Time of the last render or last catch-up step; the update methods drain blocks while the
     * clock runs more than 5000 ahead of it.
     */
    long lastTime;

    /**
     * Non-zero while backing off: the update methods return until the clock passes it, then reopen
     * through onFill.
     */
    long deadline;

    /**
     * Time of the next period check, set 2000 past each check.
     */
    long nextDeadline;

    /**
     * Set by the flag and mark methods and after reopening or resizing; a period check that finds
     * it set only clears it, skipping both bufferAhead adaptation and the idle back-off.
     */
    boolean dirty;

    /**
     * Eight singly linked lists of streams chained through next, one per 32 levels; filled by
     * enqueueNode and emptied at the end of each schedule.
     */
    PcmStream[] buckets;

    /**
     * Last node of each bucket list, so appends need no walk; null means that bucket is empty.
     */
    PcmStream[] tails;
/**
 * Recursively clears active on a stream and all its descendants and zeroes each one's NodeCounter
 * usage, so a new schedule starts with nothing counted.
 */
static final void releaseChain(PcmStream pcmstream)
	{
		pcmstream.active = false;
		if (null != pcmstream.data)
			pcmstream.data.usage = 0;
		for (PcmStream child
				= pcmstream.firstChild(); child != null;
				child = pcmstream.nextChild())
			releaseChain(child);
	}
    /**
     * Hook called by the mark methods; an exception from an override makes the caller notify
     * onFailure and back off for 2000.
     */
    protected void onTick(int i) throws Exception {
		try {
			/* empty */
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"co.u(" + ')');
		}
	}
	
/**
 * Hook called by createChannel after offset is set and before capacity is derived.
 */
protected void onPrepare(int i) throws Exception
	{
		try {
			/* empty */
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"co.m(" + ')');
		}
	}
/**
 * Consumes amount frames without rendering. With the guard value the update methods pass, a
 * negative budget is clamped to zero and source skips the same frames; any other guard returns
 * early on a negative budget or throws when a source is set.
 */
final void drainBudget(int amount, int deadline) {
		try {
			budget -= amount * -1272862515;
			if (budget * -645495803 < 0) {
				if (-424358259 == deadline)
					budget = 0;
				else
					return;
			}
			if (null != source) {
				if (-424358259 == deadline)
					source.skip(amount);
				else
					throw new IllegalStateException();
			}

		}// try
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"co.ak(" + ')');
		}
	}
protected void onDrain(int i) throws Exception {
		/* empty */
	}
/**
 * Replaces the root stream; synchronized with the update methods, so the root can't change during
 * a pass. setSource does the same.
 */
public final synchronized void attachSource(PcmStream pcmstream, int i) {
		try {
			source = pcmstream;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"co.av(" + ')');
		}
	}
/**
 * Sets dirty so the next period check skips adaptation and idle back-off; the other flag methods
 * below have the same effect.
 */
public final void flagPending(int i) {
		try {
			dirty = true;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"co.ac(" + ')');
		}
	}
public final void flagDirty() {
		dirty = true;
	}
public final synchronized void setSource(PcmStream pcmstream) {
		source = pcmstream;
	}
public final void flagStale() {
		dirty = true;
	}
public final void flagReady() {
		dirty = true;
	}
/**
 * The long round trip leaves the int product unchanged, so this returns what getCapacity returns.
 */
protected int getCapacityCopy()
		throws Exception {
		return (int) ((long) (-1671644011
							  * capacity));
	}
/**
 * Fill count that the update methods compare with their target; the base returns the capacity
 * reading, and subclasses may override it.
 */
protected int getCapacity(byte i) throws Exception {
		try {
			return -1671644011 * capacity;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"co.q(" + ')');
		}
	}
/**
     * Runs the mixer loop, keeps the audio buffer topped up, and backs off for a while after an
     * error or an idle period.
     */
public final synchronized void updateBuffer()
	{
		// Released or fallback channels have no samples block, so nothing is rendered or drained.
		if (null == this.samples)
			return;
		long now = Clock.readClock(1500170679);
		try {
			// During back-off, wait until the deadline passes, then reopen at the current capacity
			// and mark dirty so the first period check after recovery doesn't adapt.
			if (0L != deadline * -200656835998283411L) {
				if (now < -200656835998283411L * deadline) return;
				this.onFill(capacity * -1671644011, 1946133149);
				deadline = 0L;
				dirty = true;
			}
			int queued = getCapacity((byte) 0);
			// A reading below the last one means the buffer drained; keep the largest drop, e.g.
			// last 4096, now 3584 gives 512, stored if it beats the current underrun.
			if (-1586398263 * lastPosition - queued
					> 48658021 * underrun)
				underrun
					= ((lastPosition * -1586398263 - queued)
					   * -143635603);
			// Target is offset plus bufferAhead, capped at 16128 so target plus one 256-frame
			// block never exceeds 16384.
			int target
					= 951871565 * offset + bufferAhead * 1907203055;
			if (256 + target > 16384)
				target = 16128;
			// When target plus a block doesn't fit, grow capacity one step (reading capped at
			// 16384), notify onFailure, reopen via onFill and treat the buffer as empty. If it
			// still doesn't fit, target shrinks to capacity minus 256, and bufferAhead is set so
			// offset plus bufferAhead lands on it.
			if (target + 256 > -1671644011 * capacity) {
				capacity += 951776256;
				if (-1671644011 * capacity > 16384)
					capacity = -1951449088;
				this.onFailure(244995961);
				this.onFill(-1671644011 * capacity, 1443081221);
				queued = 0;
				dirty = true;
				if (256 + target > capacity * -1671644011) {
					target
						= -1671644011 * capacity - 256;
					bufferAhead = ((target - 951871565 * offset)
								   * -1590627569);
				}
			}
			// Render whole 256-frame blocks until the count reaches target; e.g. queued 1000 and
			// target 2048 gives five blocks, ending at 2280.
			for (/**/; queued < target; queued += 256) {
				this.renderSamples(this.samples, 256);
				onFrame();
			}
			// Period check every 2000. Without dirty, a period with no underrun following one with
			// no underrun counts as idle: onFailure runs and the channel backs off for 2000.
			// Otherwise bufferAhead takes the smaller underrun of the two periods, e.g. underrun
			// 512 and carry 768 give bufferAhead 512 and carry 512.
			if (now > nextDeadline * -8188447292076890879L) {
				if (!dirty) {
					if (0 == 48658021 * underrun && (1624619697
													 * carry) == 0) {
						this.onFailure(244995961);
						deadline = (-2039995295605790619L
									* (2000L + now));
						return;
					}
					bufferAhead
						= (Math.min(1624619697 * carry,
									underrun * 48658021)
						   * -1590627569);
					carry = underrun * 110377973;
				} else
					dirty = false;
				underrun = 0;
				nextDeadline
					= (-2170240949717198079L * (2000L + now));
			}
			// Stored so the next pass can measure how far the count dropped.
			lastPosition = queued * 1822133881;
		} catch (Exception exception) {
			// Any exception from the hooks or from rendering notifies onFailure and backs off for
			// 2000 from now.
			this.onFailure(244995961);
			deadline = (-2039995295605790619L
						* (now + 2000L));
		}
		try {
			// Catch-up: a gap over 500000 is dropped instead of replayed. Otherwise, while the
			// clock leads lastTime by more than 5000, blocks of 256 are drained unrendered and
			// lastTime advances by 256000 divided by the GameClock.sampleRate reading, e.g. 11 for
			// a reading of 22050. Since renderSamples resets lastTime, this runs only after 5000
			// without rendering.
			if (now > -8124323644430480811L * lastTime + 500000L)
				now = -8124323644430480811L * lastTime;
			while (now > 5000L + (-8124323644430480811L
								* lastTime)) {
				drainBudget(256, -424358259);
				lastTime
					+= (-4475966618412604675L
							   * (256000
								  / (GameClock.sampleRate * 147524751)));
			}
		} catch (Exception exception) {
			// Reached, for example, when a zero sampleRate reading makes the division throw
			// ArithmeticException; lastTime then jumps to now.
			lastTime
				= (-4475966618412604675L * now);
		}
	}
/**
     * Same mixer pass as {@link #updateBuffer()}.
     */
public final synchronized void updateBufferAlt() {
		// Every step matches updateBuffer, including the 16384 cap, the 2000 back-off and the 5000
		// and 500000 catch-up bounds; only the guard values passed to Clock.readClock and onFill
		// differ.
		if (null == this.samples) return;
		long now = Clock.readClock(1769482901);
		try {
			if (0L != deadline * -200656835998283411L) {
				if (now < -200656835998283411L * deadline) return;
				this.onFill(capacity * -1671644011, 7704410);
				deadline = 0L;
				dirty = true;
			}
			int queued = getCapacity((byte) 0);
			if ((-1586398263 * lastPosition - queued
			     > 48658021 * underrun))
				underrun
					= ((lastPosition * -1586398263 - queued)
					   * -143635603);
			int target = (offset * 951871565
						+ 1907203055 * bufferAhead);
			if (256 + target > 16384)
				target = 16128;
			if (target + 256 > -1671644011 * capacity) {
				capacity += 951776256;
				if (-1671644011 * capacity > 16384)
					capacity = -1951449088;
				onFailure(244995961);
				onFill(capacity * -1671644011, 1579488585);
				queued = 0;
				dirty = true;
				if (256 + target > capacity * -1671644011) {
					target = (capacity * -1671644011 - 256);
					bufferAhead = (target - 951871565 * offset) * -1590627569;
				}
			}
			for (/**/; queued < target; queued += 256) {
				this.renderSamples(this.samples, 256);
				onFrame();
			}
			if (now > (nextDeadline
					 * -8188447292076890879L)) {
				if (!dirty) {
					if (0 == 48658021 * underrun && (1624619697
					                                 * carry) == 0) {
						onFailure(244995961);
						deadline
							= ((-2039995295605790619L
									   * (now + 2000L)));
						return;
					}
					bufferAhead
						= (Math.min(carry * 1624619697,
									underrun * 48658021)
						   * -1590627569);
					carry = underrun * 110377973;
				} else dirty = false;
				underrun = 0;
				nextDeadline
					= ((-2170240949717198079L
							   * (now + 2000L)));
			}
			lastPosition = queued * 1822133881;
		} catch (Exception exception) {
			onFailure(244995961);
			deadline = ((-2039995295605790619L
								* (now + 2000L)));
		}
		try {
			if (now > (-8124323644430480811L
					 * lastTime)
					+ 500000L) now = -8124323644430480811L * lastTime;
			while (now > (5000L + (-8124323644430480811L
								 * lastTime))) {
				drainBudget(256, -424358259);
				lastTime += ((-4475966618412604675L
									 * (256000
										/ (147524751 * GameClock.sampleRate))));
			}
		} catch (Exception exception) {
			lastTime = (-4475966618412604675L * now);
		}
	}
public final void flagChanged() {
		dirty = true;
	}
public final void flagRefresh() {
		dirty = true;
	}
public final void flagUpdate() {
		dirty = true;
	}
protected void onBegin() throws Exception {
		/* empty */
	}
protected void onEnd() throws Exception {
		/* empty */
	}
/**
 * Marks dirty and calls onTick; if the hook throws, onFailure runs and the update methods back off
 * for 2000 from the current clock. markIdle, markStalled and markPaused behave the same.
 */
public final synchronized void markBusy() {
		dirty = true;
		try {
			this.onTick(779371595);
		} catch (Exception exception) {
			this.onFailure(244995961);
			deadline
				= ((-2039995295605790619L
						   * (Clock.readClock(897802546)
							  + 2000L)));
		}
	}
/**
 * Sets settings shared by all channels; rates outside 8000 to 48000 inclusive throw before
 * anything is stored. Must run before createChannel, which throws while the sampleRate reading is
 * zero. configureHigh and configure are identical.
 */
public static final void configureStandard(int sample_rate, boolean isStereo,
			int buffer_type) {
		if (sample_rate < 8000 || sample_rate > 48000)
			throw new IllegalArgumentException();
		GameClock.sampleRate = sample_rate * 779391599;
		stereo = isStereo;
		ClickTypes.count = -47204917 * buffer_type;
	}
/**
 * Removes this channel from either dispatcher slot; once both slots are empty the executor is shut
 * down and the dispatcher cleared, so the next createChannel starts a fresh one. Then onFailure
 * runs and samples is dropped, so later updates return at once.
 */
public final synchronized void release() {
		if (ChannelRegistry.dispatcher != null) {
			boolean bool = true;
			for (int i = 0; i < 2; i++) {
				if (this
				    == ChannelRegistry.dispatcher.channels[i])
					ChannelRegistry.dispatcher.channels[i] = null;
				if (ChannelRegistry.dispatcher.channels[i] != null)
					bool = false;
			}
			if (bool) {
				ExecutorHolder.executor.shutdownNow();
				ExecutorHolder.executor = null;
				ChannelRegistry.dispatcher = null;
			}
		}
		this.onFailure(244995961);
		this.samples = null;
	}
/**
 * Consumes i frames without rendering: lowers budget, clamps it at zero and makes source skip i
 * frames.
 */
final void reduceBudget(int i) {
		budget -= i * -1272862515;
		if (budget * -28867611 < 0)
			budget = 0;
		if (null != source) source.skip(i);
	}
/**
 * Same pass as updateBuffer, but when i equals -677435747 several branches throw
 * IllegalStateException. Throws before the inner try are wrapped by ExceptionWrapper; those inside
 * it are caught like any failure, notifying onFailure and backing off. One inside the catch-up
 * loop just resets lastTime to now.
 */
public final synchronized void updateChecked(int i) {
		try {
			if (null == this.samples) {
				if (i == -677435747)
					throw new IllegalStateException();
				return;
			}
			long now = Clock.readClock(-1024559385);
			try {
				if (0L != (deadline * -200656835998283411L
				           )) {
					if (i == -677435747)
						throw new IllegalStateException();
					if (now < -200656835998283411L * deadline) {
						if (i == -677435747)
							throw new IllegalStateException();
						return;
					}
					this.onFill(capacity * -1671644011, 443368934);
					deadline = 0L;
					dirty = true;
				}
				int queued = getCapacity((byte) 0);
				if (-1586398263 * lastPosition -
				    queued
					    > 48658021 * underrun
				    ) {
					underrun
						= (((lastPosition
							 * -1586398263)) - queued)
						   * (-143635603);
				}
				int target = (offset * 951871565
						+ 1907203055 * bufferAhead);
				if (256 + target > 16384) {
					if (i == -677435747)
						throw new IllegalStateException();
					target = 16128;
				}
				if ((target +
					 256
					 > -1671644011 * capacity)) {
					if (i == -677435747)
						throw new IllegalStateException();
					capacity += 951776256;
					if ((capacity * -1671644011 >
						 16384)) {
						if (i == -677435747)
							throw new IllegalStateException();
						capacity = -1951449088;
					}
					this.onFailure(244995961);
					this.onFill(-1671644011 * capacity, -1738349775);
					queued = 0;
					dirty = true;
					if ((256 + target
						 > (capacity * -1671644011
							))) {
						if (i == -677435747)
							throw new IllegalStateException();
						target
							= capacity * -1671644011 - 256;
						bufferAhead = (target -
									   951871565 * offset) * -1590627569;
					}
				}
				for (/**/;
					 queued < target; queued += 256) {
					this.renderSamples(this.samples, 256);
					onFrame();
				}
				if (now > nextDeadline * -8188447292076890879L) {
					if (!dirty) {
						if (i == -677435747)
							throw new IllegalStateException();
						if ((0
						     == (48658021
							 * underrun))) {
							if (i == -677435747)
								throw new IllegalStateException();
							if ((carry * 1624619697
							     == 0)) {
								// With that guard value an idle period returns here without
								// notifying onFailure or setting a back-off.
								if (i == -677435747)
									return;
								this.onFailure(244995961);
								deadline
									= ((-2039995295605790619L
											   * (now
												  + 2000L)));
								return;
							}
						}
						bufferAhead
							= ((Math.min((carry
										  * 1624619697),
										 (underrun
										  * 48658021))
								* -1590627569));
						carry
							= underrun * 110377973;
					} else
						dirty = false;
					underrun = 0;
					nextDeadline
						= ((-2170240949717198079L
						    * (now + 2000L)));
				}
				lastPosition = queued * 1822133881;
			} catch (Exception exception) {
				this.onFailure(244995961);
				deadline = ((-2039995295605790619L
							* (now + 2000L)));
			}
			try {
				if (now > ((-8124323644430480811L
					  * lastTime)) + 500000L)
					now = -8124323644430480811L * lastTime;
				while (now > 5000L + (-8124323644430480811L
							* lastTime)) {
					if (i == -677435747)
						throw new IllegalStateException();
					drainBudget(256, -424358259);
					lastTime += ((((256000
							   / (GameClock.sampleRate * 147524751)))
							   * -4475966618412604675L));
				}
			} catch (Exception exception) {
				lastTime = (-4475966618412604675L * now);
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"co.ar(" + ')');
		}
	}
protected void onStop() throws Exception {
		/* empty */
	}
/**
     * Clears the buffer, schedules the stream tree by level within the mixing budget, then mixes
     * the source into the buffer.
     */
final void renderSamples(int[] is, int i) {
		// Clear the block: i frames, two ints each when stereo, e.g. 256 stereo frames clear 512
		// ints.
		int out_pos = i;
		if (stereo) 
			out_pos <<= 1;
		ArrayUtil.clear(is, 0, out_pos);
		// The schedule is rebuilt only once the budget runs out; since budget starts at zero, the
		// first render always rebuilds. With a sampleRate reading of 22050 each refill adds 1378
		// frames, so a rebuild follows about every sixth 256-frame block.
		budget -= i * -1272862515;
		if (null != source && budget * -645495803 <= 0) {
			budget += ((GameClock.sampleRate * 147524751)
					   >> 4) * -1272862515;
			// Reset every stream's active flag and usage, then seed the schedule with the root at
			// its own weight.
			releaseChain(source);
			enqueueNode(source,
			            source.weight(), -1884182540);
			int mixed = 0;
			// pending holds one bit per bucket. pass counts down from 7, scanning buckets 7 to 0
			// at level 0, then negative passes revisit buckets at rising levels: pass -1 gives
			// bucket 3 level 1, pass -4 bucket 0 level 1, pass -5 bucket 3 level 2.
			int pending = 255;
			int pass = 7;
			passLoop: while (0 != pending) {
				int bucket;
				int level;
				if (pass < 0) {
					bucket = pass & 3;
					level = -(pass >> 2);
				} else {
					bucket = pass;
					level = 0;
				}
				// mask takes the pending bit of this bucket and of every fourth bucket above it;
				// scanLoop steps through them, raising level by one per step of four.
				int mask = pending >>> bucket & 286331153;
				scanLoop: while (true) {
					if (mask == 0) {
						pass--;
						continue passLoop;
					}
					if (0 != (mask & 1)) {
						// Clear the bucket's pending bit; it is set again if any stream here is
						// held back.
						pending &= ~(1 << bucket);
						PcmStream previous = null;
						PcmStream stream = buckets[bucket];
						while (null != stream) {
							NodeCounter counter = stream.data;
							// A stream whose counter already holds more usage than this level
							// stays in the list for a later pass with a higher level.
							if (null != counter && counter.usage > level) {
								pending |= 1 << bucket;
								previous = stream;
								stream = stream.next;
								continue;
							}
							// Accept the stream: mark it active and charge its cost to the running
							// total and its counter. Once the total reaches budgetLimit,
							// scheduling ends and the streams not yet reached stay inactive.
							stream.active = true;
							int cost = stream.cost();
							mixed += cost;
							if (counter != null)
								counter.usage += cost;
							if (mixed >= 1125788887 * budgetLimit)
								break scanLoop;
							// Children go into the bucket for parent level times child weight,
							// shifted right by 8; e.g. level 200 and weight 128 give level 100,
							// bucket 3.
							PcmStream child = stream.firstChild();
							if (null != child) {
								int parentLevel = stream.level;
								for (; child != null; child = stream.nextChild())
									enqueueNode(child, (parentLevel * child.weight()) >> 8, -1447173727);
							}
							// Unlink the accepted stream, patching the head or the predecessor,
							// and move the tail back when it was last.
							PcmStream next = stream.next;
							stream.next = null;
							if (previous == null)
								buckets[bucket] = next;
							else
								previous.next = next;
							if (null == next)
								tails[bucket] = previous;
							stream = next;
						}
					}
					bucket += 4;
					level++;
					mask >>>= 4;
				}
				// Reached only through break scanLoop, after the budget was used up, and it ends
				// the outer loop too.
				break;
			}
			// Empty every bucket and cut each remaining next link, so no chain from this schedule
			// carries into the next.
			for (int index = 0; index < 8; index++) {
				PcmStream stream = buckets[index];
				PcmStream[] streams = buckets;
				int slot = index;
				tails[index] = null;
				streams[slot] = null;
				PcmStream next;
				for (; stream != null; stream = next) {
					next = stream.next;
					stream.next = null;
				}
			}
		}
		// Clamp budget at zero, mix the root into the block, and record the render time that the
		// catch-up in the update methods measures against.
		if (-645495803 * budget < 0)
			budget = 0;
		if (null != source)
			source.mix(is, 0, i);
		lastTime
			= (Clock.readClock(-257617402)
					  * -4475966618412604675L);
	}
public final synchronized void markIdle() {
		dirty = true;
		try {
			this.onTick(811705755);
		} catch (Exception exception) {
			this.onFailure(244995961);
			deadline
				= ((-2039995295605790619L
						   * (Clock.readClock(-1073915807)
							  + 2000L)));
		}
	}
/**
 * Hook called after each 256-frame block rendered by the update methods.
 */
protected void onFrame() throws Exception {
		try {
			/* empty */
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"co.w(" + ')');
		}
	}
protected void onPause() throws Exception {
		/* empty */
	}
protected void onConsume(int i) throws Exception {
		/* empty */
	}
protected void onReset() throws Exception {
		/* empty */
	}
protected void onFlush() throws Exception {
		/* empty */
	}
protected void onRelease() throws Exception {
		/* empty */
	}
protected void onFinish() throws Exception {
		/* empty */
	}
protected void onSwap() throws Exception {}
public static final void configureHigh
	(int sample_rate, boolean isStereo, int buffer_type) {
		if (sample_rate < 8000 || sample_rate > 48000)
			throw new IllegalArgumentException();
		GameClock.sampleRate = sample_rate * 779391599;
		stereo = isStereo;
		ClickTypes.count = -47204917 * buffer_type;
	}
public static final void configure
	(int sample_rate, boolean isStereo, int buffer_type) {
		if (sample_rate < 8000 || sample_rate > 48000)
			throw new IllegalArgumentException();
		GameClock.sampleRate = sample_rate * 779391599;
		stereo = isStereo;
		ClickTypes.count = -47204917 * buffer_type;
	}
/**
 * Hook called on errors, resizes, idle back-off and release.
 */
protected void onFailure(int i) {
		try {
			/* empty */
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"co.o(" + ')');
		}
	}
protected void onClose() {
		/* empty */
	}
/**
 * Same unregistering and teardown as release; with i at or below -1953764397 and a dispatcher
 * present, it throws IllegalStateException, which ExceptionWrapper wraps.
 */
public final synchronized void closeChannel
	(int i) {
		try {
			if (ChannelRegistry.dispatcher != null) {
				if (i <= -1953764397)
					throw new IllegalStateException();
				boolean bool = true;
				for (int slot = 0; slot < 2; slot++) {
					if (i <= -1953764397)
						return;
					if (this
					    == ChannelRegistry.dispatcher.channels[slot]) {
						if (i <= -1953764397)
							throw new IllegalStateException();
						ChannelRegistry.dispatcher.channels[slot] = null;
					}
					if (ChannelRegistry.dispatcher.channels[slot] != null) {
						if (i <= -1953764397)
							throw new IllegalStateException();
						bool = false;
					}
				}
				if (bool) {
					if (i <= -1953764397)
						throw new IllegalStateException();
					ExecutorHolder.executor.shutdownNow();
					ExecutorHolder.executor = null;
					ChannelRegistry.dispatcher = null;
				}
			}
			this.onFailure(244995961);
			this.samples = null;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrapException(runtimeexception,
					"co.ah(" + ')');
		}
	}
/**
 * Same scheduling and mix as renderSamples; only the guard values passed to enqueueNode and
 * Clock.readClock differ. renderSamplesC, renderSamplesD and renderSamplesE match it as well.
 */
final void renderSamplesB(int[] is, int i) {
		int out_pos = i;
		if (stereo) 
			out_pos <<= 1;
		ArrayUtil.clear(is, 0, out_pos);
		budget -= i * -1272862515;
		if (null != source && budget * -645495803 <= 0) {
			budget += ((GameClock.sampleRate * 147524751)
					   >> 4) * -1272862515;
			releaseChain(source);
			enqueueNode(source,
			            source.weight(), -1820206628);
			int mixed = 0;
			int pending = 255;
			int pass = 7;
			passLoop: while (0 != pending) {
				int bucket;
				int level;
				if (pass < 0) {
					bucket = pass & 3;
					level = -(pass >> 2);
				} else {
					bucket = pass;
					level = 0;
				}
				int mask = pending >>> bucket & 286331153;
				scanLoop: while (true) {
					if (mask == 0) {
						pass--;
						continue passLoop;
					}
					if (0 != (mask & 1)) {
						pending &= ~(1 << bucket);
						PcmStream previous = null;
						PcmStream stream = buckets[bucket];
						while (null != stream) {
							NodeCounter counter = stream.data;
							if (null != counter && counter.usage > level) {
								pending |= 1 << bucket;
								previous = stream;
								stream = stream.next;
								continue;
							}
							stream.active = true;
							int cost = stream.cost();
							mixed += cost;
							if (counter != null)
								counter.usage += cost;
							if (mixed >= 1125788887 * budgetLimit)
								break scanLoop;
							PcmStream child = stream.firstChild();
							if (null != child) {
								int parentLevel = stream.level;
								for (; child != null; child = stream.nextChild())
									enqueueNode(child, (parentLevel * child.weight()) >> 8, -834365275);
							}
							PcmStream next = stream.next;
							stream.next = null;
							if (previous == null)
								buckets[bucket] = next;
							else
								previous.next = next;
							if (null == next)
								tails[bucket] = previous;
							stream = next;
						}
					}
					bucket += 4;
					level++;
					mask >>>= 4;
				}
				break;
			}
			for (int index = 0; index < 8; index++) {
				PcmStream stream = buckets[index];
				PcmStream[] streams = buckets;
				int slot = index;
				tails[index] = null;
				streams[slot] = null;
				PcmStream next;
				for (; stream != null; stream = next) {
					next = stream.next;
					stream.next = null;
				}
			}
		}
		if (-645495803 * budget < 0)
			budget = 0;
		if (null != source)
			source.mix(is, 0, i);
		lastTime
			= (Clock.readClock(1123054001)
					  * -4475966618412604675L);
	}
/**
 * Same as reduceBudget: budget lowered and clamped at zero, source skipping value frames.
 */
final void reduceBudgetAlt(int value) {
	budget -= value * -1272862515;
	if (budget * -645495803 < 0) {
		budget = 0;
	}

	if (null != source) {
		source.skip(value);
	}
}

public final synchronized void markStalled() {
	dirty = true;
	try {
		this.onTick(-249851157);
	} catch (Exception exception) {
		this.onFailure(244995961);
		this.deadline = (Clock.readClock(1885639797) + 2000L) * -2039995295605790619L;
	}

}
protected int readCapacity() throws Exception {
	return capacity * 530173486;
}
final void renderSamplesC(int[] samples, int len) {
	int out_pos = len;
	if (stereo) {
		out_pos <<= 1;
	}

	ArrayUtil.clear(samples, 0, out_pos);
	budget -= len * -1272862515;
	if (null != source && budget * -645495803 <= 0) {
		budget += (GameClock.sampleRate * 147524751 >> 4) * -1272862515;
		releaseChain(source);
		enqueueNode(source, source.weight(), -1175321975);
		int mixed = 0;
		int pending = 255;
		int pass = 7;
		passLoop: while (0 != pending) {
			int bucket;
			int level;
			if (pass < 0) {
				bucket = pass & 3;
				level = -(pass >> 2);
			} else {
				bucket = pass;
				level = 0;
			}
			int mask = pending >>> bucket & 286331153;
			scanLoop: while (true) {
				if (mask == 0) {
					pass--;
					continue passLoop;
				}
				if (0 != (mask & 1)) {
					pending &= ~(1 << bucket);
					PcmStream previous = null;
					PcmStream stream = buckets[bucket];
					while (null != stream) {
						NodeCounter counter = stream.data;
						if (null != counter && counter.usage > level) {
							pending |= 1 << bucket;
							previous = stream;
							stream = stream.next;
							continue;
						}
						stream.active = true;
						int cost = stream.cost();
						mixed += cost;
						if (counter != null) {
							counter.usage += cost;
						}
						if (mixed >= 1125788887 * budgetLimit) {
							break scanLoop;
						}
						PcmStream child = stream.firstChild();
						if (null != child) {
							int parentLevel = stream.level;
							for (; child != null; child = stream.nextChild()) {
								enqueueNode(child, parentLevel * child.weight() >> 8, -936117995);
							}
						}
						PcmStream next = stream.next;
						stream.next = null;
						if (previous == null) {
							buckets[bucket] = next;
						} else {
							previous.next = next;
						}
						if (null == next) {
							tails[bucket] = previous;
						}
						stream = next;
					}
				}
				bucket += 4;
				level++;
				mask >>>= 4;
			}
			break;
		}

		for (int index = 0; index < 8; ++index) {
			PcmStream stream = buckets[index];
			PcmStream[] streams = buckets;
			int slot = index;
			tails[index] = null;
			streams[slot] = null;
			PcmStream next;
			for (; stream != null; stream = next) {
				next = stream.next;
				stream.next = null;
			}
		}
	}

	if (-645495803 * budget < 0) {
		budget = 0;
	}

	if (null != source) {
		source.mix(samples, 0, len);
	}

	lastTime = Clock.readClock(-740918046) * -4475966618412604675L;
}

final void renderSamplesD(int[] amples, int count) {
	int out_pos = count;
	if (stereo) {
		out_pos <<= 1;
	}

	ArrayUtil.clear(amples, 0, out_pos);
	budget -= count * -1272862515;
	if (null != source && budget * -645495803 <= 0) {
		budget += (GameClock.sampleRate * 147524751 >> 4) * -1272862515;
		releaseChain(source);
		enqueueNode(source, source.weight(), -1880043250);
		int mixed = 0;
		int pending = 255;
		int pass = 7;
		passLoop: while (0 != pending) {
			int bucket;
			int level;
			if (pass < 0) {
				bucket = pass & 3;
				level = -(pass >> 2);
			} else {
				bucket = pass;
				level = 0;
			}
			int mask = pending >>> bucket & 286331153;
			scanLoop: while (true) {
				if (mask == 0) {
					pass--;
					continue passLoop;
				}
				if (0 != (mask & 1)) {
					pending &= ~(1 << bucket);
					PcmStream previous = null;
					PcmStream stream = buckets[bucket];
					while (null != stream) {
						NodeCounter counter = stream.data;
						if (null != counter && counter.usage > level) {
							pending |= 1 << bucket;
							previous = stream;
							stream = stream.next;
							continue;
						}
						stream.active = true;
						int cost = stream.cost();
						mixed += cost;
						if (counter != null) {
							counter.usage += cost;
						}
						if (mixed >= 1125788887 * budgetLimit) {
							break scanLoop;
						}
						PcmStream child = stream.firstChild();
						if (null != child) {
							int parentLevel = stream.level;
							for (; child != null; child = stream.nextChild()) {
								enqueueNode(child, parentLevel * child.weight() >> 8, -1640288058);
							}
						}
						PcmStream next = stream.next;
						stream.next = null;
						if (previous == null) {
							buckets[bucket] = next;
						} else {
							previous.next = next;
						}
						if (null == next) {
							tails[bucket] = previous;
						}
						stream = next;
					}
				}
				bucket += 4;
				level++;
				mask >>>= 4;
			}
			break;
		}

		for (int index = 0; index < 8; ++index) {
			PcmStream stream = buckets[index];
			PcmStream[] streams = buckets;
			int slot = index;
			tails[index] = null;
			streams[slot] = null;
			PcmStream next;
			for (; stream != null; stream = next) {
				next = stream.next;
				stream.next = null;
			}
		}
	}

	if (-645495803 * budget < 0) {
		budget = 0;
	}

	if (null != source) {
		source.mix(amples, 0, count);
	}

	lastTime = Clock.readClock(-546418419) * -4475966618412604675L;
}

final void renderSamplesE(int[] samples, int count) {
	int out_pos = count;
	if (stereo) {
		out_pos <<= 1;
	}

	ArrayUtil.clear(samples, 0, out_pos);
	budget -= count * -1272862515;
	if (null != source && budget * -645495803 <= 0) {
		budget += (GameClock.sampleRate * 147524751 >> 4) * -1272862515;
		releaseChain(source);
		enqueueNode(source, source.weight(), -2000263586);
		int mixed = 0;
		int pending = 255;
		int pass = 7;
		passLoop: while (0 != pending) {
			int bucket;
			int level;
			if (pass < 0) {
				bucket = pass & 3;
				level = -(pass >> 2);
			} else {
				bucket = pass;
				level = 0;
			}
			int mask = pending >>> bucket & 286331153;
			scanLoop: while (true) {
				if (mask == 0) {
					pass--;
					continue passLoop;
				}
				if (0 != (mask & 1)) {
					pending &= ~(1 << bucket);
					PcmStream previous = null;
					PcmStream stream = buckets[bucket];
					while (null != stream) {
						NodeCounter counter = stream.data;
						if (null != counter && counter.usage > level) {
							pending |= 1 << bucket;
							previous = stream;
							stream = stream.next;
							continue;
						}
						stream.active = true;
						int cost = stream.cost();
						mixed += cost;
						if (counter != null) {
							counter.usage += cost;
						}
						if (mixed >= 1125788887 * budgetLimit) {
							break scanLoop;
						}
						PcmStream child = stream.firstChild();
						if (null != child) {
							int parentLevel = stream.level;
							for (; child != null; child = stream.nextChild()) {
								enqueueNode(child, parentLevel * child.weight() >> 8, -995244274);
							}
						}
						PcmStream next = stream.next;
						stream.next = null;
						if (previous == null) {
							buckets[bucket] = next;
						} else {
							previous.next = next;
						}
						if (null == next) {
							tails[bucket] = previous;
						}
						stream = next;
					}
				}
				bucket += 4;
				level++;
				mask >>>= 4;
			}
			break;
		}

		for (int index = 0; index < 8; ++index) {
			PcmStream stream = buckets[index];
			PcmStream[] streams = buckets;
			int slot = index;
			tails[index] = null;
			streams[slot] = null;
			PcmStream next;
			for (; stream != null; stream = next) {
				next = stream.next;
				stream.next = null;
			}
		}
	}

	if (-645495803 * budget < 0) {
		budget = 0;
	}

	if (null != source) {
		source.mix(samples, 0, count);
	}

	lastTime = Clock.readClock(-1085109390) * -4475966618412604675L;
}

/**
 * Starts with no back-off, no underrun history and a zero budget, so the first render rebuilds the
 * schedule; dirty is set so the first period check doesn't adapt. samples stays null until
 * createChannel fills it, so a bare instance never renders.
 */
protected SoundChannel() {
	try {
		budgetLimit = 670096608;
		lastTime = Clock.readClock(-141583497) * -4475966618412604675L;
		deadline = 0L;
		underrun = 0;
		carry = 0;
		lastPosition = 0;
		nextDeadline = 0L;
		dirty = true;
		budget = 0;
		buckets = new PcmStream[8];
		tails = new PcmStream[8];
	} catch (RuntimeException runtimeexception) {
		throw ExceptionWrapper.wrapException(runtimeexception,
				"co.<init>(" + ')');
	}
}

/**
 * Hook given the capacity reading at creation, after each back-off and after each growth step.
 */
protected void onFill(int size, int guard) throws Exception {
	try {
		/* empty */
	} catch (RuntimeException runtimeexception) {
		throw ExceptionWrapper.wrapException(runtimeexception,
				"co.f(" + ')');
	}
}

/**
 * Appends a stream to the bucket for its level (one bucket per 32 levels).
 */
final void enqueueNode(PcmStream node, int level, int guard) {
	try {
		// level must lie in 0 to 255 so level >> 5 stays within the eight buckets, e.g. level 100
		// goes to bucket 3; outside that range the array access throws, and the exception is
		// wrapped below.
		int bucket = level >> 5;
		PcmStream tail = tails[bucket];
		if (null == tail) {
			// Empty bucket: the node becomes its head, unless guard is -622246192 or above, which
			// throws instead.
			if (guard >= -622246192)
				throw new IllegalStateException();
			buckets[bucket] = node;
		} else {
			tail.next = node;
		}
		// The node becomes the new tail; its own next is left as it is.
		tails[bucket] = node;
		node.level = level;
	} catch (RuntimeException runtimeexception) {
		throw ExceptionWrapper.wrapException(runtimeexception,
				"co.ab(" + ')');
	}
}

/**
 * Creates the channel for the given slot (0 or 1); falls back to a plain channel if setup fails.
 */
public static final SoundChannel createChannel(SourceHost context, int index, int bufferSize) {
	// A configure method must run first, so the sampleRate reading is non-zero.
	if (0 == GameClock.sampleRate * 147524751)
		throw new IllegalStateException();
	if (index >= 0 && index < 2) {
		// Raise a too-small bufferSize to a fixed value before offset and capacity are derived
		// from it.
		if (bufferSize < -1300618877)
			bufferSize = -953165057;
		try {
			// Any Throwable during setup, including a taken slot, returns a plain SoundChannel
			// whose samples is null, so it never renders.
			SoundChannel channel = MovementHandler.loader.transformBy((byte) -9);
			channel.samples = new int[(stereo ? 2 : 1) * 256];
			channel.offset = bufferSize * -2064914731;
			channel.onPrepare(750714572);
			channel.capacity = ((bufferSize & 0xaa51b965) - 1782672176) * 1603153597;
			// Cap the capacity reading at 16384, the same limit the update methods keep.
			if (channel.capacity * -1671644011 > 16384)
				channel.capacity = -1951449088;
			channel.onFill(-1671644011 * channel.capacity, -486677798);
			// The first channel created while the ClickTypes.count reading is positive starts the
			// shared dispatcher on a one-thread scheduler, running every 10 ms with no initial
			// delay.
			if (-184301597 * ClickTypes.count > 0 && null == ChannelRegistry.dispatcher) {
				ChannelRegistry.dispatcher = new MixerTask();
				ExecutorHolder.executor = Executors.newScheduledThreadPool(1);
				ExecutorHolder.executor.scheduleAtFixedRate(ChannelRegistry.dispatcher, 0L, 10L, TimeUnit.MILLISECONDS);
			}
			if (ChannelRegistry.dispatcher != null) {
				// An occupied slot throws, which the catch turns into the fallback channel; the
				// registered channel stays in place.
				if (null != ChannelRegistry.dispatcher.channels[index])
					throw new IllegalArgumentException();
				ChannelRegistry.dispatcher.channels[index] = channel;
			}
			return channel;
		} catch (Throwable throwable) {
			return new SoundChannel();
		}
	}
	throw new IllegalArgumentException();
}

public final synchronized void markPaused(byte b) {
	try {
		dirty = true;
		try {
			this.onTick(-191421600);
		} catch (Exception exception) {
			this.onFailure(244995961);
			deadline = (Clock.readClock(-194237823) + 2000L) * -2039995295605790619L;
		}
	} catch (RuntimeException runtimeexception) {
		throw ExceptionWrapper.wrapException(runtimeexception,
				"co.ay(" + ')');
	}
}

/**
 * Same reset as releaseChain; children are handled by releaseChain itself.
 */
static final void releaseChainAlt(PcmStream pcmstream) {
	pcmstream.active = false;
	if (pcmstream.data != null)
		pcmstream.data.usage = 0;
	for (PcmStream child = pcmstream.firstChild(); null != child; child = pcmstream.nextChild())
		releaseChain(child);
}

protected void onOpen(int i) throws Exception {
	/* empty */
}

protected void onSkip(int i) throws Exception {
	/* empty */
}

protected void onShutdown() {
	/* empty */
}
}
