/*
 * Confirm button handler that ends FolderChooserActivity with RESULT_OK. currentPath is read at
 * click time, so it reflects path changes made before the tap, not the path when the listener was
 * built.
 */
package com.taldetor.android.activity;

import android.app.Activity;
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
	    // The chosen folder is returned in the "path" extra.
	    activity.setResult(Activity.RESULT_OK, intent);
	    activity.finish();
	}
}
