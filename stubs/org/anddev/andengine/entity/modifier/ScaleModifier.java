// Stand-in for the AndEngine GLES1 class ScaleModifier (renders nothing).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Scales an entity (both axes).
 */
public class ScaleModifier extends SingleValueSpanEntityModifier {

	/**
	 * @param pDuration duration in seconds
	 * @param pFromScale start value
	 * @param pToScale end value
	 */
	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration, pFromScale, pToScale, null, IEaseFunction.DEFAULT);
	}

	/**
	 * Copy constructor: same values and listeners, not started.
	 * @param pModifier the modifier to copy
	 */
	protected ScaleModifier(final ScaleModifier pModifier) {
		super(pModifier);
	}

	@Override
	public ScaleModifier deepCopy() {
		return new ScaleModifier(this);
	}

	@Override
	protected void onSetInitialValue(final IEntity pEntity, final float pValue) {
		pEntity.setScale(pValue);
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone, final float pValue) {
		pEntity.setScale(pValue);
	}
}
