package com.torvifen.goo;

import java.nio.ByteBuffer;

/**
 * Texture buffer data structure.
 * 
 */
class TextureBuffer {
		
	final GooActivity activity;
	ByteBuffer buffer;
	int bufferIndex;
	int frameIndex;
	boolean ready;
	boolean busy;

	TextureBuffer(GooActivity activity) {
		this.activity = activity;
		// -1 means no buffer or frame assigned yet; starts ready and not busy.
		this.bufferIndex = -1;
		this.frameIndex = -1;
		this.ready = true;
		this.busy = false;
	}
}
