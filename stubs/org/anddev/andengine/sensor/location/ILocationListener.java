// Stand-in for the AndEngine GLES1 interface ILocationListener (renders nothing).
package org.anddev.andengine.sensor.location;

/**
 * Listener for the location sensor. The stand-in engine never enables sensors, so it is never called.
 */
public interface ILocationListener {
}
