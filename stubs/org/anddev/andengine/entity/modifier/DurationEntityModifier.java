// Stand-in for the AndEngine GLES1 duration based entity modifiers (renders nothing).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * An entity modifier that runs for a fixed number of seconds.
 */
public abstract class DurationEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {

	/** Duration in seconds. */
	protected final float mDuration;
	/** Seconds run so far. */
	protected float mSecondsElapsed;
	/** The easing. */
	protected final IEaseFunction mEaseFunction;

	/**
	 * @param pDuration duration in seconds
	 * @param pModifierListener a listener, or null
	 * @param pEaseFunction the easing, or null for linear
	 */
	public DurationEntityModifier(final float pDuration, final IEntityModifierListener pModifierListener, final IEaseFunction pEaseFunction) {
		super(pModifierListener);
		this.mDuration = pDuration;
		this.mEaseFunction = (pEaseFunction == null) ? IEaseFunction.DEFAULT : pEaseFunction;
	}

	@Override
	public float getDuration() {
		return this.mDuration;
	}

	@Override
	public void reset() {
		super.reset();
		this.mSecondsElapsed = 0;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onManagedInitialize(pItem);
			this.onModifierStarted(pItem);
		}
		final float step = Math.max(0, Math.min(this.mDuration - this.mSecondsElapsed, pSecondsElapsed));
		this.mSecondsElapsed += step;
		this.onManagedUpdate(pItem, this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration));
		if (this.mSecondsElapsed >= this.mDuration) {
			this.onModifierFinished(pItem);
		}
		return step;
	}

	/**
	 * Called on the first update, before {@link #onManagedUpdate(IEntity, float)}.
	 * @param pItem the entity
	 */
	protected abstract void onManagedInitialize(IEntity pItem);

	/**
	 * Called on every update.
	 * @param pItem the entity
	 * @param pPercentageDone 0 at the start, 1 at the end (after easing)
	 */
	protected abstract void onManagedUpdate(IEntity pItem, float pPercentageDone);
}
