// Stand-in for the AndEngine GLES1 class TouchEvent (renders nothing).
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

/**
 * A touch in scene (camera) coordinates.
 */
public class TouchEvent {

	/** Finger down. */
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	/** Finger up. */
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	/** Finger moved. */
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	/** Touch cancelled. */
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

	/** x in scene coordinates. */
	private final float mX;
	/** y in scene coordinates. */
	private final float mY;
	/** One of the ACTION_ constants. */
	private final int mAction;

	/**
	 * @param pX x in scene coordinates
	 * @param pY y in scene coordinates
	 * @param pAction one of the ACTION_ constants
	 */
	private TouchEvent(final float pX, final float pY, final int pAction) {
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
	}

	/**
	 * @param pX x in scene coordinates
	 * @param pY y in scene coordinates
	 * @param pAction one of the ACTION_ constants
	 * @return a new touch event
	 */
	public static TouchEvent obtain(final float pX, final float pY, final int pAction) {
		// AndEngine's obtain hands out pooled events that wrap the Android MotionEvent; here each
		// call allocates a new event with no MotionEvent and no pointer id.
		return new TouchEvent(pX, pY, pAction);
	}

	/** @return x in scene coordinates */
	public float getX() {
		return this.mX;
	}

	/** @return y in scene coordinates */
	public float getY() {
		return this.mY;
	}

	/** @return one of the ACTION_ constants */
	public int getAction() {
		return this.mAction;
	}

	/** @return whether this is {@link #ACTION_DOWN} */
	public boolean isActionDown() {
		return this.mAction == ACTION_DOWN;
	}

	/** @return whether this is {@link #ACTION_UP} */
	public boolean isActionUp() {
		return this.mAction == ACTION_UP;
	}

	/** @return whether this is {@link #ACTION_MOVE} */
	public boolean isActionMove() {
		return this.mAction == ACTION_MOVE;
	}

	/** @return whether this is {@link #ACTION_CANCEL} */
	public boolean isActionCancel() {
		return this.mAction == ACTION_CANCEL;
	}
}
