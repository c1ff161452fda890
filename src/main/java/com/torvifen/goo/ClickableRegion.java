/*
 * Abstract pairing of a rectangle with an action; subclasses supply both.
 */
package com.torvifen.goo;

import android.graphics.Rect;

public abstract class ClickableRegion {

	public abstract void perform();

	public abstract Rect getRect();

}
