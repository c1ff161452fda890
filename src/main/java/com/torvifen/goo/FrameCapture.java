/*
 * Whichever EffectEngine last set source renders the current frame; when none has been set,
 * createBitmap returns null.
 */
package com.torvifen.goo;

import android.graphics.Bitmap;

/**
 * Captures the frame on screen: the picture as the last flushed mesh shows it.
 */
public class FrameCapture {

	static volatile EffectEngine source;

	public static Bitmap createBitmap(int width, int height) {
		EffectEngine engine = source;
		return engine == null ? null : engine.renderFrame(width, height);
	}
}
