// Stand-in for the AndEngine GLES1 interface IEntity (renders nothing).
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * A node of the scene graph: position, scale, rotation, colour, visibility, z-index, children,
 * modifiers and update handlers. Nothing is drawn.
 */
public interface IEntity {

	/** @return the parent, or null */
	IEntity getParent();

	/**
	 * Only for {@link #attachChild(IEntity)} and {@link #detachChild(IEntity)}.
	 * @param pParent the new parent, or null
	 */
	void setParent(IEntity pParent);

	/** @return whether the entity has a parent */
	boolean hasParent();

	/**
	 * Adds a child at the end of the child list.
	 * @param pEntity the child; it must not have a parent yet
	 */
	void attachChild(IEntity pEntity);

	/**
	 * @param pEntity a child
	 * @return whether it was a child and has been removed
	 */
	boolean detachChild(IEntity pEntity);

	/** @return whether the entity had a parent and has been removed from it */
	boolean detachSelf();

	/** @return the number of children */
	int getChildCount();

	/**
	 * @param pIndex index in the child list
	 * @return the child
	 */
	IEntity getChild(int pIndex);

	/**
	 * Sorts the children by z-index; children with the same z-index keep their order.
	 */
	void sortChildren();

	/** @return x relative to the parent */
	float getX();

	/** @return y relative to the parent */
	float getY();

	/**
	 * @param pX x relative to the parent
	 * @param pY y relative to the parent
	 */
	void setPosition(float pX, float pY);

	/** @return the unscaled width (0 for a plain entity) */
	float getWidth();

	/** @return the unscaled height (0 for a plain entity) */
	float getHeight();

	/** @return width times x scale */
	float getWidthScaled();

	/** @return height times y scale */
	float getHeightScaled();

	/** @return the x scale */
	float getScaleX();

	/** @return the y scale */
	float getScaleY();

	/** @param pScale scale for both axes */
	void setScale(float pScale);

	/**
	 * @param pScaleX x scale
	 * @param pScaleY y scale
	 */
	void setScale(float pScaleX, float pScaleY);

	/**
	 * Sets the point (in local coordinates) that stays in place when scaling. Until set, it is the
	 * centre of the entity.
	 * @param pScaleCenterX x
	 * @param pScaleCenterY y
	 */
	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	/** @return x of the scale centre */
	float getScaleCenterX();

	/** @return y of the scale centre */
	float getScaleCenterY();

	/** @return the rotation in degrees */
	float getRotation();

	/** @param pRotation the rotation in degrees */
	void setRotation(float pRotation);

	/**
	 * Sets the point (in local coordinates) rotated about. Until set, it is the centre of the entity.
	 * @param pRotationCenterX x
	 * @param pRotationCenterY y
	 */
	void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

	/** @return x of the rotation centre */
	float getRotationCenterX();

	/** @return y of the rotation centre */
	float getRotationCenterY();

	/**
	 * @param pRed red
	 * @param pGreen green
	 * @param pBlue blue
	 */
	void setColor(float pRed, float pGreen, float pBlue);

	/**
	 * @param pRed red
	 * @param pGreen green
	 * @param pBlue blue
	 * @param pAlpha alpha
	 */
	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

	/** @return red */
	float getRed();

	/** @return green */
	float getGreen();

	/** @return blue */
	float getBlue();

	/** @return alpha */
	float getAlpha();

	/** @param pAlpha alpha */
	void setAlpha(float pAlpha);

	/** @return whether the entity is visible */
	boolean isVisible();

	/** @param pVisible whether the entity is visible */
	void setVisible(boolean pVisible);

	/** @return the z-index */
	int getZIndex();

	/** @param pZIndex the z-index, used by {@link #sortChildren()} of the parent */
	void setZIndex(int pZIndex);

	/**
	 * Runs the modifier on this entity from the next update on; it is removed once finished.
	 * @param pEntityModifier the modifier
	 */
	void registerEntityModifier(IEntityModifier pEntityModifier);

	/**
	 * @param pEntityModifier a registered modifier
	 * @return whether it was removed
	 */
	boolean unregisterEntityModifier(IEntityModifier pEntityModifier);

	/**
	 * Removes all modifiers without finishing them.
	 */
	void clearEntityModifiers();

	/** @param pUpdateHandler advanced on every update of this entity */
	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	/**
	 * @param pUpdateHandler a registered handler
	 * @return whether it was removed
	 */
	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	/**
	 * Advances the modifiers, then the update handlers, then the children.
	 * @param pSecondsElapsed seconds since the last update
	 */
	void onUpdate(float pSecondsElapsed);

	/**
	 * Accepted and ignored: nothing is drawn.
	 * @param pSourceBlendFunction source factor
	 * @param pDestinationBlendFunction destination factor
	 */
	void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction);

	/**
	 * Converts a point in scene coordinates to the local coordinates of this entity, taking the
	 * positions and scales (about the scale centres) of it and its parents into account. Rotation is
	 * ignored.
	 * @param pSceneX x in the scene
	 * @param pSceneY y in the scene
	 * @return {local x, local y}
	 */
	float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY);
}
