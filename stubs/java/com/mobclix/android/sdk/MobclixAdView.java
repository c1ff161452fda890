package com.mobclix.android.sdk;

import android.content.Context;
import android.view.View;

// Stand-in for the Mobclix SDK's base ad view, the view handed to MobclixAdViewListener callbacks.
public class MobclixAdView extends View {

	public MobclixAdView(Context context) {
		super(context);
	}
}
