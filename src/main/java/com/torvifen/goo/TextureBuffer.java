package com.torvifen.goo;

import java.nio.ByteBuffer;

/**
 * Texture buffer data structure.
 * 
 */
class TextureBuffer {
		
	final GooActivity activity;
	ByteBuffer buffer;
	int width;
	int height;
	boolean ready;
	boolean busy;

	TextureBuffer(GooActivity activity) {
		this.activity = activity;
		// -1 means no size assigned yet; starts ready and not busy.
		this.width = -1;
		this.height = -1;
		this.ready = true;
		this.busy = false;
	}
}
