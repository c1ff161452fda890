package com.torvifen.goo;

/**
 * Ripple effect on touch interface.
 * 
 */
public class Ripple {

	public float x;
	public float y;
	/**
	 * age grows each render tick; zero means not drawn yet.
	 */
	public float age;
}
