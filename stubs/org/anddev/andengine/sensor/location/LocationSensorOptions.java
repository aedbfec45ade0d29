// Stand-in for the AndEngine GLES1 class LocationSensorOptions (renders nothing).
package org.anddev.andengine.sensor.location;

/**
 * Options for the location sensor. The stand-in engine never enables sensors, so they carry nothing.
 */
public class LocationSensorOptions {
}
