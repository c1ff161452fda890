/*
 * Callback for a finished activity's request code, result code and returned intent.
 */
package com.taldetor.android.activity;

import android.content.Intent;

public interface ActivityResultListener {

	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
