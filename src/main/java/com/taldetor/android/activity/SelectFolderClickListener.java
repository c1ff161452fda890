package com.taldetor.android.activity;

import android.content.Intent;
import android.view.View;

class SelectFolderClickListener implements android.view.View.OnClickListener {
    final FolderChooserActivity activity;

	SelectFolderClickListener(FolderChooserActivity fcActivity)
	{
	    super();
	    activity = fcActivity;
	}

	public void onClick(View view)
	{
	    Intent intent = new Intent();
	    intent.putExtra("path", activity.currentPath);
	    // -1 is RESULT_OK; the chosen folder is returned in the "path" extra.
	    activity.setResult(-1, intent);
	    activity.finish();
	}
}
