/*
 * Static holder for accelerometer use: setSensorManager must come first. register attaches the
 * single AccelerometerListener at game rate and stores the orientation listener it forwards to,
 * and unregister detaches it. setRotation sets the axis remap that the listener applies.
 */
package com.torvifen.goo;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * Helper class for tilt sensor use.
 * 
 * 
 */
public class TiltSensorHelper {
	
	public static boolean isRegistered() {
		return registered;
	}
		
	public static void unregister() {
		
		if (!registered || !isAvailable())
			return;
		
		registered = false;
		try {
			if (sensorManager != null && sensorListener != null)			
				sensorManager.unregisterListener(sensorListener);
		} catch (Exception e) {}
	}	
	
	public static boolean isAvailable() {
		
		// Availability is computed once and cached; a call made before setSensorManager caches
		// false for good.
		if (available == null) {
			
			if (sensorManager != null) {
				available = new Boolean(sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0);
			} else
				available = Boolean.FALSE;
		}
		
		return available.booleanValue();
	}

	public static void setSensorManager(SensorManager sensorManager) {
		TiltSensorHelper.sensorManager = sensorManager;
	}
	
	public static void register(OrientationListener listener) {
		
		if (registered || !isAvailable()) return;
		
		List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (list.size() > 0)
		{
			sensor = list.get(0);
			// registered follows registerListener's result, so a refused registration leaves it
			// false and allows another attempt; the orientation listener is stored either way.
			registered = sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
			orientationListener = listener;
		}
	}
	
	public static void setRotation(int deg) {
		rotation = deg;
	}
	
	private static float sensitivity = 0.2f;
	private static int delay = 1000;
	private static boolean registered = false;
	private static Boolean available;
	private static SensorManager sensorManager;
	private static Sensor sensor;	
	static OrientationListener orientationListener;	
	static int rotation = 0;
	
	private static SensorEventListener sensorListener = new AccelerometerListener();
}
