// Stand-in for the AndEngine GLES1 class Camera (renders nothing).
package org.anddev.andengine.engine.camera;

/**
 * The visible rectangle of the scene, in scene units. Only its size is used.
 */
public class Camera {

	/** Width in scene units. */
	private final float mWidth;
	/** Height in scene units. */
	private final float mHeight;

	/**
	 * @param pX left edge (not used)
	 * @param pY top edge (not used)
	 * @param pWidth width
	 * @param pHeight height
	 */
	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/** @return the width */
	public float getWidth() {
		return this.mWidth;
	}

	/** @return the height */
	public float getHeight() {
		return this.mHeight;
	}
}
