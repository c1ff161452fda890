/*
 * A LinearLayout holding slots for an AdMob view and a Taldetor banner plus display state, with
 * the ad source starting as NONE; both constructors only pass through to LinearLayout.
 */
package com.taldetor.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.ads.AdView;

public class SinAdView extends LinearLayout {
	private AdView adView = null;
	private TaldetorBannerView taldetorBanner = null;
	
	int displayIndex = 0;
	boolean visible = true;
	public AdSource source = AdSource.NONE;

	public SinAdView(Context context) {
		super(context);
	}
	
	public SinAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
