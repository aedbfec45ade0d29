// Stand-in for the AndEngine GLES1 interface IModifier (renders nothing).
package org.anddev.andengine.util.modifier;

/**
 * Something that changes an item over time, advanced with the elapsed seconds.
 * @param <T> the type of item that is changed
 */
public interface IModifier<T> {

	/**
	 * Sets the modifier back to its start so that it can run again.
	 */
	void reset();

	/** @return whether the modifier has run to its end */
	boolean isFinished();

	/** @return the duration in seconds */
	float getDuration();

	/**
	 * Advances the modifier.
	 * @param pSecondsElapsed seconds to advance by
	 * @param pItem the item that is changed
	 * @return the seconds actually used (less than given once the modifier ends)
	 */
	float onUpdate(float pSecondsElapsed, T pItem);

	/** @return a fresh copy that starts from the beginning */
	IModifier<T> deepCopy();

	/** @param pModifierListener called when the modifier starts and ends */
	void addModifierListener(IModifierListener<T> pModifierListener);

	/**
	 * @param pModifierListener a listener that was added
	 * @return whether it was removed
	 */
	boolean removeModifierListener(IModifierListener<T> pModifierListener);

	/**
	 * Told when a modifier starts and when it finishes.
	 * @param <T> the type of item that is changed
	 */
	interface IModifierListener<T> {

		/**
		 * Called on the first update of the modifier.
		 * @param pModifier the modifier
		 * @param pItem the item that is changed
		 */
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		/**
		 * Called on the update in which the modifier reaches its end.
		 * @param pModifier the modifier
		 * @param pItem the item that is changed
		 */
		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
