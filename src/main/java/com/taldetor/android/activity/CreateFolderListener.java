package com.taldetor.android.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import garteto.res.ResourceIds;

class CreateFolderListener implements DialogInterface.OnClickListener {
    final FolderChooserActivity activity;
	private final View view;

	CreateFolderListener(FolderChooserActivity fcActivity, View view1)
	{
	    super();
	    activity = fcActivity;
	    view = view1;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
	    // The trimmed name is appended to currentPath with a "/" separator.
	    String s = ((EditText)view.findViewById(ResourceIds.folder_chooser_new_folder_name_edittext)).getText().toString().trim();
	    // If mkdir fails, for example because the folder exists or the name is empty, dialog 1 is
	    // shown again. The path change below still runs either way.
	    if(!(new File((new StringBuilder(String.valueOf(activity.currentPath))).append("/").append(s).toString())).mkdir())
	    {


	        activity.showDialog(1);
	    }
	    activity.changePath((new StringBuilder(String.valueOf(activity.currentPath))).append("/").append(s).toString());
	}
}
