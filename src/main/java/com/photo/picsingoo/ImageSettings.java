/*
 * Two shared static picture values, starting at scale 1 and sample size 1.
 */
package com.photo.picsingoo;

/**
 * Image size settings; GooActivity lowers them on small heaps.
 */
public class ImageSettings {

	public static float scale = 1f;

	public static int sampleSize = 1;
}
