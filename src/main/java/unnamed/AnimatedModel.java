/*
 * Keeps per-instance animation state that is re-resolved from the animationDef tile, and tracks
 * two sound-mixer streams for each instance. refreshAnimation, applyAnimation and syncAnimation
 * each resolve the current variant of animationDef and copy its fields into this instance. Each of
 * them removes secondaryModel from SourceHost.soundMixer when the resolved id changes. The static
 * animationList collects instances, and releaseAll, releaseAllModels and releaseAllEntries each
 * walk it, remove both streams from the mixer and then clear the list.
 */
package unnamed;

public final class AnimatedModel extends Node3
{
	int ownerId;
	int flags;
	public static final int MAX_POINTS = 80;
	/**
	 * Mixer stream that only the static release methods remove, and they null it afterwards.
	 */
	PcmSampleStream primaryModel;
	int sequenceFrame;
	int sequenceCycle;
	int animationFrame;
	int animationId;
	int animationSpeed;
	int animationLength;
	int visibleFlag;
	/**
	 * Mixer stream that is dropped whenever the resolved animation id changes, and also by the
	 * release methods.
	 */
	PcmSampleStream secondaryModel;
	/**
	 * Queue of tracked instances shared by every release method, each of which empties it after
	 * releasing streams.
	 */
	static NodeQueue animationList = new NodeQueue();
	int[] animationFrames;
	SceneTile animationDef;
	static Archive itemDefs;
	int sequenceTick;

	/**
	 * Takes a snapshot of the id before resolving, so the check below can tell whether the
	 * resolved variant changed. When resolveImpostor returns null, every animation field falls
	 * back to its reset value and the frame list becomes null.
	 */
	void refreshAnimation() {
		int previousId = -731474443 * this.animationId;
		SceneTile resolved = this.animationDef.resolveImpostor((byte)1);
		if(resolved != null) {
			this.animationId = resolved.ambientSoundId * 149772515;
			this.animationFrame = 1675643264 * resolved.ambientSoundRange;
			this.animationLength = -1596080751 * resolved.ambientSoundInterval;
			this.animationSpeed = resolved.varbitId * 797500023;
			this.animationFrames = resolved.altIds;
		} else {
			this.animationId = -691252829;
			this.animationFrame = 0;
			this.animationLength = 0;
			this.animationSpeed = 0;
			this.animationFrames = null;
		}

		// Only an id change stops the old secondary stream, so re-resolving to the same id leaves
		// it playing. Nulling the field keeps a later call from removing the same stream again.
		if(-731474443 * this.animationId != previousId && null != this.secondaryModel) {
			SourceHost.soundMixer.removeStream(this.secondaryModel);
			this.secondaryModel = null;
		}

	}

	/**
	 * Runs the same resolve-and-copy sequence as refreshAnimation inside a wrapper that rethrows
	 * any RuntimeException through ExceptionWrapper with a location tag. A check of 490189491
	 * throws IllegalStateException once a variant resolves, or once the id changes.
	 */
	void applyAnimation(int check) {
		try {
			int previousId = -731474443 * this.animationId;
			SceneTile resolved = this.animationDef.resolveImpostor((byte)-107);
			if(resolved != null) {
				if(check == 490189491) {
					throw new IllegalStateException();
				}

				this.animationId = resolved.ambientSoundId * 149772515;
				this.animationFrame = 1675643264 * resolved.ambientSoundRange;
				this.animationLength = -1596080751 * resolved.ambientSoundInterval;
				this.animationSpeed = resolved.varbitId * 797500023;
				this.animationFrames = resolved.altIds;
			} else {
				this.animationId = -691252829;
				this.animationFrame = 0;
				this.animationLength = 0;
				this.animationSpeed = 0;
				this.animationFrames = null;
			}

			if(-731474443 * this.animationId != previousId) {
				if(check == 490189491) {
					throw new IllegalStateException();
				}

				if(null != this.secondaryModel) {
					SourceHost.soundMixer.removeStream(this.secondaryModel);
					this.secondaryModel = null;
				}
			}

		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "be.f(" + ')');
		}
	}

	/**
	 * Streams are removed from the mixer before animationList.clear(), because once the list is
	 * cleared the instances can no longer be reached through it.
	 */
	static void releaseAll() {
		AnimatedModel model = (AnimatedModel)animationList.first();

		for(; null != model; model = (AnimatedModel)animationList.next()) {
			if(null != model.secondaryModel) {
				SourceHost.soundMixer.removeStream(model.secondaryModel);
				model.secondaryModel = null;
			}

			if(model.primaryModel != null) {
				SourceHost.soundMixer.removeStream(model.primaryModel);
				model.primaryModel = null;
			}
		}

		animationList.clear();
	}

	/**
	 * Performs the same walk and clear as releaseAll.
	 */
	static void releaseAllModels() {
		AnimatedModel model = (AnimatedModel)animationList.first();

		for(; null != model; model = (AnimatedModel)animationList.next()) {
			if(null != model.secondaryModel) {
				SourceHost.soundMixer.removeStream(model.secondaryModel);
				model.secondaryModel = null;
			}

			if(model.primaryModel != null) {
				SourceHost.soundMixer.removeStream(model.primaryModel);
				model.primaryModel = null;
			}
		}

		animationList.clear();
	}

	AnimatedModel() {
	}

	/**
	 * Follows the same steps as refreshAnimation.
	 */
	void syncAnimation() {
		int previousId = -731474443 * this.animationId;
		SceneTile resolved = this.animationDef.resolveImpostor((byte)-123);
		if(resolved != null) {
			this.animationId = resolved.ambientSoundId * 149772515;
			this.animationFrame = 1675643264 * resolved.ambientSoundRange;
			this.animationLength = -1596080751 * resolved.ambientSoundInterval;
			this.animationSpeed = resolved.varbitId * 797500023;
			this.animationFrames = resolved.altIds;
		} else {
			this.animationId = -691252829;
			this.animationFrame = 0;
			this.animationLength = 0;
			this.animationSpeed = 0;
			this.animationFrames = null;
		}

		if(-731474443 * this.animationId != previousId && null != this.secondaryModel) {
			SourceHost.soundMixer.removeStream(this.secondaryModel);
			this.secondaryModel = null;
		}

	}

	/**
	 * Performs the same walk and clear as releaseAll.
	 */
	static void releaseAllEntries() {
		AnimatedModel model = (AnimatedModel)animationList.first();

		for(; null != model; model = (AnimatedModel)animationList.next()) {
			if(null != model.secondaryModel) {
				SourceHost.soundMixer.removeStream(model.secondaryModel);
				model.secondaryModel = null;
			}

			if(model.primaryModel != null) {
				SourceHost.soundMixer.removeStream(model.primaryModel);
				model.primaryModel = null;
			}
		}

		animationList.clear();
	}
	
	static final int FLAG_MASK = 4;
}
