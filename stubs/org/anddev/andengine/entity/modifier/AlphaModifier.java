// Stand-in for the AndEngine GLES1 class AlphaModifier (renders nothing).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Fades the alpha of an entity.
 */
public class AlphaModifier extends SingleValueSpanEntityModifier {

	/**
	 * @param pDuration duration in seconds
	 * @param pFromAlpha start value
	 * @param pToAlpha end value
	 */
	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration, pFromAlpha, pToAlpha, null, IEaseFunction.DEFAULT);
	}

	/**
	 * Copy constructor: same values and listeners, not started.
	 * @param pModifier the modifier to copy
	 */
	protected AlphaModifier(final AlphaModifier pModifier) {
		super(pModifier);
	}

	@Override
	public AlphaModifier deepCopy() {
		return new AlphaModifier(this);
	}

	@Override
	protected void onSetInitialValue(final IEntity pEntity, final float pValue) {
		pEntity.setAlpha(pValue);
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone, final float pValue) {
		pEntity.setAlpha(pValue);
	}
}
