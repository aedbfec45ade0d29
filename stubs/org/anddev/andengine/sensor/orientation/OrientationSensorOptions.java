// Stand-in for the AndEngine GLES1 class OrientationSensorOptions (renders nothing).
package org.anddev.andengine.sensor.orientation;

/**
 * Options for the orientation sensor. The stand-in engine never enables sensors, so they carry nothing.
 */
public class OrientationSensorOptions {
}
