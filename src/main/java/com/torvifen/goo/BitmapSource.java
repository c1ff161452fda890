/*
 * Supplies a bitmap and is told whether loading it succeeded or failed.
 */
package com.torvifen.goo;

import android.graphics.Bitmap;

public interface BitmapSource {

    public Bitmap getBitmap();
    public void onBitmapLoaded();
    public void onBitmapLoadFailed();
}
