// Stand-in for the AndEngine GLES1 class MoveXModifier (renders nothing).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves an entity horizontally; y stays.
 */
public class MoveXModifier extends SingleValueSpanEntityModifier {

	/**
	 * @param pDuration duration in seconds
	 * @param pFromX start value
	 * @param pToX end value
	 */
	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
		super(pDuration, pFromX, pToX, null, IEaseFunction.DEFAULT);
	}

	/**
	 * Copy constructor: same values and listeners, not started.
	 * @param pModifier the modifier to copy
	 */
	protected MoveXModifier(final MoveXModifier pModifier) {
		super(pModifier);
	}

	@Override
	public MoveXModifier deepCopy() {
		return new MoveXModifier(this);
	}

	@Override
	protected void onSetInitialValue(final IEntity pEntity, final float pValue) {
		pEntity.setPosition(pValue, pEntity.getY());
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone, final float pValue) {
		pEntity.setPosition(pValue, pEntity.getY());
	}
}
