package com.taldetor.android.twitter;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Twitter sign-in and post activity, a sign-in service that is not rebuilt here:
 * there is no sign-in, so it finishes at once with RESULT_CANCELED.
 */
public class TwitterOAuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
