// Stand-in for the AndEngine GLES1 class MoveYModifier (renders nothing).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves an entity vertically; x stays.
 */
public class MoveYModifier extends SingleValueSpanEntityModifier {

	/**
	 * @param pDuration duration in seconds
	 * @param pFromY start value
	 * @param pToY end value
	 */
	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		super(pDuration, pFromY, pToY, null, IEaseFunction.DEFAULT);
	}

	/**
	 * Copy constructor: same values and listeners, not started.
	 * @param pModifier the modifier to copy
	 */
	protected MoveYModifier(final MoveYModifier pModifier) {
		super(pModifier);
	}

	@Override
	public MoveYModifier deepCopy() {
		return new MoveYModifier(this);
	}

	@Override
	protected void onSetInitialValue(final IEntity pEntity, final float pValue) {
		pEntity.setPosition(pEntity.getX(), pValue);
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone, final float pValue) {
		pEntity.setPosition(pEntity.getX(), pValue);
	}
}
