/*
 * loadBanner builds the request url from string resources and starts a BannerLoadThread; that
 * thread posts a BannerShowTask, which calls show, and onClick opens the stored click url.
 */
package com.taldetor.android.ads;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.taldetor.android.util.MediaUtil;
import com.taldetor.android.util.ResourceHelper;

import java.net.URLEncoder;

/**
 * The maker's house banner: asks the ad server named by taldetor_ad_url_<configVersion> for a banner
 * matching the keywords, shows its image and opens its click url when tapped.
 */
public class TaldetorBannerView extends ImageView implements View.OnClickListener {
	/**
	 * Package visible so the loading thread can post to its UI thread.
	 */
	final Activity activity;
	/**
	 * Null until show sets it; taps before then do nothing.
	 */
	private String clickUrl = null;

	public TaldetorBannerView(Activity activity) {
		super(activity);
		this.activity = activity;
		setOnClickListener(this);
	}

	/**
	 * Loads on its own thread; the banner is shown on the UI thread once its image arrives.
	 */
	public void loadBanner(String keywords) {
		// Example: a configVersion of "2" reads the resource taldetor_ad_url_2.
		String configVersion = activity.getString(ResourceHelper.getStringId(activity, "configVersion"));
		String url = activity.getString(ResourceHelper.getStringId(activity, "taldetor_ad_url_" + configVersion))
				+ "?appId=" + activity.getString(ResourceHelper.getStringId(activity, "app_name_short"));
		if (keywords != null) {
			// Form encoding, so a space becomes '+'.
			url += "&keywords=" + URLEncoder.encode(keywords);
		}
		// Each call starts a new thread; earlier loads are not stopped, and whichever shows last
		// stays.
		new BannerLoadThread(this, url).start();
	}

	void show(Drawable banner, String clickUrl) {
		this.clickUrl = clickUrl;
		setImageDrawable(banner);
	}

	@Override
	public void onClick(View v) {
		if (clickUrl != null) {
			MediaUtil.openUrl(activity, clickUrl);
		}
	}
}
