// Stand-in for the AndEngine GLES1 interface IMenuItem (renders nothing).
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

/**
 * An entry of a {@link org.anddev.andengine.entity.scene.menu.MenuScene}.
 */
public interface IMenuItem extends IEntity, Scene.ITouchArea {

	/** @return the id given at creation */
	int getID();

	/**
	 * Called when a finger goes down on (or moves onto) the item.
	 */
	void onSelected();

	/**
	 * Called when the finger leaves the item or is lifted.
	 */
	void onUnselected();
}
