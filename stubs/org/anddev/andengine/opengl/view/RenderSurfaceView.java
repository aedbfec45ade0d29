// Stand-in for the AndEngine GLES1 class RenderSurfaceView (renders nothing).
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * A plain view standing where the GL surface would be. It draws nothing and only passes touches
 * on to the engine, converted to camera coordinates.
 */
public class RenderSurfaceView extends View {

	/** The engine, once set. */
	private Engine mEngine;

	/**
	 * @param pContext the context
	 */
	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	/**
	 * Used when inflated from a layout.
	 * @param pContext the context
	 * @param pAttrs the attributes
	 */
	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/**
	 * @param pEngine the engine that gets the touches
	 */
	public void setRenderer(final Engine pEngine) {
		// Only stored in this stub; AndEngine's view is a GLSurfaceView that also builds a
		// renderer from the engine to draw its frames.
		this.mEngine = pEngine;
	}

	/**
	 * Does nothing.
	 * @param pMultiSampling ignored
	 */
	public void setEGLConfigChooser(final boolean pMultiSampling) {
	}

	/** Does nothing. */
	public void onResume() {
	}

	/** Does nothing. */
	public void onPause() {
	}

	/**
	 * Converts the event to camera coordinates (x * camera width / view width, the same for y, or
	 * unchanged while the view has no size) and hands it to the engine.
	 * Down, move, up and cancel are passed on; other actions are ignored.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		if (this.mEngine == null) {
			return false;
		}
		final int action = pEvent.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
			return true;
		}
		final Camera camera = this.mEngine.getCamera();
		float x = pEvent.getX();
		float y = pEvent.getY();
		if (this.getWidth() > 0 && this.getHeight() > 0) {
			x = x * camera.getWidth() / this.getWidth();
			y = y * camera.getHeight() / this.getHeight();
		}
		this.mEngine.onTouch(TouchEvent.obtain(x, y, action));
		return true;
	}
}
