/*
 * Buffer helper for image operations.
 */
package com.taldetor.android.photo.imgop;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ImageOpCommon {

	/**
	 * Direct buffer of the given size in native byte order, position 0.
	 */
	public static ByteBuffer allocNativeBuffer(int bytes) {
		// Direct allocation keeps the memory outside the Java heap, and native order lets native
		// code read multi-byte values as they were written.
		return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
	}
}
