/*
 * Plain holder of one row's image and text views, set and read by list code.
 */
package com.taldetor.android.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one other-games row.
 */
public class ItemHolder {
	public ImageView imageView;
	public TextView textView;
}
