// Stand-in for the AndEngine GLES1 class TripleValueSpanEntityModifier (renders nothing).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves three values (A, B, C) from their start to their end values over the duration.
 */
public abstract class TripleValueSpanEntityModifier extends DurationEntityModifier {

	/** Start of value A. */
	private final float mFromValueA;
	/** End of value A. */
	private final float mToValueA;
	/** Start of value B. */
	private final float mFromValueB;
	/** End of value B. */
	private final float mToValueB;
	/** Start of value C. */
	private final float mFromValueC;
	/** End of value C. */
	private final float mToValueC;

	/**
	 * @param pDuration duration in seconds
	 * @param pFromValueA start of A
	 * @param pToValueA end of A
	 * @param pFromValueB start of B
	 * @param pToValueB end of B
	 * @param pFromValueC start of C
	 * @param pToValueC end of C
	 * @param pModifierListener a listener, or null
	 * @param pEaseFunction the easing, or null for linear
	 */
	public TripleValueSpanEntityModifier(final float pDuration, final float pFromValueA, final float pToValueA, final float pFromValueB, final float pToValueB, final float pFromValueC, final float pToValueC, final IEntityModifierListener pModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pModifierListener, pEaseFunction);
		this.mFromValueA = pFromValueA;
		this.mToValueA = pToValueA;
		this.mFromValueB = pFromValueB;
		this.mToValueB = pToValueB;
		this.mFromValueC = pFromValueC;
		this.mToValueC = pToValueC;
	}

	/**
	 * Copy constructor: same values and listeners, not started.
	 * @param pModifier the modifier to copy
	 */
	protected TripleValueSpanEntityModifier(final TripleValueSpanEntityModifier pModifier) {
		this(pModifier.mDuration, pModifier.mFromValueA, pModifier.mToValueA, pModifier.mFromValueB, pModifier.mToValueB, pModifier.mFromValueC, pModifier.mToValueC, null, pModifier.mEaseFunction);
		pModifier.copyListenersTo(this);
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		this.onSetInitialValues(pItem, this.mFromValueA, this.mFromValueB, this.mFromValueC);
	}

	@Override
	protected void onManagedUpdate(final IEntity pItem, final float pPercentageDone) {
		this.onSetValues(pItem, pPercentageDone,
				this.mFromValueA + (this.mToValueA - this.mFromValueA) * pPercentageDone,
				this.mFromValueB + (this.mToValueB - this.mFromValueB) * pPercentageDone,
				this.mFromValueC + (this.mToValueC - this.mFromValueC) * pPercentageDone);
	}

	/**
	 * @param pEntity the entity
	 * @param pValueA start of A
	 * @param pValueB start of B
	 * @param pValueC start of C
	 */
	protected abstract void onSetInitialValues(IEntity pEntity, float pValueA, float pValueB, float pValueC);

	/**
	 * @param pEntity the entity
	 * @param pPercentageDone 0 at the start, 1 at the end
	 * @param pValueA current A
	 * @param pValueB current B
	 * @param pValueC current C
	 */
	protected abstract void onSetValues(IEntity pEntity, float pPercentageDone, float pValueA, float pValueB, float pValueC);
}
