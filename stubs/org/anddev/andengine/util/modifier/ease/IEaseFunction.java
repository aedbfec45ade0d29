// Stand-in for the AndEngine GLES1 interface IEaseFunction (renders nothing).
package org.anddev.andengine.util.modifier.ease;

/**
 * Maps the elapsed time of a modifier to how far its value has moved.
 */
public interface IEaseFunction {

	/** Linear easing: the fraction of the duration that has passed. */
	IEaseFunction DEFAULT = new IEaseFunction() {
		@Override
		public float getPercentage(final float pSecondsElapsed, final float pDuration) {
			// Duration of zero or less gives 1 here; AndEngine's linear ease divides unchecked.
			return (pDuration <= 0) ? 1 : pSecondsElapsed / pDuration;
		}
	};

	/**
	 * @param pSecondsElapsed seconds since the modifier started
	 * @param pDuration duration of the modifier
	 * @return 0 at the start, 1 at the end
	 */
	float getPercentage(float pSecondsElapsed, float pDuration);
}
