/*
 * Navigates to an ancestor of currentPath by joining its first index + 2 "/"-separated parts, each
 * followed by "/". For "/sdcard/a/b" the parts are "", "sdcard", "a" and "b": index 0 yields
 * "/sdcard/" and index 1 yields "/sdcard/a/".
 */
package com.taldetor.android.activity;

import android.view.View;

import com.taldetor.android.SinLog;

class PathCrumbClickListener implements android.view.View.OnClickListener
{
    final FolderChooserActivity activity;
	private final int index;

	PathCrumbClickListener(FolderChooserActivity fcActivity, int index)
	{
	    super();
	    activity = fcActivity;
	    this.index = index;
	}

	public void onClick(View view)
	{
	    String parts[] = activity.currentPath.split("/");
	    String path = "";
	    int i = 0;
	    do
	    {
	        if(i > 1 + index)
	        {
	            SinLog.debug(path);
	            activity.changePath(path);
	            return;
	        }
	        path = (new StringBuilder(String.valueOf(path))).append(parts[i]).append("/").toString();
	        i++;
	    } while(true);
	}
}
