package com.taldetor.android.activity;

import android.view.View;

class ShowDialogClickListener implements android.view.View.OnClickListener {
    final FolderChooserActivity activity;

	ShowDialogClickListener(FolderChooserActivity fcActivity)
	{
	    super();
	    activity = fcActivity;
	}

	public void onClick(View view)
	{
	    // newFolderDialogId is the same dialog CreateFolderListener shows again after a failed mkdir.
	    activity.showDialog(activity.newFolderDialogId);
	}
}
