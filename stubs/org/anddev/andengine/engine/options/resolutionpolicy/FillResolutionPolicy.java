// Stand-in for the AndEngine GLES1 class FillResolutionPolicy (renders nothing).
package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * Stretches the camera over the whole view.
 */
public class FillResolutionPolicy implements IResolutionPolicy {
}
