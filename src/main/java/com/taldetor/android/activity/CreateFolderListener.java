package com.taldetor.android.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import garteto.res.ResourceIds;

class CreateFolderListener implements DialogInterface.OnClickListener {
    final FolderChooserActivity activity;
	private final View dialogView;

	CreateFolderListener(FolderChooserActivity fcActivity, View dialogView)
	{
	    super();
	    activity = fcActivity;
	    this.dialogView = dialogView;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	    // The trimmed name is appended to currentPath with a "/" separator.
	    String folderName = ((EditText)dialogView.findViewById(ResourceIds.folder_chooser_new_folder_name_edittext)).getText().toString().trim();
	    // If mkdir fails, for example because the folder exists or the name is empty, newFolderDialogId is
	    // shown again. The path change below still runs either way.
	    if(!(new File((new StringBuilder(String.valueOf(activity.currentPath))).append("/").append(folderName).toString())).mkdir())
	    {


	        activity.showDialog(activity.newFolderDialogId);
	    }
	    activity.changePath((new StringBuilder(String.valueOf(activity.currentPath))).append("/").append(folderName).toString());
	}
}
