// Stand-in for the AndEngine GLES1 class Shape (renders nothing).
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * An entity with a size that can be registered as a touch area.
 */
public abstract class Shape extends Entity implements Scene.ITouchArea {

	/** Unscaled width. */
	protected float mWidth;
	/** Unscaled height. */
	protected float mHeight;

	/**
	 * @param pX x relative to the parent
	 * @param pY y relative to the parent
	 * @param pWidth unscaled width
	 * @param pHeight unscaled height
	 */
	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	/**
	 * Hit test on the bounds, with positions and scales of this shape and its parents taken into
	 * account (rotation is ignored). A shape scaled to 0 contains nothing.
	 */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		// AndEngine tests touches against the shape's transformed vertices, so rotation counts
		// there, while this box test decides the same touch by the unrotated bounds.
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	/**
	 * Does nothing; subclasses override it to react.
	 * @return false
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
