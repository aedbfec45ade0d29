// Stand-in for the AndEngine GLES1 interface IResolutionPolicy (renders nothing).
package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * How the camera is fitted to the screen. Nothing is drawn, so it carries no behaviour.
 */
public interface IResolutionPolicy {
}
