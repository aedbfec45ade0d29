// Stand-in for the AndEngine GLES1 interface IGameInterface (renders nothing).
package org.anddev.andengine.ui;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

/**
 * The steps of a game activity's life cycle.
 */
public interface IGameInterface {

	/** @return the engine; called in onCreate */
	Engine onLoadEngine();

	/** Loads textures and fonts; called once, before {@link #onLoadScene()}. */
	void onLoadResources();

	/** @return the scene; called once, after {@link #onLoadResources()} */
	Scene onLoadScene();

	/** Called once the scene is set on the engine. */
	void onLoadComplete();

	/** Called in onDestroy. */
	void onUnloadResources();

	/** Called when the game pauses. */
	void onPauseGame();

	/** Called when the game resumes. */
	void onResumeGame();
}
