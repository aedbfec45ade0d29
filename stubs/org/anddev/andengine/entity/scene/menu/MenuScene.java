// Stand-in for the AndEngine GLES1 class MenuScene (renders nothing).
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * A scene with menu items. An item is selected while a finger is down on it, and an ACTION_UP on
 * an item calls the {@link IOnMenuItemClickListener}.
 */
public class MenuScene extends Scene {

	/** First y of the item column laid out by {@link #buildAnimations()}. */
	private static final float MENU_ITEMS_TOP = 120;
	/** Vertical space between items laid out by {@link #buildAnimations()}. */
	private static final float MENU_ITEMS_SPACING = 5;

	/**
	 * Told when a menu item is clicked.
	 */
	public interface IOnMenuItemClickListener {

		/**
		 * @param pMenuScene the menu scene
		 * @param pMenuItem the item released on
		 * @param pMenuItemLocalX x in the item's local coordinates
		 * @param pMenuItemLocalY y in the item's local coordinates
		 * @return whether the click was handled
		 */
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}

	/** The camera, whose width the items are centred in. */
	private final Camera mCamera;
	/** The items in the order added. */
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	/** The click listener, or null. */
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	/** The item currently pressed, or null. */
	private IMenuItem mSelectedMenuItem;

	/**
	 * @param pCamera the camera, whose width the items are centred in
	 */
	public MenuScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	/**
	 * Attaches the item and registers it as a touch area.
	 * @param pMenuItem the item
	 */
	public void addMenuItem(final IMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		this.attachChild(pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	/**
	 * @param pOnMenuItemClickListener the click listener
	 */
	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	/**
	 * Lays the items out as a column in the order added: the first at y = 120, each next one 5
	 * below the (unscaled) bottom of the previous one, each centred in the camera width.
	 */
	public void buildAnimations() {
		// AndEngine's MenuScene hands this layout to its menu animator, which by default centres
		// the whole column in the camera; here the column always starts at a fixed y and the
		// camera height plays no part.
		float y = MENU_ITEMS_TOP;
		for (final IMenuItem menuItem : this.mMenuItems) {
			menuItem.setPosition((this.mCamera.getWidth() - menuItem.getWidth()) / 2, y);
			y += menuItem.getHeight() + MENU_ITEMS_SPACING;
		}
	}

	/**
	 * As {@link Scene#onSceneTouchEvent(TouchEvent)}; afterwards the pressed item is unselected if
	 * the finger was lifted or has left it.
	 */
	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		if (this.mSelectedMenuItem != null && (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel() || !this.mSelectedMenuItem.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))) {
			this.selectMenuItem(null);
		}
		return handled;
	}

	/**
	 * Menu items are selected on down and move, unselected on cancel, and clicked on up; other
	 * touch areas are handled as in any scene.
	 */
	@Override
	protected boolean onAreaTouched(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (!(pTouchArea instanceof IMenuItem) || !this.mMenuItems.contains(pTouchArea)) {
			return super.onAreaTouched(pTouchArea, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		final IMenuItem menuItem = (IMenuItem) pTouchArea;
		if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
			this.selectMenuItem(menuItem);
			return true;
		}
		this.selectMenuItem(null);
		if (pSceneTouchEvent.isActionUp() && this.mOnMenuItemClickListener != null) {
			return this.mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		return true;
	}

	/**
	 * @param pMenuItem the item to select, or null to only unselect the current one
	 */
	private void selectMenuItem(final IMenuItem pMenuItem) {
		if (this.mSelectedMenuItem == pMenuItem) {
			return;
		}
		if (this.mSelectedMenuItem != null) {
			this.mSelectedMenuItem.onUnselected();
		}
		this.mSelectedMenuItem = pMenuItem;
		if (pMenuItem != null) {
			pMenuItem.onSelected();
		}
	}
}
