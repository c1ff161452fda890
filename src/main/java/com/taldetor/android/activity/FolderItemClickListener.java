/*
 * Opens the tapped folder: it loads the subfolders of currentPath + "/" + the tapped name and
 * replaces the adapter's items with them. Any exception shows the gen_cant_open_folder message
 * instead.
 */
package com.taldetor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.taldetor.android.util.PrefsHelper;

import garteto.res.StringIds;

class FolderItemClickListener implements AdapterView.OnItemClickListener
{
    final FolderChooserActivity activity;

	FolderItemClickListener(FolderChooserActivity fcActivity)
	{
	    super();
	    activity = fcActivity;
	}

	public void onItemClick(AdapterView adapterview, View view, int position, long id)
	{
	    try
	    {
	        // loadFolder runs before clear, so if it throws, the list keeps its old items.
	        String folders[] = activity.loadFolder((new StringBuilder(String.valueOf(activity.currentPath))).append("/").append((String)activity.adapter.getItem(position)).toString());
	        activity.adapter.clear();
	        int count = folders.length;
	        for(int index = 0; index < count; index++){
	            activity.adapter.add(folders[index]);
	        }

	        activity.adapter.notifyDataSetChanged();
	        return;
	    }
	    catch(Exception exception)
	    {
	        PrefsHelper.showMessage(activity, StringIds.gen_cant_open_folder);
	    }
	}
}
