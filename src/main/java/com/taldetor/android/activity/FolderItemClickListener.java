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

	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
	    try
	    {
	        // loadFolder runs before clear, so if it throws, the list is left as it was and a
	        // message is shown. currentPath is not changed here.
	        String as[] = activity.loadFolder((new StringBuilder(String.valueOf(activity.currentPath))).append("/").append((String)activity.adapter.getItem(i)).toString());
	        activity.adapter.clear();
	        String as1[] = as;
	        int j = as1.length;
	        for(int k = 0; k < j; k++){
	        	String s1 = as1[k];
	            activity.adapter.add(s1);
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
