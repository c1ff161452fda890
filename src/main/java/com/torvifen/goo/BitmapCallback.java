package com.torvifen.goo;

import android.graphics.Bitmap;

/**
 * Callback receiving a captured bitmap.
 * 
 */
public interface BitmapCallback {

	void onBitmapReady(Bitmap bitmap);
}
