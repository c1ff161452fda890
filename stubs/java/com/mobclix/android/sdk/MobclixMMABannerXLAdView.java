package com.mobclix.android.sdk;

import android.app.Activity;

import java.util.ArrayList;

// Stand-in for the Mobclix SDK's 320x50 banner view. There is no Mobclix service here, so each time
// the view is attached it reports a failed load (-503, no ad available) to its listeners, unless paused.
public class MobclixMMABannerXLAdView extends MobclixAdView {
	private final ArrayList<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();
	public boolean paused = false;

	public MobclixMMABannerXLAdView(Activity activity) {
		super(activity);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.add(listener);
	}

	public void pause() {
		paused = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!paused) {
			for (MobclixAdViewListener listener : listeners) {
				listener.onFailedLoad(this, -503);
			}
		}
	}
}
