// Stand-in for the AndEngine GLES1 class SequenceEntityModifier (renders nothing).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

/**
 * Runs several modifiers one after the other; time left over by one goes to the next.
 */
public class SequenceEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {

	/** The modifiers in order. */
	private final IEntityModifier[] mModifiers;
	/** Index of the running modifier. */
	private int mCurrentIndex;

	/**
	 * @param pModifiers the modifiers in order
	 */
	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		super(null);
		this.mModifiers = pModifiers;
	}

	@Override
	public SequenceEntityModifier deepCopy() {
		final IEntityModifier[] copies = new IEntityModifier[this.mModifiers.length];
		for (int i = 0; i < copies.length; i++) {
			copies[i] = this.mModifiers[i].deepCopy();
		}
		final SequenceEntityModifier copy = new SequenceEntityModifier(copies);
		this.copyListenersTo(copy);
		return copy;
	}

	/** @return the sum of the durations of the modifiers */
	@Override
	public float getDuration() {
		float duration = 0;
		for (final IEntityModifier modifier : this.mModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
		for (final IEntityModifier modifier : this.mModifiers) {
			modifier.reset();
		}
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pItem);
		}
		float remaining = pSecondsElapsed;
		while (this.mCurrentIndex < this.mModifiers.length) {
			final IEntityModifier current = this.mModifiers[this.mCurrentIndex];
			remaining -= current.onUpdate(remaining, pItem);
			if (!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
			if (remaining <= 0 && this.mCurrentIndex < this.mModifiers.length) {
				break;
			}
		}
		if (this.mCurrentIndex >= this.mModifiers.length) {
			this.onModifierFinished(pItem);
		}
		return pSecondsElapsed - remaining;
	}
}
