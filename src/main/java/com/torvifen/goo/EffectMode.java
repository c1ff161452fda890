package com.torvifen.goo;

/**
 * Mode state
 * 
 */
public enum EffectMode {
	
	/**
	 * Finger waves
	 */
	Wave,
	
	/**
	 * Rubber band
	 */
	Rubber,
	
	/**
	 * Displacement
	 */
	Displacement,
	
	/**
	 * Static rubber band
	 */
	RubberStatic,
	
	/**
	 * Animation playing
	 */
	Play,
	
	/**
	 * Freeze effect
	 */
	Freeze

}
