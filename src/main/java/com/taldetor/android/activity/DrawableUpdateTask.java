/*
 * Sets a loaded drawable as the background of a row's ImageView; it is posted through
 * RunnableDispatcher, which OtherGamesListActivity runs on the UI thread.
 */
package com.taldetor.android.activity;

import android.graphics.drawable.Drawable;

public class DrawableUpdateTask implements Runnable {
	public  Drawable drawable;
	public  ItemHolder holder;
	
	public DrawableUpdateTask(ItemHolder holder,Drawable drawable) {
		super();
		this.holder = holder;
		this.drawable = drawable;
	}
	
	@Override
	public void run() {
		holder.imageView.setBackgroundDrawable(drawable);
	}
	
}
