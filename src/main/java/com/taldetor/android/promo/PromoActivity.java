/*
 * Full-screen activity that shows one randomly picked promoted app from PromoManager: its icon,
 * screenshot, name and message, with install, quit and more buttons. onCreate reads the launch
 * extras and inflates the layout. It then binds views and listeners and fills them in, and the
 * views must be bound before loadPromoApp writes into them.
 */
package com.taldetor.android.promo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.activity.OtherGamesActivity;
import com.taldetor.android.util.MediaUtil;
import com.taldetor.android.util.Tracker;
import com.taldetor.android.util.WindowUtils;
import garteto.res.LayoutIds;
import garteto.res.ResourceIds;

public class PromoActivity extends Activity {

	private ImageView	appIconView		= null;
	private ImageView	screenshotView	= null;
	private TextView	appNameView		= null;
	private TextView	appDescView		= null;

	private Button	quitButton		= null;
	private Button	installButton	= null;
	private Button	moreButton		= null;

	PromoApp		promoApp		= null;

	/**
	 * Each of these stays the empty string when the launching Intent has no such extra.
	 */
	String			appType			= "";
	private String	configVersion	= "";
	String			appId			= "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		WindowUtils.setFullscreen(this);
		WindowUtils.removeTitleBar(this);

		Tracker.getInstance(this).track("promo:OnCreate");
		Intent i = getIntent();

		if (i.hasExtra("appType"))
			appType = i.getStringExtra("appType");

		if (i.hasExtra("configVersion"))
			configVersion = i.getStringExtra("configVersion");

		if (i.hasExtra("appId"))
			appId = i.getStringExtra("appId");

		this.setContentView(LayoutIds.si_common_promo_dialog);

		// Needs setContentView to have run first, or findViewById has nothing to find.
		bindViews();

		loadPromoApp();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only records the result; the key still goes to super.onKeyDown for normal back
			// handling.
			setResult(RESULT_CANCELED);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void bindViews() {

		appIconView = (ImageView) findViewById(ResourceIds.promo_app_icon);
		screenshotView = (ImageView) findViewById(ResourceIds.promo_screenshot_iamge);

		appNameView = (TextView) findViewById(ResourceIds.promo_app_name_id);
		appDescView = (TextView) findViewById(ResourceIds.promo_app_desc_id);

		installButton = (Button) findViewById(ResourceIds.promo_button_install_id);
		installButton.setOnClickListener(new PromoInstallListener(this));

		quitButton = (Button) findViewById(ResourceIds.promo_button_quit_id);
		quitButton.setOnClickListener(new QuitClickListener(this));

		moreButton = (Button) findViewById(ResourceIds.promo_button_more_id);
		moreButton.setOnClickListener(new PromoNetworkCheckListener(this));
	}

	private void loadPromoApp() {

		// Null when PromoManager's list is empty or not yet filled by its threads; the views then
		// keep what the layout gives them.
		promoApp = PromoManager.getInstance().pickRandomApp();

		if (promoApp != null) {

			Drawable icon = promoApp.getIconDrawable();

			// PromoApp has no setter for its drawables, so this is null and the image is loaded
			// from the URL that PromoManager.parseApp built.
			if (icon == null) {
				icon = MediaUtil.loadImage(promoApp.getIconUrl(), true);
				appIconView.setBackgroundDrawable(icon);
			}

			Drawable ss = promoApp.getScreenshotDrawable();

			if (ss == null) {
				ss = MediaUtil.loadImage(promoApp.getScreenshotUrl(), true);
				screenshotView.setBackgroundDrawable(ss);
			}

			appNameView.setText(promoApp.getAppName());
			appDescView.setText(promoApp.getMessage());
		}

	}

	public void openOtherGames() {

		try {
			// A tracking failure is swallowed so it cannot stop the games list from opening.
			Tracker.getInstance(getApplicationContext()).trackEvent("clicks", "promo", "get_more", 1);
		} catch (Exception e) {
		}

		Intent i = new Intent(getBaseContext(), OtherGamesActivity.class);
		i.putExtra("useToolbar", false);
		startActivity(i);
	}
}
