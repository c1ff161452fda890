/*
 * Dialog-style activity with four buttons that reports the user's choice to whoever started it for
 * a result, then closes.
 */
package com.taldetor.android.photo.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import garteto.res.LayoutIds;
import garteto.res.ResourceIds;

/**
 * Asks what to do on leaving the goo screen. OK, save and share finish with RESULT_OK and the
 * chosen button in the "button" extra; cancel finishes with RESULT_CANCELED.
 */
public class CancelDialogActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.dialog_cancel);
		findViewById(ResourceIds.button_okId).setOnClickListener(this);
		findViewById(ResourceIds.button_saveSDId).setOnClickListener(this);
		findViewById(ResourceIds.button_shareId).setOnClickListener(this);
		findViewById(ResourceIds.button_cancelId).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null for the cancel button or any other id, and that maps to RESULT_CANCELED.
		String button = null;
		switch (v.getId()) {
		case ResourceIds.button_okId:
			button = "button_ok";
			break;
		case ResourceIds.button_saveSDId:
			button = "button_saveSD";
			break;
		case ResourceIds.button_shareId:
			button = "button_share";
			break;
		}
		if (button == null) {
			setResult(RESULT_CANCELED);
		} else {
			// The caller tells the three confirming buttons apart by the string in the "button"
			// extra.
			setResult(RESULT_OK, new Intent().putExtra("button", button));
		}
		finish();
	}
}
