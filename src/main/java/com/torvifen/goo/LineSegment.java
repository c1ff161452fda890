/*
 * Fixed end points; getX and getY return end minus start, so (10, 20) to (40, 10) gives 30 and
 * -10. RenderLoop advances elapsed.
 */
package com.torvifen.goo;

/**
 * A stroke from (x0, y0) to (x1, y1); elapsed is the time since it was released.
 */
public class LineSegment {

	final float x0;
	final float y0;
	final float x1;
	final float y1;
	float elapsed;

	public LineSegment(float x0, float y0, float x1, float y1) {
		this.x0 = x0;
		this.y0 = y0;
		this.x1 = x1;
		this.y1 = y1;
	}

	public float getX() {
		return x1 - x0;
	}

	public float getY() {
		return y1 - y0;
	}
}
