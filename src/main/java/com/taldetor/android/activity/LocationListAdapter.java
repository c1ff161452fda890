/*
 * Shows activity.locations as one text row per entry and reads the list on every call, so the
 * count and rows follow its current contents. getView inflates a new row each time instead of
 * reusing the recycled view, and entries must be CharSequence because getView casts them.
 */
package com.taldetor.android.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import garteto.res.LayoutIds;
import garteto.res.ResourceIds;

public class LocationListAdapter extends BaseAdapter {
    final LocationListActivity activity;

	public LocationListAdapter(LocationListActivity activity)
	{
	    super();
	    this.activity = activity;
	}
	
	public final int getCount()
	{
	    return activity.locations.size();
	}
	
	public final Object getItem(int i)
	{
	    return activity.locations.get(i);
	}

	public final long getItemId(int i)
	{
	    return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup)
	{
	    view = LayoutInflater.from(activity).inflate(LayoutIds.list_item, null);
	    ((TextView)view.findViewById(ResourceIds.sin_photo_category_item_title)).setText((CharSequence)activity.locations.get(i));
	    return view;
	}
}
