/*
 * Shows folder names for FolderChooserActivity, one text row per item. getView reuses a recycled
 * row when it gets one and inflates through the activity's layoutInflater only otherwise; items
 * must be CharSequence, because getView casts them.
 */
package com.taldetor.android.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import garteto.res.LayoutIds;
import garteto.res.ResourceIds;

class FolderChooserAdapter extends ArrayAdapter {
    final FolderChooserActivity activity;

	public FolderChooserAdapter(FolderChooserActivity fcActivity, Context context, int i)
	{
	    super(context, i);
	    activity = fcActivity;
	}
	
	public View getView(int position, View view, ViewGroup viewgroup)
	{
	    if(view == null)
	        view = activity.layoutInflater.inflate(LayoutIds.si_common_folder_chooser_list_item, null);
	    ((TextView)view.findViewById(ResourceIds.folder_chooser_list_item_textview)).setText((CharSequence)getItem(position));
	    return view;
	}
}
