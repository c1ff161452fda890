/*
 * Keeps itself in currentActivity from onCreate and, for dialog id 1012, builds a
 * CustomProgressDialog with the working text; other ids fall through to the platform.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import garteto.dialog.CustomProgressDialog;
import garteto.res.StringIds;

/**
 * Superclass of the SDK screens. Dialog 1012 is the progress dialog they show while loading.
 */
public class BaseActivity extends Activity {

	public Activity currentActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1012) {
			CustomProgressDialog dialog = new CustomProgressDialog(this);
			dialog.setMessage(getString(StringIds.working));
			// Cancelable, so back can close it.
			dialog.setCancelable(true);
			return dialog;
		}
		return super.onCreateDialog(id);
	}
}
