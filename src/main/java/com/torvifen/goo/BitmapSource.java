package com.torvifen.goo;

import android.graphics.Bitmap;

public interface BitmapSource {

    public Bitmap getBitmap();
    public void recycle();
    public void advance();
}
