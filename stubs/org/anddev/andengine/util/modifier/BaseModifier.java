// Stand-in for the AndEngine GLES1 class BaseModifier (renders nothing).
package org.anddev.andengine.util.modifier;

import java.util.ArrayList;

/**
 * Keeps the finished flag and the listeners of a modifier.
 * @param <T> the type of item that is changed
 */
public abstract class BaseModifier<T> implements IModifier<T> {

	/** Whether the modifier has run to its end. */
	protected boolean mFinished;
	/** Whether the first update has happened. */
	protected boolean mStarted;
	/** The listeners. */
	private final ArrayList<IModifierListener<T>> mModifierListeners = new ArrayList<IModifierListener<T>>();

	/**
	 * @param pModifierListener a listener, or null
	 */
	public BaseModifier(final IModifierListener<T> pModifierListener) {
		if (pModifierListener != null) {
			this.mModifierListeners.add(pModifierListener);
		}
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mStarted = false;
	}

	@Override
	public void addModifierListener(final IModifierListener<T> pModifierListener) {
		if (pModifierListener != null) {
			this.mModifierListeners.add(pModifierListener);
		}
	}

	@Override
	public boolean removeModifierListener(final IModifierListener<T> pModifierListener) {
		return this.mModifierListeners.remove(pModifierListener);
	}

	/**
	 * Tells the listeners that the modifier has started.
	 * @param pItem the item that is changed
	 */
	protected void onModifierStarted(final T pItem) {
		for (final IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(this.mModifierListeners)) {
			listener.onModifierStarted(this, pItem);
		}
	}

	/**
	 * Marks the modifier finished and tells the listeners.
	 * @param pItem the item that is changed
	 */
	protected void onModifierFinished(final T pItem) {
		this.mFinished = true;
		for (final IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(this.mModifierListeners)) {
			listener.onModifierFinished(this, pItem);
		}
	}

	/**
	 * Used by copy constructors: gives pCopy the same listeners.
	 * @param pCopy the new copy
	 */
	protected void copyListenersTo(final BaseModifier<T> pCopy) {
		pCopy.mModifierListeners.addAll(this.mModifierListeners);
	}
}
