// Stand-in for the AndEngine GLES1 class Entity (renders nothing).
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * A plain scene graph node; also used on its own as a group of children. Its own size is 0.
 */
public class Entity implements IEntity {

	/** Orders entities by z-index. */
	private static final Comparator<IEntity> Z_INDEX_COMPARATOR = new Comparator<IEntity>() {
		@Override
		public int compare(final IEntity pA, final IEntity pB) {
			return Integer.compare(pA.getZIndex(), pB.getZIndex());
		}
	};

	/** The parent, or null. */
	private IEntity mParent;
	/** The children in order. */
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	/** The registered modifiers. */
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	/** The registered update handlers. */
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	/** x relative to the parent. */
	protected float mX;
	/** y relative to the parent. */
	protected float mY;
	/** x scale. */
	protected float mScaleX = 1;
	/** y scale. */
	protected float mScaleY = 1;
	/** Whether the scale centre was set; otherwise it is the centre. */
	private boolean mScaleCenterSet;
	/** x of the scale centre, if set. */
	private float mScaleCenterX;
	/** y of the scale centre, if set. */
	private float mScaleCenterY;
	/** Rotation in degrees. */
	protected float mRotation;
	/** Whether the rotation centre was set; otherwise it is the centre. */
	private boolean mRotationCenterSet;
	/** x of the rotation centre, if set. */
	private float mRotationCenterX;
	/** y of the rotation centre, if set. */
	private float mRotationCenterY;
	/** Red. */
	protected float mRed = 1;
	/** Green. */
	protected float mGreen = 1;
	/** Blue. */
	protected float mBlue = 1;
	/** Alpha. */
	protected float mAlpha = 1;
	/** Whether visible. */
	protected boolean mVisible = true;
	/** The z-index. */
	protected int mZIndex;

	/**
	 * An entity at 0/0.
	 */
	public Entity() {
		this(0, 0);
	}

	/**
	 * @param pX x relative to the parent
	 * @param pY y relative to the parent
	 */
	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public IEntity getParent() {
		return this.mParent;
	}

	@Override
	public void setParent(final IEntity pParent) {
		this.mParent = pParent;
	}

	@Override
	public boolean hasParent() {
		return this.mParent != null;
	}

	/**
	 * @throws IllegalStateException if pEntity already has a parent
	 */
	@Override
	public void attachChild(final IEntity pEntity) {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (this.mChildren.remove(pEntity)) {
			pEntity.setParent(null);
			return true;
		}
		return false;
	}

	@Override
	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	@Override
	public int getChildCount() {
		return this.mChildren.size();
	}

	@Override
	public IEntity getChild(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	@Override
	public void sortChildren() {
		Collections.sort(this.mChildren, Z_INDEX_COMPARATOR);
	}

	@Override
	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public float getWidth() {
		return 0;
	}

	@Override
	public float getHeight() {
		return 0;
	}

	@Override
	public float getWidthScaled() {
		return this.getWidth() * this.mScaleX;
	}

	@Override
	public float getHeightScaled() {
		return this.getHeight() * this.mScaleY;
	}

	@Override
	public float getScaleX() {
		return this.mScaleX;
	}

	@Override
	public float getScaleY() {
		return this.mScaleY;
	}

	@Override
	public void setScale(final float pScale) {
		this.setScale(pScale, pScale);
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	@Override
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterSet = true;
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	@Override
	public float getScaleCenterX() {
		return this.mScaleCenterSet ? this.mScaleCenterX : this.getWidth() / 2;
	}

	@Override
	public float getScaleCenterY() {
		return this.mScaleCenterSet ? this.mScaleCenterY : this.getHeight() / 2;
	}

	@Override
	public float getRotation() {
		return this.mRotation;
	}

	@Override
	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	@Override
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterSet = true;
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	@Override
	public float getRotationCenterX() {
		return this.mRotationCenterSet ? this.mRotationCenterX : this.getWidth() / 2;
	}

	@Override
	public float getRotationCenterY() {
		return this.mRotationCenterSet ? this.mRotationCenterY : this.getHeight() / 2;
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	@Override
	public float getRed() {
		return this.mRed;
	}

	@Override
	public float getGreen() {
		return this.mGreen;
	}

	@Override
	public float getBlue() {
		return this.mBlue;
	}

	@Override
	public float getAlpha() {
		return this.mAlpha;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	@Override
	public boolean isVisible() {
		return this.mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	@Override
	public int getZIndex() {
		return this.mZIndex;
	}

	@Override
	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		return this.mEntityModifiers.remove(pEntityModifier);
	}

	@Override
	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	@Override
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
			if (this.mEntityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					this.mEntityModifiers.remove(modifier);
				}
			}
		}
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			if (this.mUpdateHandlers.contains(updateHandler)) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
		}
		for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pSceneX, final float pSceneY) {
		final float[] point = (this.mParent == null) ? new float[] {pSceneX, pSceneY} : this.mParent.convertSceneToLocalCoordinates(pSceneX, pSceneY);
		final float scaleCenterX = this.getScaleCenterX();
		final float scaleCenterY = this.getScaleCenterY();
		// Rotation is ignored here, unlike AndEngine, which inverts the full transform including
		// rotation; for a root entity with mX 10, scale 2 and a set scale centre of 0, scene x 30
		// gives (30 - 10 - 0) / 2 + 0 = 10.
		point[0] = (point[0] - this.mX - scaleCenterX) / this.mScaleX + scaleCenterX;
		point[1] = (point[1] - this.mY - scaleCenterY) / this.mScaleY + scaleCenterY;
		return point;
	}
}
