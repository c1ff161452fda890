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
	boolean saveCopy;
	boolean restoreCopy;

	TextureBuffer(GooActivity activity) {
		this.activity = activity;
		// -1 means no size assigned yet; starts with saveCopy set and restoreCopy clear.
		this.width = -1;
		this.height = -1;
		this.saveCopy = true;
		this.restoreCopy = false;
	}
}
