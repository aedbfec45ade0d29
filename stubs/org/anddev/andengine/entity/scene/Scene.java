// Stand-in for the AndEngine GLES1 class Scene (renders nothing).
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The root of a scene graph. It holds touch areas, an optional scene touch listener, an optional
 * background and an optional child scene shown on top of it.
 * <p>
 * Touch order in {@link #onSceneTouchEvent(TouchEvent)}: the child scene first (with modal touch
 * this scene then gets nothing, otherwise it only gets what the child scene did not handle); then
 * the bound touch area (see {@link #setTouchAreaBindingEnabled(boolean)}); then the touch areas
 * containing the point, last registered first, until one returns true; then the scene touch
 * listener.
 */
public class Scene extends Entity {

	/**
	 * Something in a scene that can be touched.
	 */
	public interface ITouchArea {

		/**
		 * @param pX x in scene coordinates
		 * @param pY y in scene coordinates
		 * @return whether the point lies on the area
		 */
		boolean contains(float pX, float pY);

		/**
		 * @param pX x in scene coordinates
		 * @param pY y in scene coordinates
		 * @return {local x, local y}
		 */
		float[] convertSceneToLocalCoordinates(float pX, float pY);

		/**
		 * @param pSceneTouchEvent the touch, in scene coordinates
		 * @param pTouchAreaLocalX x in the area's local coordinates
		 * @param pTouchAreaLocalY y in the area's local coordinates
		 * @return whether the touch was handled
		 */
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	/**
	 * Gets the touches no touch area handled.
	 */
	public interface IOnSceneTouchListener {

		/**
		 * @param pScene the scene
		 * @param pSceneTouchEvent the touch, in scene coordinates
		 * @return whether the touch was handled
		 */
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	/** The touch areas in registration order. */
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	/** Whether the area that handled ACTION_DOWN gets the following events. */
	private boolean mTouchAreaBindingEnabled;
	/** The area that handled the last ACTION_DOWN, while binding is enabled. */
	private ITouchArea mBoundTouchArea;
	/** The scene touch listener, or null. */
	private IOnSceneTouchListener mOnSceneTouchListener;

	/** The child scene, or null. */
	private Scene mChildScene;
	/** Whether this scene is hidden behind the child scene (kept only). */
	private boolean mChildSceneModalDraw;
	/** Whether this scene stops updating while the child scene is shown. */
	private boolean mChildSceneModalUpdate;
	/** Whether this scene gets no touches while the child scene is shown. */
	private boolean mChildSceneModalTouch;

	/** The background, or null. */
	private SpriteBackground mBackground;
	/** Whether the background is drawn. */
	private boolean mBackgroundEnabled = true;

	/**
	 * @param pTouchArea added on top of the touch areas
	 */
	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	/**
	 * @param pTouchAreaBindingEnabled whether a touch area that handled ACTION_DOWN receives the
	 *        following moves and the up (or cancel) even outside its bounds
	 */
	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		this.mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
		if (!pTouchAreaBindingEnabled) {
			this.mBoundTouchArea = null;
		}
	}

	/**
	 * @param pOnSceneTouchListener gets the touches no touch area handled, or null
	 */
	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/**
	 * Shows a child scene that is not modal in any way.
	 * @param pChildScene the child scene
	 */
	public void setChildScene(final Scene pChildScene) {
		this.setChildScene(pChildScene, false, false, false);
	}

	/**
	 * Shows a child scene on top of this one, replacing any previous child scene.
	 * @param pChildScene the child scene
	 * @param pModalDraw whether this scene is hidden behind it (nothing is drawn anyway)
	 * @param pModalUpdate whether this scene stops updating meanwhile
	 * @param pModalTouch whether this scene gets no touches meanwhile
	 */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		// AndEngine's Scene also sets itself as the parent scene of the child scene at this point;
		// this stub keeps no link from the child scene back to this one.
		this.mChildScene = pChildScene;
		this.mChildSceneModalDraw = pModalDraw;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	/** @return the child scene, or null */
	public Scene getChildScene() {
		return this.mChildScene;
	}

	/**
	 * Removes the child scene.
	 */
	public void clearChildScene() {
		this.mChildScene = null;
	}

	/** @param pBackground the background, or null */
	public void setBackground(final SpriteBackground pBackground) {
		this.mBackground = pBackground;
	}

	/** @param pBackgroundEnabled whether the background is drawn */
	public void setBackgroundEnabled(final boolean pBackgroundEnabled) {
		this.mBackgroundEnabled = pBackgroundEnabled;
	}

	/**
	 * Updates this scene (unless a child scene with modal update is shown) and then the child scene.
	 */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if (childScene == null || !this.mChildSceneModalUpdate) {
			// The background is not advanced here, whereas AndEngine's Scene also updates an
			// enabled background on the same step as its own entities.
			super.onUpdate(pSecondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Hands a touch through the scene (see the class comment for the order).
	 * @param pSceneTouchEvent the touch, in scene coordinates
	 * @return whether it was handled
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = this.mChildScene;
		if (childScene != null) {
			final boolean handled = childScene.onSceneTouchEvent(pSceneTouchEvent);
			if (handled || this.mChildSceneModalTouch) {
				return handled;
			}
		}

		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();

		ITouchArea boundTouchArea = null;
		if (pSceneTouchEvent.isActionDown()) {
			this.mBoundTouchArea = null;
		} else if (this.mTouchAreaBindingEnabled && this.mBoundTouchArea != null) {
			boundTouchArea = this.mBoundTouchArea;
			if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
				this.mBoundTouchArea = null;
			}
			final float[] local = boundTouchArea.convertSceneToLocalCoordinates(x, y);
			if (this.onAreaTouched(boundTouchArea, pSceneTouchEvent, local[0], local[1])) {
				return true;
			}
		}

		final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(this.mTouchAreas);
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			final ITouchArea touchArea = touchAreas.get(i);
			if (touchArea != boundTouchArea && touchArea.contains(x, y)) {
				final float[] local = touchArea.convertSceneToLocalCoordinates(x, y);
				if (this.onAreaTouched(touchArea, pSceneTouchEvent, local[0], local[1])) {
					if (this.mTouchAreaBindingEnabled && pSceneTouchEvent.isActionDown()) {
						this.mBoundTouchArea = touchArea;
					}
					return true;
				}
			}
		}

		if (this.mOnSceneTouchListener != null) {
			return this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
		return false;
	}

	/**
	 * Hands a touch to one touch area.
	 * @param pTouchArea the area
	 * @param pSceneTouchEvent the touch
	 * @param pTouchAreaLocalX local x
	 * @param pTouchAreaLocalY local y
	 * @return whether it was handled
	 */
	protected boolean onAreaTouched(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Only the area itself is asked here, while AndEngine's Scene, when the area returns
		// false, also passes the touch to an area touch listener set on the scene; this stub has
		// no such listener.
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
