/*
 * Mixes a set of child PCM streams into one output and runs timed slots at exact sample positions
 * inside each buffer. Every mix or skip call works through the request in chunks: it mixes or
 * advances the children up to the earliest slot's due time, rebases slot times so that point is
 * zero, then updates the due slot and either removes it or reinserts it by due time. sampleOffset
 * and nextDueTime carry the progress toward the next due slot from one call to the next. The
 * public methods that change streams or mix are synchronized on the mixer, so stream changes never
 * interleave with a mix pass.
 */
package unnamed;

import net.runelite.rs.api.RSPcmStream;
import net.runelite.rs.api.RSPcmStreamMixer;

public class PcmStreamMixer extends PcmStream implements RSPcmStreamMixer {
	/**
	 * Child streams, each mixed or advanced by the same number of samples.
	 */
	NodeQueue streams;
	/**
	 * Timed slots in ascending dueTime order, earliest first.
	 */
	NodeQueue slots;
	/**
	 * Samples consumed since the last rebase; slot due times are measured from that rebase point.
	 */
	int sampleOffset;
	/**
	 * Due time of the first slot, or -1 when no slot is queued.
	 */
	int nextDueTime;

	public PcmStreamMixer() {
		this.streams = new NodeQueue();
		this.slots = new NodeQueue();
		this.sampleOffset = 0;
		this.nextDueTime = -1;
	}

	@Override
	protected PcmStream nextSubStream() {
		// Continues the walk over streams from the queue's own cursor, so it only follows
		// getFirstStream or getHeadStream; writeStreams and skipAllSamples move that cursor too.
		return (PcmStream)this.streams.next();
	}

	// Mixes in chunks, waking the earliest slot each time its due time is reached.
	@Override
	public final synchronized void mixIntoBuffer(final int[] buf, int pos, int remaining) {
		do {
			if (this.nextDueTime < 0) {
				this.writeStreams(buf, pos, remaining);
				return;
			}
			// The comparison is strict, so when the due time lands exactly at the end of the
			// request, the slot still runs within this call.
			if (this.sampleOffset + remaining < this.nextDueTime) {
				this.sampleOffset += remaining;
				this.writeStreams(buf, pos, remaining);
				return;
			}
			// Example: remaining 100, offset 0, due 30: 30 samples are mixed at pos, then pos
			// moves by 30 and 70 remain; the rebase sets the due time to 0, and a slot returning
			// 50 is reinserted at 50.
			final int step = this.nextDueTime - this.sampleOffset;
			this.writeStreams(buf, pos, step);
			pos += step;
			remaining -= step;
			this.sampleOffset += step;
			this.rebaseSlotsNow();
			final PcmSlot pcmSlot = (PcmSlot)this.slots.first();
			// The slot's own lock is held while its update runs and while its dueTime is
			// rewritten.
			synchronized (pcmSlot) {
				final int dueTime = pcmSlot.update(this);
				// A negative result retires the slot; a result of 0 makes the next pass fire the
				// slot again at the same sample position.
				if (dueTime < 0) {
					pcmSlot.dueTime = 0;
					this.removeSlot(pcmSlot);
				}
				else {
					pcmSlot.dueTime = dueTime;
					// The search starts at the node after this slot, which is enough because this
					// slot was first and every other slot is at 0 or later after the rebase.
					this.insertSlot(pcmSlot.next, pcmSlot);
				}
			}
		}while (remaining != 0);
	}

	@Override
	protected PcmStream getFirstStream() {
		return (PcmStream)this.streams.first();
	}

	/**
	 * Same as rebaseSlotsNow; the chunking loops call only rebaseSlotsNow.
	 */
	void rebaseSlotTimes() {
		if (this.sampleOffset > 0) {
			for (PcmSlot pcmSlot = (PcmSlot)this.slots.first(); pcmSlot != null; pcmSlot = (PcmSlot)this.slots.next()) {
				pcmSlot.dueTime -= this.sampleOffset;
			}
			this.nextDueTime -= this.sampleOffset;
			this.sampleOffset = 0;
		}
	}

	@Override
	protected int getPendingSamples() {
		// The mixer holds no samples of its own, so it reports 0.
		return 0;
	}

	void rebaseSlots() {
		if (this.sampleOffset > 0) {
			for (PcmSlot pcmSlot = (PcmSlot)this.slots.first(); pcmSlot != null; pcmSlot = (PcmSlot)this.slots.next()) {
				pcmSlot.dueTime -= this.sampleOffset;
			}
			this.nextDueTime -= this.sampleOffset;
			this.sampleOffset = 0;
		}
	}

	@Override
	public final synchronized void advance(int n) {
		do {
			if (this.nextDueTime < 0) {
				this.skipAllSamples(n);
				return;
			}
			if (this.sampleOffset + n < this.nextDueTime) {
				this.sampleOffset += n;
				this.skipAllSamples(n);
				return;
			}
			final int step = this.nextDueTime - this.sampleOffset;
			this.skipAllSamples(step);
			n -= step;
			this.sampleOffset += step;
			this.rebaseSlotsNow();
			final PcmSlot pcmSlot = (PcmSlot)this.slots.first();
			synchronized (pcmSlot) {
				final int dueTime = pcmSlot.update(this);
				if (dueTime < 0) {
					pcmSlot.dueTime = 0;
					this.removeSlot(pcmSlot);
				}
				else {
					pcmSlot.dueTime = dueTime;
					this.insertSlot(pcmSlot.next, pcmSlot);
				}
			}
		}while (n != 0);
	}

	/**
	 * Unlinks the stream from whatever queue holds it; under the mixer lock, so never mid-mix.
	 */
	public final synchronized void removeStream(final PcmStream pcmStream) {
		pcmStream.unlink();
	}

	void skipStreams(final int n) {
		for (PcmStream pcmStream = (PcmStream)this.streams.first(); pcmStream != null; pcmStream = (PcmStream)this.streams.next()) {
			pcmStream.advanceByCount(n);
		}
	}

	// Keeps the slots ordered by due time.
	void insertSlot(Node3 node, final PcmSlot pcmSlot) {
		// Walks past every slot due at or before this one, so among equal due times the newer slot
		// runs last.
		while (node != this.slots.sentinel && ((PcmSlot)node).dueTime <= pcmSlot.dueTime) {
			node = node.next;
		}
		NodeQueue.insertBefore(pcmSlot, node);
		// Read from the first real node after the insert, so nextDueTime always matches the head
		// of the queue.
		this.nextDueTime = ((PcmSlot)this.slots.sentinel.next).dueTime;
	}

	void removeSlot(final PcmSlot pcmSlot) {
		pcmSlot.unlink();
		// release runs after unlinking; an empty queue then sets nextDueTime back to -1, which
		// puts the loops into plain mixing.
		pcmSlot.release();
		final Node3 first = this.slots.sentinel.next;
		if (first == this.slots.sentinel) {
			this.nextDueTime = -1;
		}
		else {
			this.nextDueTime = ((PcmSlot)first).dueTime;
		}
	}

	@Override
	protected PcmStream getHeadStream() {
		return (PcmStream)this.streams.first();
	}

	void rebaseTimes() {
		if (this.sampleOffset > 0) {
			for (PcmSlot pcmSlot = (PcmSlot)this.slots.first(); pcmSlot != null; pcmSlot = (PcmSlot)this.slots.next()) {
				pcmSlot.dueTime -= this.sampleOffset;
			}
			this.nextDueTime -= this.sampleOffset;
			this.sampleOffset = 0;
		}
	}

	@Override
	public final synchronized void mixInto(final int[] array, int pos, int remaining) {
		do {
			if (this.nextDueTime < 0) {
				this.writeStreams(array, pos, remaining);
				return;
			}
			if (this.sampleOffset + remaining < this.nextDueTime) {
				this.sampleOffset += remaining;
				this.writeStreams(array, pos, remaining);
				return;
			}
			final int step = this.nextDueTime - this.sampleOffset;
			this.writeStreams(array, pos, step);
			pos += step;
			remaining -= step;
			this.sampleOffset += step;
			this.rebaseSlotsNow();
			final PcmSlot pcmSlot = (PcmSlot)this.slots.first();
			synchronized (pcmSlot) {
				final int dueTime = pcmSlot.update(this);
				if (dueTime < 0) {
					pcmSlot.dueTime = 0;
					this.removeSlot(pcmSlot);
				}
				else {
					pcmSlot.dueTime = dueTime;
					this.insertSlot(pcmSlot.next, pcmSlot);
				}
			}
		}while (remaining != 0);
	}

	// Shifts the slot due times back by the samples consumed so far.
	void rebaseSlotsNow() {
		// With sampleOffset at 0 there is nothing to shift, so times are left unchanged.
		if (this.sampleOffset > 0) {
			for (PcmSlot pcmSlot = (PcmSlot)this.slots.first(); pcmSlot != null; pcmSlot = (PcmSlot)this.slots.next()) {
				pcmSlot.dueTime -= this.sampleOffset;
			}
			this.nextDueTime -= this.sampleOffset;
			this.sampleOffset = 0;
		}
	}

	@Override
	public final synchronized void advanceByCount(int n) {
		do {
			if (this.nextDueTime < 0) {
				this.skipAllSamples(n);
				return;
			}
			if (this.sampleOffset + n < this.nextDueTime) {
				this.sampleOffset += n;
				this.skipAllSamples(n);
				return;
			}
			final int step = this.nextDueTime - this.sampleOffset;
			this.skipAllSamples(step);
			n -= step;
			this.sampleOffset += step;
			this.rebaseSlotsNow();
			final PcmSlot pcmSlot = (PcmSlot)this.slots.first();
			synchronized (pcmSlot) {
				final int dueTime = pcmSlot.update(this);
				if (dueTime < 0) {
					pcmSlot.dueTime = 0;
					this.removeSlot(pcmSlot);
				}
				else {
					pcmSlot.dueTime = dueTime;
					this.insertSlot(pcmSlot.next, pcmSlot);
				}
			}
		}while (n != 0);
	}

	/**
	 * Each child stream mixes the same span of the buffer.
	 */
	void writeStreams(final int[] buffer, final int pos, final int length) {
		for (PcmStream pcmStream = (PcmStream)this.streams.first(); pcmStream != null; pcmStream = (PcmStream)this.streams.next()) {
			pcmStream.mix(buffer, pos, length);
		}
	}

	/**
	 * Same as addStream.
	 */
	public final synchronized void appendStream(final PcmStream pcmStream) {
		this.streams.add(pcmStream);
	}

	public final synchronized void addStreamLast(final PcmStream pcmStream) {
		this.streams.add(pcmStream);
	}

	/**
	 * Same as removeStream.
	 */
	public final synchronized void detachStream(final PcmStream pcmStream) {
		pcmStream.unlink();
	}

	public final synchronized void dropStream(final PcmStream pcmStream) {
		pcmStream.unlink();
	}

	/**
	 * Same as insertSlot, which is the one the loops call.
	 */
	void insertSlotOrdered(Node3 node, final PcmSlot pcmSlot) {
		while (node != this.slots.sentinel && ((PcmSlot)node).dueTime <= pcmSlot.dueTime) {
			node = node.next;
		}
		NodeQueue.insertBefore(pcmSlot, node);
		this.nextDueTime = ((PcmSlot)this.slots.sentinel.next).dueTime;
	}

	/**
	 * Same as removeSlot, which is the one the loops call.
	 */
	void unlinkSlot(final PcmSlot pcmSlot) {
		pcmSlot.unlink();
		pcmSlot.release();
		final Node3 first = this.slots.sentinel.next;
		if (first == this.slots.sentinel) {
			this.nextDueTime = -1;
		}
		else {
			this.nextDueTime = ((PcmSlot)first).dueTime;
		}
	}

	@Override
	public final synchronized void mixSamples(final int[] array, int pos, int remaining) {
		do {
			if (this.nextDueTime < 0) {
				this.writeStreams(array, pos, remaining);
				return;
			}
			if (this.sampleOffset + remaining < this.nextDueTime) {
				this.sampleOffset += remaining;
				this.writeStreams(array, pos, remaining);
				return;
			}
			final int step = this.nextDueTime - this.sampleOffset;
			this.writeStreams(array, pos, step);
			pos += step;
			remaining -= step;
			this.sampleOffset += step;
			this.rebaseSlotsNow();
			final PcmSlot pcmSlot = (PcmSlot)this.slots.first();
			synchronized (pcmSlot) {
				final int dueTime = pcmSlot.update(this);
				if (dueTime < 0) {
					pcmSlot.dueTime = 0;
					this.removeSlot(pcmSlot);
				}
				else {
					pcmSlot.dueTime = dueTime;
					this.insertSlot(pcmSlot.next, pcmSlot);
				}
			}
		}while (remaining != 0);
	}

	void insertSlotSorted(Node3 node, final PcmSlot pcmSlot) {
		while (node != this.slots.sentinel && ((PcmSlot)node).dueTime <= pcmSlot.dueTime) {
			node = node.next;
		}
		NodeQueue.insertBefore(pcmSlot, node);
		this.nextDueTime = ((PcmSlot)this.slots.sentinel.next).dueTime;
	}

	/**
	 * Adds the stream to the end of the queue under the mixer lock, so it is picked up on the next
	 * pass.
	 */
	public final synchronized void addStream(final PcmStream pcmStream) {
		this.streams.add(pcmStream);
	}

	/**
	 * Called by the skipping loops; advances every child by n without writing any samples.
	 */
	void skipAllSamples(final int n) {
		for (PcmStream pcmStream = (PcmStream)this.streams.first(); pcmStream != null; pcmStream = (PcmStream)this.streams.next()) {
			pcmStream.advanceByCount(n);
		}
	}

	@Override
	protected int getBufferedCount() {
		return 0;
	}

	@Override
	public final synchronized void skipSamples(int n) {
		do {
			if (this.nextDueTime < 0) {
				this.skipAllSamples(n);
				return;
			}
			if (this.sampleOffset + n < this.nextDueTime) {
				this.sampleOffset += n;
				this.skipAllSamples(n);
				return;
			}
			final int step = this.nextDueTime - this.sampleOffset;
			this.skipAllSamples(step);
			n -= step;
			this.sampleOffset += step;
			this.rebaseSlotsNow();
			final PcmSlot pcmSlot = (PcmSlot)this.slots.first();
			synchronized (pcmSlot) {
				final int dueTime = pcmSlot.update(this);
				if (dueTime < 0) {
					pcmSlot.dueTime = 0;
					this.removeSlot(pcmSlot);
				}
				else {
					pcmSlot.dueTime = dueTime;
					this.insertSlot(pcmSlot.next, pcmSlot);
				}
			}
		}while (n != 0);
	}

	@Override
	public final synchronized void fillBuffer(final int[] array, int pos, int remaining) {
		do {
			if (this.nextDueTime < 0) {
				this.writeStreams(array, pos, remaining);
				return;
			}
			if (this.sampleOffset + remaining < this.nextDueTime) {
				this.sampleOffset += remaining;
				this.writeStreams(array, pos, remaining);
				return;
			}
			final int step = this.nextDueTime - this.sampleOffset;
			this.writeStreams(array, pos, step);
			pos += step;
			remaining -= step;
			this.sampleOffset += step;
			this.rebaseSlotsNow();
			final PcmSlot pcmSlot = (PcmSlot)this.slots.first();
			synchronized (pcmSlot) {
				final int dueTime = pcmSlot.update(this);
				if (dueTime < 0) {
					pcmSlot.dueTime = 0;
					this.removeSlot(pcmSlot);
				}
				else {
					pcmSlot.dueTime = dueTime;
					this.insertSlot(pcmSlot.next, pcmSlot);
				}
			}
		}while (remaining != 0);
	}

	/**
	 * Same as writeStreams.
	 */
	void mixAllStreams(final int[] buffer, final int pos, final int length) {
		for (PcmStream pcmStream = (PcmStream)this.streams.first(); pcmStream != null; pcmStream = (PcmStream)this.streams.next()) {
			pcmStream.mix(buffer, pos, length);
		}
	}

	@Override
	protected int getLoopCount() {
		return 0;
	}

	@Override
	public final synchronized void advanceSamples(int n) {
		do {
			if (this.nextDueTime < 0) {
				this.skipAllSamples(n);
				return;
			}
			if (this.sampleOffset + n < this.nextDueTime) {
				this.sampleOffset += n;
				this.skipAllSamples(n);
				return;
			}
			final int step = this.nextDueTime - this.sampleOffset;
			this.skipAllSamples(step);
			n -= step;
			this.sampleOffset += step;
			this.rebaseSlotsNow();
			final PcmSlot pcmSlot = (PcmSlot)this.slots.first();
			synchronized (pcmSlot) {
				final int dueTime = pcmSlot.update(this);
				if (dueTime < 0) {
					pcmSlot.dueTime = 0;
					this.removeSlot(pcmSlot);
				}
				else {
					pcmSlot.dueTime = dueTime;
					this.insertSlot(pcmSlot.next, pcmSlot);
				}
			}
		}while (n != 0);
	}

	@Override
	protected PcmStream getNextStream() {
		return (PcmStream)this.streams.next();
	}

	/**
	 * Same as skipAllSamples.
	 */
	void skipSubStreams(final int n) {
		for (PcmStream pcmStream = (PcmStream)this.streams.first(); pcmStream != null; pcmStream = (PcmStream)this.streams.next()) {
			pcmStream.advanceByCount(n);
		}
	}

	void advanceStreams(final int n) {
		for (PcmStream pcmStream = (PcmStream)this.streams.first(); pcmStream != null; pcmStream = (PcmStream)this.streams.next()) {
			pcmStream.advanceByCount(n);
		}
	}

	@Override
	protected int getFrameCount() {
		return 0;
	}

	void advanceSubStreams(final int n) {
		for (PcmStream pcmStream = (PcmStream)this.streams.first(); pcmStream != null; pcmStream = (PcmStream)this.streams.next()) {
			pcmStream.advanceByCount(n);
		}
	}

	void skipStreamSamples(final int n) {
		for (PcmStream pcmStream = (PcmStream)this.streams.first(); pcmStream != null; pcmStream = (PcmStream)this.streams.next()) {
			pcmStream.advanceByCount(n);
		}
	}

	@Override
	protected PcmStream getNextSubStream() {
		return (PcmStream)this.streams.next();
	}

	@Override
	protected PcmStream nextStream() {
		return (PcmStream)this.streams.next();
	}

	@Override
	public void addSubStream(final RSPcmStream rsPcmStream) {
		this.addStream((PcmStream)rsPcmStream);
	}
}
