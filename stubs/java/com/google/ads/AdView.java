package com.google.ads;

import android.app.Activity;
import android.view.View;

// Stand-in for the legacy AdMob SDK's banner AdView. There is no AdMob service here, so every load
// reports NO_FILL to the listener; a destroyed view loads nothing.
public class AdView extends View implements Ad {
	private AdListener listener;
	public boolean destroyed = false;

	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (!destroyed && listener != null) {
			// This is called inside loadAd itself, whereas AdMob calls listeners later, after
			// fetching.
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	public void destroy() {
		destroyed = true;
	}
}
