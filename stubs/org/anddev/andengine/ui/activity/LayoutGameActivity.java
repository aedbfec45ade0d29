// Stand-in for the AndEngine GLES1 class LayoutGameActivity (renders nothing).
package org.anddev.andengine.ui.activity;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * A game activity whose content is a layout containing the {@link RenderSurfaceView}.
 */
public abstract class LayoutGameActivity extends BaseGameActivity {

	/** @return the layout resource id */
	protected abstract int getLayoutID();

	/** @return the id of the {@link RenderSurfaceView} in the layout */
	protected abstract int getRenderSurfaceViewID();

	/**
	 * Inflates the layout and connects its {@link RenderSurfaceView} to the engine.
	 */
	@Override
	protected void onSetContentView() {
		this.setContentView(this.getLayoutID());
		this.mRenderSurfaceView = this.findViewById(this.getRenderSurfaceViewID());
		this.mRenderSurfaceView.setEGLConfigChooser(false);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
	}
}
