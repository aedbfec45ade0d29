// Stand-in for the AndEngine GLES1 interface IAccelerometerListener (renders nothing).
package org.anddev.andengine.sensor.accelerometer;

/**
 * Listener for the accelerometer sensor. The stand-in engine never enables sensors, so it is never called.
 */
public interface IAccelerometerListener {
}
