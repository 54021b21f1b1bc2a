/*
 * Builds the frame table for one group of an index archive and answers per-frame visibility
 * queries. Each frame file names its skeleton in its first two bytes; the constructor decodes each
 * distinct skeleton once and shares it among frames through a local queue, reading skeleton bytes
 * from a second archive. Two static helpers are also included: one sets ClassLookup.archive, the
 * other looks up a String in a NodeTable and falls back to a default.
 */
package unnamed;

import net.runelite.rs.api.RSAnimation;
import net.runelite.rs.api.RSFrames;

public class AnimationSet extends Definition implements RSFrames {
	static Thread loaderThread;
	static CacheEntry2[] sharedCaches;

	public boolean isFrameVisible(int frame, int extra) {
		try {
			return this.frames[frame].visible;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "en.m(" + ')');
		}
	}

	FrameSet[] frames;

	public boolean isVisible(int frame) {
		return this.frames[frame].visible;
	}

	public AnimationSet(Archive indexArchive, Archive dataArchive, int group, boolean frameFilesMissing) {
		try {
			NodeQueue queue = new NodeQueue();
			// Frames are stored by file id, not by position in ids, so every id must be below the
			// file count or the store throws.
			this.frames = new FrameSet[indexArchive.getFileCount(group, 1902997950)];
			int[] ids = indexArchive.getFileIds(group, (byte) 91);
			for (int k = 0; k < ids.length; k++) {
				byte[] data = indexArchive.getFile(group, ids[k], 1938821444);
				Skeleton skeleton = null;
				// The first two bytes of each frame file hold its skeleton id
				int id = (data[0] & 0xFF) << 8 | data[1] & 0xFF;
				// The queue lives only for this constructor, so frames sharing a skeleton reuse
				// one decoded Skeleton, but separate AnimationSet instances decode it again.
				for (Skeleton candidate = (Skeleton) queue.first(); null != candidate; candidate = (Skeleton) queue
						.next()) {
					if (candidate.skeletonId * -1634889691 == id) {
						skeleton = candidate;
						break;
					}
				}
				if (null == skeleton) {
					byte[] skeletonData;
					// The flag picks the archive layout: true reads file id of group 0, false
					// reads file 0 of group id.
					if (frameFilesMissing) {
						skeletonData = dataArchive.getFile(0, id, -755739011);
					} else {
						skeletonData = dataArchive.getFile(id, 0, -755739011);
					}
					skeleton = new Skeleton(id, skeletonData);
					queue.add(skeleton);
				}
				this.frames[ids[k]] = new FrameSet(data, skeleton);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "en.<init>(" + ')');
		}
	}

	public static void setArchive(Archive archive, int i) {
		try {
			ClassLookup.archive = archive;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "en.m(" + ')');
		}
	}

	@Override
	public RSAnimation[] getFrames() {
		return frames;
	}

	/**
	 * Returns defaultValue when the table is null or has no node for key, except when mode equals
	 * the tested constant, which throws IllegalStateException instead; a found node's value is
	 * cast to String.
	 */
	static String lookupString(NodeTable table, int key, String defaultValue, int mode) {
		try {
			if (null == table) {
				if (mode == -1337815209) throw new IllegalStateException();
				return defaultValue;
			}
			Node node = (Node) table.getByKey(key);
			if (node == null) {
				if (mode == -1337815209) throw new IllegalStateException();
				return defaultValue;
			}
			return (String) node.value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "en.f(" + ')');
		}
	}

}
