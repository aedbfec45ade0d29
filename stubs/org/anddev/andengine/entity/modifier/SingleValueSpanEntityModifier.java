// Stand-in for the AndEngine GLES1 class SingleValueSpanEntityModifier (renders nothing).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves one value from a start to an end value over the duration.
 */
public abstract class SingleValueSpanEntityModifier extends DurationEntityModifier {

	/** Start value. */
	protected final float mFromValue;
	/** End value. */
	protected final float mToValue;

	/**
	 * @param pDuration duration in seconds
	 * @param pFromValue start value
	 * @param pToValue end value
	 * @param pModifierListener a listener, or null
	 * @param pEaseFunction the easing, or null for linear
	 */
	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue, final IEntityModifierListener pModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pModifierListener, pEaseFunction);
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
	}

	/**
	 * Copy constructor: same values and listeners, not started.
	 * @param pModifier the modifier to copy
	 */
	protected SingleValueSpanEntityModifier(final SingleValueSpanEntityModifier pModifier) {
		this(pModifier.mDuration, pModifier.mFromValue, pModifier.mToValue, null, pModifier.mEaseFunction);
		pModifier.copyListenersTo(this);
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		this.onSetInitialValue(pItem, this.mFromValue);
	}

	@Override
	protected void onManagedUpdate(final IEntity pItem, final float pPercentageDone) {
		this.onSetValue(pItem, pPercentageDone, this.mFromValue + (this.mToValue - this.mFromValue) * pPercentageDone);
	}

	/**
	 * @param pEntity the entity
	 * @param pValue the start value
	 */
	protected abstract void onSetInitialValue(IEntity pEntity, float pValue);

	/**
	 * @param pEntity the entity
	 * @param pPercentageDone 0 at the start, 1 at the end
	 * @param pValue the current value
	 */
	protected abstract void onSetValue(IEntity pEntity, float pPercentageDone, float pValue);
}
