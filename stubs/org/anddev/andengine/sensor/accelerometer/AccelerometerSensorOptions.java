// Stand-in for the AndEngine GLES1 class AccelerometerSensorOptions (renders nothing).
package org.anddev.andengine.sensor.accelerometer;

/**
 * Options for the accelerometer sensor. The stand-in engine never enables sensors, so they carry nothing.
 */
public class AccelerometerSensorOptions {
}
