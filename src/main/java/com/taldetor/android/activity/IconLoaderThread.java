/*
 * Loads one row icon off the UI thread, passing cachePath to MediaUtil, and posts a
 * DrawableUpdateTask to the dispatcher to apply the result.
 */
package com.taldetor.android.activity;

import android.graphics.drawable.Drawable;

import com.taldetor.android.util.MediaUtil;

public class IconLoaderThread extends Thread
{	
	private String url;
	private RunnableDispatcher dispatcher;
	private ItemHolder holder; 
	
	private String cachePath;

	public IconLoaderThread(String url, RunnableDispatcher dispatcher, ItemHolder holder, String cachePath) {
		super();
		
		this.url = url;
		this.dispatcher = dispatcher;
		this.holder = holder;
		this.cachePath = cachePath;
		
		// Constructing the object starts the thread; the fields are assigned first so run sees
		// them.
		start();
	}
	
	@Override
	public void run() {
		Drawable dr = MediaUtil.loadDrawable(url, true, "Taldetor/.cache", cachePath);
		
		dispatcher.post(new DrawableUpdateTask(holder, dr) );
	}
	
}
