package com.torvifen.goo;

/**
 * Tilt angle change callback.
 * 
 */
public interface OrientationListener {

	/**
	 * Receives accelerometer values already remapped for display rotation.
	 */
	public void onOrientationChanged(float x, float y, float z);
}
