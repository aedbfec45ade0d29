// Stand-in for the AndEngine GLES1 interface IOrientationListener (renders nothing).
package org.anddev.andengine.sensor.orientation;

/**
 * Listener for the orientation sensor. The stand-in engine never enables sensors, so it is never called.
 */
public interface IOrientationListener {
}
