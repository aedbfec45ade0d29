// Stand-in for the AndEngine GLES1 class MoveModifier (renders nothing).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves an entity from one position to another.
 */
public class MoveModifier extends DurationEntityModifier {

	/** Start x. */
	private final float mFromX;
	/** End x. */
	private final float mToX;
	/** Start y. */
	private final float mFromY;
	/** End y. */
	private final float mToY;

	/**
	 * @param pDuration duration in seconds
	 * @param pFromX start x
	 * @param pToX end x
	 * @param pFromY start y
	 * @param pToY end y
	 */
	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
		super(pDuration, null, IEaseFunction.DEFAULT);
		this.mFromX = pFromX;
		this.mToX = pToX;
		this.mFromY = pFromY;
		this.mToY = pToY;
	}

	/**
	 * Copy constructor: same values and listeners, not started.
	 * @param pModifier the modifier to copy
	 */
	protected MoveModifier(final MoveModifier pModifier) {
		this(pModifier.mDuration, pModifier.mFromX, pModifier.mToX, pModifier.mFromY, pModifier.mToY);
		pModifier.copyListenersTo(this);
	}

	@Override
	public MoveModifier deepCopy() {
		return new MoveModifier(this);
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		pItem.setPosition(this.mFromX, this.mFromY);
	}

	@Override
	protected void onManagedUpdate(final IEntity pItem, final float pPercentageDone) {
		pItem.setPosition(this.mFromX + (this.mToX - this.mFromX) * pPercentageDone, this.mFromY + (this.mToY - this.mFromY) * pPercentageDone);
	}
}
