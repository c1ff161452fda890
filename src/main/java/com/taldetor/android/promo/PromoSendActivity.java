/*
 * Share screen offering email, SMS, Facebook and Twitter ways to recommend the app named by the
 * required "toApp" extra. onCreate reads texts and option flags from the Intent. setupViews then
 * puts the option rows into the common dialog body, hides the ones that are off or unavailable,
 * and wires listeners that lead to the shareVia methods. Most channels also send a referrer
 * request tagged with a campaign name. Facebook results (request code 1) and Twitter results
 * (request code 2) come back through onActivityResult.
 */
package com.taldetor.android.promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import com.taldetor.android.SinLog;
import com.taldetor.android.activity.BaseActivity;
import com.taldetor.android.util.MediaUtil;
import com.taldetor.android.util.Marker;
import com.taldetor.android.util.RewardDialogs;
import com.taldetor.android.util.Tracker;
import com.taldetor.android.util.WindowUtils;
import garteto.res.DrawableIds;
import garteto.res.LayoutIds;
import garteto.res.PromoDialogIds;
import garteto.res.ResourceIds;
import garteto.res.StringIds;
import garteto.rewards.RewardConfig;
import garteto.session.AppSession;
import garteto.session.UserController;

public class PromoSendActivity extends BaseActivity {

	/**
	 * Dialog id for the activity's managed dialogs; onCreateDialog builds the Facebook choice list
	 * for it.
	 */
	public final int			facebookDialogId			= 1258;

	private final String		logoUrl						= "http://photos.example/img/app_logo.png";
	/**
	 * The share methods append their query strings directly after the trailing "?".
	 */
	private String				referrerUrl					= "http://ads.example/share/referrer.php?";

	private String				appName						= "";
	private String				appDesc						= "";
	private String				promoText					= "";
	private String				message						= "";
	String						source						= "";

	private String				targetApp					= null;

	// share options
	private boolean				showEmail					= true;
	/**
	 * Every option defaults to shown and an extra can switch it off; setupViews can also hide
	 * email and SMS when the device cannot handle them.
	 */
	private boolean				showSms						= true;
	private boolean				showFacebook				= true;
	private boolean				showTwitter					= true;

	private boolean				showExitButton				= true;

	// twitter related params
	private final int			twitterRequestCode			= 2;

	private View				optionsView					= null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		WindowUtils.setFullscreen(this);
		WindowUtils.removeTitleBar(this);

		Tracker.getInstance(this).track("promoSend:OnCreate");
		Intent i = getIntent();

		// get the values that passed into intent

		if (i.hasExtra("from")) {
			source = i.getStringExtra("from");
		}
		// Without an "appName" extra the title becomes "Share " plus the app's own name, for
		// example "Share Photos" for an app named Photos.
		if (i.hasExtra("appName"))
			appName = i.getStringExtra("appName");
		else
			appName = "Share " + getString(StringIds.app_name);

		if (i.hasExtra("appDesc"))
			appDesc = i.getStringExtra("appDesc");

		if (i.hasExtra("appPromoText"))
			promoText = i.getStringExtra("appPromoText");
		else
			promoText = getString(StringIds.si_promo_send_text);

		if (i.hasExtra("message"))
			message = i.getStringExtra("message");
		else
			message = getString(StringIds.si_promo_send_message);

		if (i.hasExtra("showEmail"))
			showEmail = i.getBooleanExtra("showEmail", true);
		if (i.hasExtra("showSMS"))
			showSms = i.getBooleanExtra("showSMS", true);

		if (i.hasExtra("showFB"))
			showFacebook = i.getBooleanExtra("showFB", true);
		if (i.hasExtra("showTwitter"))
			showTwitter = i.getBooleanExtra("showTwitter", true);

		if (i.hasExtra("showExitButton"))
			showExitButton = i.getBooleanExtra("showExitButton", true);

		// Launching without "toApp" fails here, before any view is set up; the referrer requests
		// send this value as their "to" parameter.
		if (i.hasExtra("toApp"))
			targetApp = i.getStringExtra("toApp");
		else {
			throw new IllegalStateException("Send to App Key required!");
		}

		this.setContentView(LayoutIds.si_common_info_dialog);

		this.setupViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_CANCELED);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setupViews() {

		// Inflated without a parent, then appended to the dialog body below the description text.
		LayoutInflater li = LayoutInflater.from(this);
		optionsView = li.inflate(LayoutIds.si_common_promo_send_options, null);

		// find dialog body layout
		LinearLayout bl = (LinearLayout) findViewById(ResourceIds.info_dialog_body_layout_id);
		// add given options view into body layout
		bl.addView(optionsView);

		Drawable drawable = getResources().getDrawable(DrawableIds.icon);

		findViewById(ResourceIds.info_dialog_icon_id).setBackgroundDrawable(drawable);
		((TextView) findViewById(ResourceIds.info_dialog_title_id)).setText(appName);
		((TextView) findViewById(ResourceIds.info_dialog_body_text_id)).setText("");
		((TextView) findViewById(ResourceIds.info_dialog_desc_id)).setText(promoText);

		View emailView = optionsView.findViewById(ResourceIds.send_email_layout);
		// check is there any app to handle send action
		Intent sendEmail = new Intent(Intent.ACTION_SEND);
		// resolveActivity is null when no installed app handles ACTION_SEND; the row is then
		// hidden even if the "showEmail" extra asked for it.
		ComponentName resolvedComponent = sendEmail.resolveActivity(getPackageManager());
		if (resolvedComponent == null) {
			emailView.setVisibility(View.GONE);
			showEmail = false;
		}

		if (showEmail) {
			emailView.setVisibility(View.VISIBLE);
			emailView.setOnClickListener(new PromoEmailShareListener(this));
		} else {
			// hide the specific option layout
			emailView.setVisibility(View.GONE);
		}

		View smsView = optionsView.findViewById(ResourceIds.send_sms_layout);
		PackageManager pm = getPackageManager();
		// && stops evaluation at a failed permission check, so getDeviceId is only called once
		// READ_PHONE_STATE is granted.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// SMS shows only when READ_PHONE_STATE is granted and the
		// telephony manager reports a device id.
		if (showSms && pm.checkPermission(android.Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED
				&& tm.getDeviceId() != null) {
			smsView.setVisibility(View.VISIBLE);
			smsView.setOnClickListener(new PromoSmsShareListener(this));
		} else {
			// hide the specific option layout
			smsView.setVisibility(View.GONE);
		}

		View fbView = optionsView.findViewById(ResourceIds.send_fb_layout);
		if (showFacebook) {
			fbView.setVisibility(View.VISIBLE);
			fbView.setOnClickListener(new PromoShowDialogListener(this));
		} else {
			// hide the specific option layout
			fbView.setVisibility(View.GONE);
		}

		View twitterView = optionsView.findViewById(ResourceIds.send_twitter_layout);
		if (showTwitter) {
			twitterView.setVisibility(View.VISIBLE);
			twitterView.setOnClickListener(new PromoTwitterShareListener(this));
		} else {
			// hide the specific option layout
			twitterView.setVisibility(View.GONE);
		}

		// arrange the buttons
		// -exit left, cancel right
		Button leftButton = (Button) findViewById(ResourceIds.info_dialog_left_button_id);

		// Exit answers RESULT_OK and cancel answers RESULT_CANCELED, so the caller can tell them
		// apart; with exit hidden, cancel is the only button.
		if (showExitButton) {
			leftButton.setText(StringIds.button_exit);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(new ExitClickListener(this));

		} else
			leftButton.setVisibility(View.GONE);

		Button rightButton = (Button) findViewById(ResourceIds.info_dialog_right_button_id);
		rightButton.setText(StringIds.button_cancel);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new CancelClickListener(this));

	}

	/**
	 * Starts the app's Twitter activity by class name with the tweet text and the "post" method,
	 * expecting a result under twitterRequestCode. It then reports the share to the referrer
	 * service. Offline, it only shows the network dialog.
	 */
	public void shareViaTwitter() {

		if (MediaUtil.isOnline(this)) {
			// Example: with short URL U and config version 7, the tweet reads "U?c=twitter&n=7 via
			// " plus the app name, followed by the hashtags.
			String tweetText = getShareUrl() + "?c=twitter&n=" + getString(StringIds.configVersion) + " via "
					+ getString(StringIds.app_name) + " #photos #photoapp #photography #android";
			Intent tweet = new Intent();
			tweet.addCategory(Intent.CATEGORY_DEFAULT);
			tweet.setClassName(getPackageName(), "com.taldetor.android.twitter.TwitterOAuthActivity");
			// CLEAR_TOP with SINGLE_TOP reuses an instance of the Twitter activity already on the
			// stack rather than adding another.
			tweet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			tweet.putExtra("twitterConsumer", getString(StringIds.twitter_app_consumer));
			tweet.putExtra("twitterConsumerSecret", getString(StringIds.twitter_app_consumer_secret));

			tweet.putExtra("tweet", tweetText);
			tweet.putExtra("twitterMethod", "post");

			this.startActivityForResult(tweet, twitterRequestCode);

			// Example: app type "x", uid "9" and target "t" give
			// from=x_9&to=t&campaign=app_share_twitter&action=1; the other channels differ only in
			// the campaign value.
			String requestedUrl = "from=" + getString(StringIds.app_type) + "_" + getString(StringIds.si_app_uid) + "&to=" + targetApp
					+ "&campaign=app_share_twitter&action=1";
			MediaUtil.fetchJson(referrerUrl + requestedUrl, new EmptyResponseListener(this));

		} else {
			SinLog.debug(SinLog.tag, "Network error occurred");
			runOnUiThread(new NetworkErrorDialogRunnable(this));
		}
	}

	/**
	 * Builds a cancelable list from the PromoDialogIds item array, with PromoFbShareListener
	 * handling the picked item; other ids go to the default implementation.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case facebookDialogId:
			return new AlertDialog.Builder(this).setItems(PromoDialogIds.si_common_promo_share_facebook_dialog, new PromoFbShareListener(this))
					.setCancelable(true).create();
		}

		return super.onCreateDialog(id);
	}

	final void shareViaFacebook(String type) {

		if (!MediaUtil.isOnline(this)) {
			SinLog.debug(SinLog.tag, "Network error occurred");
			runOnUiThread(new NetworkErrorDialogRunnable(this));
		}

		// The extras and flags go onto this activity's own launch Intent from getIntent, not a new
		// Intent; startFacebookSession is given only the activity itself.
		Intent fs = getIntent();

		fs.putExtra("fbAppId", getString(StringIds.facebook_app_id));
		fs.putExtra("fbToken", AppSession.getInstance().getUser().getAccessToken());
		fs.putExtra("savedUserId", AppSession.getInstance().getUser().getUserId());
		fs.putExtra("method", type);
		fs.putExtra("path", "");
		fs.putExtra("appName", "Photos");
		fs.putExtra("picsinCategory", getString(StringIds.app_name_short));

		fs.putExtra("postLink", getShareUrl() + "?c=fbfrd&n=" + getString(StringIds.configVersion));
		fs.putExtra("postImageUrl", logoUrl);
		fs.putExtra("postMessage", message);
		fs.putExtra("postDirectly", true);

		fs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		fs.putExtra("orientation", getResources().getConfiguration().orientation);

		// Request code 1 is the value onActivityResult treats as the Facebook session result.
		startFacebookSession(this, 1);

		String requestedUrl = "from=" + getString(StringIds.app_type) + "_" + getString(StringIds.si_app_uid) + "&to=" + targetApp
				+ "&campaign=app_share_fb&action=1";
		MediaUtil.fetchJson(referrerUrl + requestedUrl, new EmptyResponseListener(this));
	}

	/**
	 * Finds the session class by name at run time and drives it by reflection. It constructs the
	 * class with the activity, sets a PromoDialogResultListener and the request code, and calls
	 * execute. Any failure, including the class being absent, is caught and only printed, so
	 * nothing visible happens.
	 */
	private void startFacebookSession(Activity activity, int requestCode) {

		try {
			// the facebook module is optional, so it is looked up by name
			Class<?> fbs = Class.forName("com.taldetor.android.facebook.FacebookSessionCheck");
			Object fb = fbs.getDeclaredConstructor(Context.class).newInstance(activity);

			Method setListener = fbs.getDeclaredMethod("setFbSessionListener", Marker.class);
			setListener.invoke(fb, new PromoDialogResultListener(this, requestCode, activity));

			Method setRequestCode = fbs.getDeclaredMethod("setRequestCode", Integer.TYPE);
			setRequestCode.invoke(fb, Integer.valueOf(requestCode));

			Method execute = fbs.getDeclaredMethod("execute");
			execute.invoke(fb);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a send Intent whose subject is the app name and whose body is the message plus the
	 * share link. It then reports "sendEmail" statistics and pings the referrer service, and may
	 * show a reward dialog. Offline, only the network dialog appears.
	 */
	final void shareViaEmail() {

		if (MediaUtil.isOnline(this)) {

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(StringIds.app_name));
			// Example: with message M, short URL U and config version 7, the body is M, a newline,
			// then U?c=email&n=7.
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "\n" + getShareUrl() + "?c=email&n="
					+ getString(StringIds.configVersion));
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {});
			emailIntent.setType("plain/text");

			startActivity(emailIntent);

			sendStatistics("sendEmail");

			String requestedUrl = "from=" + getString(StringIds.app_type) + "_" + getString(StringIds.si_app_uid) + "&to=" + targetApp
					+ "&campaign=app_share_email&action=1";
			MediaUtil.fetchJson(referrerUrl + requestedUrl, new EmptyResponseListener(this));

			// The reward dialog appears only when rewards are enabled, right after the mail app
			// has been started.
			if (RewardConfig.isEnabled())
				RewardDialogs.showRewardDialog("share_app_by_email", this, 5, StringIds.gen_congratulation, StringIds.reward_fullscreen_message);
		} else {
			runOnUiThread(new NetworkErrorDialogRunnable(this));
		}
	}

	/**
	 * Opens the messaging app through ACTION_VIEW. Unlike email, the "sms_body" holds only the
	 * share link without the message text, and no channel statistics are sent.
	 */
	final void shareViaSms() {
		if (MediaUtil.isOnline(this)) {
			Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
			smsIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(StringIds.app_name));
			smsIntent.putExtra("sms_body", getShareUrl() + "?c=sms&n=" + getString(StringIds.configVersion));
			smsIntent.setType("vnd.android-dir/mms-sms");

			startActivity(smsIntent);

			String requestedUrl = "from=" + getString(StringIds.app_type) + "_" + getString(StringIds.si_app_uid) + "&to=" + targetApp
					+ "&campaign=app_share_sms&action=1";
			MediaUtil.fetchJson(referrerUrl + requestedUrl, new EmptyResponseListener(this));

			if (RewardConfig.isEnabled())
				RewardDialogs.showRewardDialog("share_app_by_sms", this, 5, StringIds.gen_congratulation, StringIds.reward_fullscreen_message);
		} else {
			runOnUiThread(new NetworkErrorDialogRunnable(this));
		}
	}

	/**
	 * Every share link starts from the app_short_url string; each channel adds its own c= code and
	 * the config version.
	 */
	private String getShareUrl() {

		return getString(StringIds.app_short_url);
	}

	/**
	 * Does nothing when offline. Otherwise it builds the statistics URL from the social type, the
	 * short app name and the channel, and sends it from a separate StatisticsReportThread.
	 */
	public void sendStatistics(String channel) {

		if (MediaUtil.isOnline(this)) {
			StringBuilder builder = new StringBuilder();
			builder.append("http://ads.example/channelStatistics.php?act_own=32&socialType=");
			builder.append(getString(StringIds.socialType));
			builder.append("&appId=");
			builder.append(getString(StringIds.app_name_short));
			builder.append("&channel=");
			builder.append(channel);
			new StatisticsReportThread(this, builder.toString()).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// On success, code 1 posts the wall-post success message and then looks for a new token;
		// code 2 only posts the Twitter success message.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 1:// facebook session request
				this.runOnUiThread(new WallPostSuccessRunnable(this));

				handleFacebookToken(data);
				break;

			case twitterRequestCode:// twitter auth

				this.runOnUiThread(new TwitterUploadSuccessRunnable(this));

				break;
			}

		}

		// Codes 1 and 2 share this branch, so a cancelled Twitter flow also hands its data to
		// handleFacebookToken. That method ignores the data unless "newToken" is true.
		if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			case 1:
			case twitterRequestCode:
				this.runOnUiThread(new ShareFailedToastRunnable(this));

				handleFacebookToken(data);
				break;
			}
		}

		if (resultCode == RESULT_FIRST_USER) {// save a new facebook token if one was returned

			switch (requestCode) {
			case 1:
				handleFacebookToken(data);
				break;
			}
		}

	}

	/**
	 * Acts only when data is non-null and its "newToken" extra is true. The profile is then
	 * updated through UserController with a GooListener, and only for an authenticated session.
	 * Any exception is dropped, leaving the profile unchanged.
	 */
	private void handleFacebookToken(Intent data) {

		try {
			if (data != null && data.hasExtra("newToken") && data.getBooleanExtra("newToken", false)) {

				String userId = data.getStringExtra("userId");
				String name = data.getStringExtra("userName");
				String fbLink = data.getStringExtra("userProfileUrl");
				String email = data.getStringExtra("userEmail");
				String token = data.getStringExtra("accessToken");

				if (AppSession.getInstance().isAuthenticated()) {
					UserController uc = new UserController(new GooListener(this));
					uc.updateProfile(userId, name, email, fbLink, token);
				}
			}
		} catch (Exception e) {
		}
	}

}
