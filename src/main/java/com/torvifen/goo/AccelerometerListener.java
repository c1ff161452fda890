/*
 * Takes each accelerometer reading, remaps x and y by TiltSensorHelper.rotation, and passes the
 * result to TiltSensorHelper.orientationListener, which must be set before events arrive.
 */
package com.torvifen.goo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AccelerometerListener implements SensorEventListener {

	private float x = 0;
	private float y = 0;
	private float z = 0;
	private long lastTimestamp = 0;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// not used
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		x = event.values[0];
		y = event.values[1];
		z = event.values[2];
		
		float temp;
		
		// Cases 1 to 3 remap the axes, e.g. case 1 turns (3, 5) into (-5, 3); any other value
		// leaves them unchanged.
		switch (TiltSensorHelper.rotation) {
		
			case 1:
				
				temp = x;
				x = -y;
				y = temp;
				
				break;
			case 2:
				
				y = -y;
				x = -x;
				
				break;
			case 3:
				
				temp = x;
				x = y;
				y = -temp;
				
				break;
		}

		lastTimestamp = event.timestamp;
		TiltSensorHelper.orientationListener.onOrientationChanged(x, y, z);
	}
}
