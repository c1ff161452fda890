/*
 * Hosts an interactive image-warp screen: it gets a picture through a crop activity, an external
 * editor's picker or the system chooser, and hands it to a GooView whose renderer deforms it by
 * touch or device tilt. The view pulls pixels back through getBitmap() and reports through
 * onBitmapLoaded(), onBitmapLoadFailed() and onBitmapReady(), and isLoading blocks clicks between
 * a drop and those callbacks. Save, share, edit and clip-art buttons set pendingAction, render or
 * capture the result, and dispatchAction() then routes the saved file. Side panels slide in and
 * out, the Back key asks for confirmation through a result activity, and ads and the tilt sensor
 * are tied to the lifecycle.
 */
package com.torvifen.goo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldetor.android.SinLog;
import com.taldetor.android.ads.AdUtils;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.photo.crop.CropImage;
import com.taldetor.android.photo.crop.CropImageVer3;
import com.taldetor.android.photo.dialog.CancelDialogActivity;
import com.taldetor.android.photo.imgop.ImageOpCommon;
import com.taldetor.android.util.ActivityTracker;
import com.taldetor.android.util.BitmapUtils;
import com.taldetor.android.util.PrefsHelper;
import com.taldetor.android.util.PromoDialogBuilder;
import com.taldetor.android.util.ReflectionUtils;
import com.taldetor.android.util.StorageUtils;
import com.taldetor.android.util.Tracker;
import com.photo.picsingoo.ImageSettings;
import com.photo.picsingoo.PicsinChecker;
import com.photo.picsingoo.PicsinShare;

import garteto.adload.TaldetorAdLoader;
import garteto.config.AdConfig;
import garteto.dialog.CustomProgressDialog;
import garteto.session.AppSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Acts as the view's bitmap source, its load listener and the tilt listener, so the view and the
 * sensor helper call back into this activity, sometimes off the UI thread, which is why UI work
 * goes through runOnUiThread.
 */
public class GooActivity extends Activity implements View.OnClickListener,
		OrientationListener, BitmapCallback, BitmapSource {

	/**
	 * Created in initViews(); a multitouch subclass on API 5 and above.
	 */
	GooView gooView;

	// views:
	View leftPanel, rightPanel;
	TextView titleText;
	public View modeButton, stopButton;

	/**
	 * Load limit for source pictures. onCreate divides it by ImageSettings.scale, so with a scale
	 * of 1.3 it becomes 787.
	 */
	int maxWidth = 1024;
	int maxHeight = 1024;

	// management + flags:
	private boolean isSensorActive = false;
	// action to run on the rendered image, see dispatchAction()
	private int pendingAction = -1;
	/**
	 * Extra rotation applied after loading; refreshGoo(true) resets it to 0 and loadBitmap() wraps
	 * 360 to 0.
	 */
	private int rotation = 0;
	private CustomProgressDialog progressDialog = null;
	private int screenWidth = 0;
	/**
	 * Static, so it is shared by every instance; pauseGoo() clears it and onBitmapLoaded() then
	 * skips its UI update.
	 */
	private static boolean keepUiUpdates = true;
	private String loadingText = "";
	boolean isLoading;

	/**
	 * Picture data passed in instead of a file path; when it is non-null, loadBitmap() loads from
	 * it rather than from imagePath.
	 */
	HashMap bufferData;

	int initialRotation = 0;

	/**
	 * Set when the instance is constructed, before onCreate reads the intent, so it starts at 0;
	 * onActivityResult() later sets it to 0 or copies initialRotation into it.
	 */
	private int pendingRotation = initialRotation;
	/**
	 * Passed to refreshGoo() by loadImage(), so until a crop or pick is cancelled, a new picture
	 * resets rotation.
	 */
	private boolean firstLaunch = true;

	String imagePath;

	Handler uiHandler = new Handler();

	private TaldetorAdView adView;

	private int adHeight = 0;

	/**
	 * Flags and pixel copy used by getBitmap() to keep the first cropped picture and rebuild it
	 * later for the restore button.
	 */
	TextureBuffer bitmapState = new TextureBuffer(this);

	Handler updateHandler = new GooHandler(this);

	/**
	 * Set when a panel animation starts; onClick() ignores the show and hide buttons while it is
	 * true.
	 */
	boolean isAnimating = false;

	private ImageView progressImage;
	private TextView progressText;
	private Bitmap progressBitmap;
	View resultView;

	/**
	 * Reads the intent, sets up ads before the view so the renderer height can subtract the ad
	 * height, starts the crop step, and then builds the views. The memory check comes after both,
	 * so it changes the load limits but not the crop size already sent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		SinLog.info(SinLog.tag, "Goo onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// get intent params:
		String path = null;
		if (getIntent().hasExtra("path")) {
			path = getIntent().getStringExtra("path");
			this.imagePath = path; // save path for later
		}
		initialRotation = getIntent().getIntExtra("degree", 0);

		// The cast expects a HashMap; a missing extra gives null, which makes loadBitmap() load
		// from imagePath instead.
		bufferData = (HashMap) getIntent().getSerializableExtra("bufferData");

		setupAds();

		findViewById(R.id.button_showOptions).setOnClickListener(this);
		findViewById(R.id.button_hideOptions).setOnClickListener(this);
		findViewById(R.id.button_pick).setOnClickListener(this);

		// With writeBitmap false this only launches the crop activity; the picture reaches the
		// view once the crop result arrives.
		loadImage(path, false, bufferData);

		initViews();
		
		// Heap limit in megabytes. For example, a 16 MB heap gives 16 < 24, so pictures load at a
		// lower size and sample size 2, which also makes saveToGallery() choose .jpg.
		if ((int) (Runtime.getRuntime().maxMemory() / 1024L / 1024L) < 24) {
			ImageSettings.scale = 1.3f;
			ImageSettings.sampleSize = 2;
		}
		
		maxWidth  = (int) (maxWidth / ImageSettings.scale);
		maxHeight = (int) (maxHeight / ImageSettings.scale);

		// Display.getRotation is reached by reflection and only on API 8 or later; a null result
		// leaves the sensor helper's rotation unchanged.
		if (ReflectionUtils.getSdkInt() >= 8) {
			final WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			Object displayRotation = ReflectionUtils.invokeMethod(wm.getDefaultDisplay().getClass().getName(), "getRotation",
					new String[] {}, wm.getDefaultDisplay());
			if (displayRotation != null)
				TiltSensorHelper.setRotation((Integer) displayRotation);
		}
	}

	/**
	 * Leaves adHeight in pixels, because createGooView() subtracts it from the screen height. For
	 * example, 50 dp at density 1.5 becomes 75 px, and 0 when ads are off.
	 */
	private void setupAds() {
		RelativeLayout layout = ((RelativeLayout) findViewById(R.id.adContainer));

		if (AdConfig.isAdsEnabled() && layout != null) {
			layout.setVisibility(View.VISIBLE);
			adHeight = 50;
			adView = new TaldetorAdView(this);
			layout.addView(adView);
			AdUtils.init(this);
			TaldetorAdLoader.showTaldetorAd(adView);
		} else {
			layout.setVisibility(View.GONE);
			adHeight = 0;
		}
		adHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, adHeight, getResources()
						.getDisplayMetrics());
	}

	/**
	 * Runs AutoPlayTask after 6 seconds on the UI handler; loadImage() schedules one each time it
	 * loads a picture into the view.
	 */
	private void scheduleAutoPlay() {
		uiHandler.postDelayed(new AutoPlayTask(this), 6000);
	}

	final boolean isLeftPanelVisible() {
		return leftPanel.getVisibility() == View.VISIBLE;
	}

	final boolean isStopButtonVisible() {
		return stopButton.getVisibility() == View.VISIBLE;
	}

	/**
	 * Must run after setupAds() so that createGooView() sees the final adHeight. It ends with
	 * isLoading true, which blocks clicks until the first bitmap callback.
	 */
	private void initViews() {
		progressBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.progress_bitmap);
		leftPanel = findViewById(R.id.leftPane);
		rightPanel = findViewById(R.id.rightPane);
		leftPanel.setVisibility(View.VISIBLE);
		rightPanel.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.titleText);
		modeButton = findViewById(R.id.button_onAir);
		stopButton = findViewById(R.id.button_stop);
		modeButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);

		findViewById(R.id.button_1).setOnClickListener(this);
		findViewById(R.id.button_2).setOnClickListener(this);
		findViewById(R.id.button_reset).setOnClickListener(this);
		findViewById(R.id.app_studio_panel).setOnClickListener(this);
		findViewById(R.id.button_save_sd).setOnClickListener(this);
		findViewById(R.id.button_share).setOnClickListener(this);
		createGooView();

		((ViewGroup) findViewById(R.id.gooViewLayout)).addView(gooView);

		progressText = (TextView) findViewById(R.id.tv_progress);
		resultView = findViewById(R.id.resultView);
		progressImage = (ImageView) findViewById(R.id.iv_progressBar);
		
		loadingText = getString(R.string.str_pick_text);
		gooView.setHandler(updateHandler);

		// The view starts with input locked.
		gooView.setInputLocked(true);
		gooView.setFocusableInTouchMode(true);
		gooView.requestFocus();
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// Hands the sensor manager to the helper, so a later register() call has one even before
		// toggleSensor() runs.
		TiltSensorHelper.setSensorManager((SensorManager) getSystemService(SENSOR_SERVICE));
		isLoading = true;
	}
	
	/**
	 * Each time the window gains focus, the panels are laid out again after 1.5 s and the play
	 * button's bounds are read once layout has run.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			rightPanel.postDelayed(new LayoutRefreshTask(this), 1500);
			modeButton.post(new PlayButtonRectTask(this));
		}
	}

	private void createGooView() {
		// Multitouch events exist from API 5, so older devices get the single-touch view.
		if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
			SinLog.info(SinLog.tag, "gooView created with multitouch mode...");
			gooView = new GooViewMultitouch(this);
		} else {
			SinLog.info(SinLog.tag, "gooView created with singletouch mode...");
			gooView = new GooView(this);
		}
		DisplayMetrics dms = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dms);
		// The renderer is sized to the full screen minus the ad strip, for example 800 − 75 = 725
		// px high on a 480x800 screen with ads at density 1.5.
		EffectEngine renderer = new EffectEngine(getApplicationContext(),
				dms.widthPixels, dms.heightPixels - adHeight, true);

		gooView.setRenderer(renderer);
		gooView.setBitmapSource(this);
		gooView.setBitmapListener(this);
	}
	
	/**
	 * Builds the overlay from the view's progress fraction. For example, 0.5 on a 480 px screen
	 * shows "( 50% ) completed." and a bar 241 px wide; the +1 keeps the width above zero at 0 %.
	 */
	final void updateProgress() {
		final float progress = gooView.getProgress();
		
		String text = loadingText
						+  "\n" + "("
						+ " " + Math.round(progress * 100) + "% ) completed.";
		if (progressText != null) {
			progressText.setText(text);
		}
		Bitmap bitmap = Bitmap.createScaledBitmap(progressBitmap, Math.round(screenWidth * progress) + 1, 30, false);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		if (progressImage != null) {
			progressImage.setImageDrawable(drawable);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		gooView.resetSimulation();
	}

	/**
	 * Registers the sensor again only if it was on, restarts the renderer and reloads user
	 * preferences before resuming the view; onPause() does the reverse.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isSensorActive) {
			TiltSensorHelper.setSensorManager((SensorManager) getSystemService(SENSOR_SERVICE));
			TiltSensorHelper.register(this);
		}
		gooView.renderer.start();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		gooView.loadPreferences(prefs);

		gooView.onResume();
	}

	@Override
	protected void onPause() {
		gooView.onPause();
		super.onPause();
		if (isSensorActive) {
			TiltSensorHelper.unregister();
		}
	}

	/**
	 * Releases the renderer and the ad and unregisters the sensor before the activity goes.
	 */
	@Override
	protected void onDestroy() {
		if (gooView != null && gooView.renderer != null) {
			gooView.renderer.release();
		}
		AdUtils.stopAd(this, adView);
		if (isSensorActive) {
			TiltSensorHelper.unregister();
		}
		super.onDestroy();
	}

	/**
	 * Back does not finish directly: it opens the confirmation activity with request 114, and
	 * onActivityResult() finishes or starts saving or sharing from its answer.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			startActivityForResult(new Intent(this, CancelDialogActivity.class), 114);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * The wave effect is off while the menu is open and on again when it closes.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		boolean result = super.onMenuOpened(featureId, menu);
		gooView.setWaveDisabled(true);
		return result;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		gooView.setWaveDisabled(false);
	}

	/**
	 * Clears the menu, so the menu key just toggles the options panel with no animation and no
	 * items are shown.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		toggleOptionsPanel(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	private void toggleOptionsPanel(Menu menu) {
		if (isLeftPanelVisible()) {
			hideOptionsPanel(false);
		} else {
			showOptionsPanel(false);
		}
	}

	/**
	 * A reset clears the extra rotation before the loading check, so the reset applies even when
	 * the drop is refused.
	 */
	public void refreshGoo(boolean resetSimulation) {
		if (resetSimulation) {
			rotation = 0;
		}

		if (isLoading)
			return;
		// isLoading stays true until onBitmapLoaded() or onBitmapLoadFailed() clears it. Until then every click is
		// refused.
		if (gooView.dropBitmap(resetSimulation))
			isLoading = true;
	}

	/**
	 * Crop output is capped at 1024 / ImageSettings.scale per side with a 2:3 aspect, and the
	 * result returns with request 111.
	 */
	private void startCropActivity(HashMap bufferData) {
		Intent cropIntent;
		// Chooses between the two crop activities by a reflective SDK check.
		if (ReflectionUtils.isSdkIntMissing()) {
			cropIntent = new Intent(GooActivity.this, CropImageVer3.class);
		} else {
			cropIntent = new Intent(GooActivity.this, CropImage.class);
		}
		File cacheDir = BitmapUtils.getCacheFolder(getString(R.string.cache_folder_name), this);

		cropIntent.putExtra("imagePath", this.imagePath);
		cropIntent.putExtra("cacheFolder", cacheDir.getAbsolutePath());
		cropIntent.putExtra("noFaceDetection", true);
		cropIntent.putExtra("degree", initialRotation);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("width", (int)(1024 / ImageSettings.scale));
		cropIntent.putExtra("height", (int) (1024 / ImageSettings.scale));
		cropIntent.putExtra("aspectX", 2);
		cropIntent.putExtra("aspectY", 3);
		if (bufferData != null) {
			cropIntent.putExtra("bufferData", bufferData);
		}
		startActivityForResult(cropIntent, 111);
	}

	/**
	 * The alternate-mode check stops a second call from toggling the view back; the loading screen
	 * is shown on the UI thread, since callers may run elsewhere.
	 */
	final void resumeGoo() {

		if (!gooView.isAlternateMode()) {

			runOnUiThread(new ShowLoadingTask(this));
			if (isSensorActive) {
				TiltSensorHelper.setSensorManager((SensorManager) getSystemService(SENSOR_SERVICE));
				TiltSensorHelper.register(this);
			}
			keepUiUpdates = true;
			gooView.toggleAlternateMode();
		}

	}

	/**
	 * Mirror of resumeGoo(): it leaves alternate mode, shows the play button, stops UI updates on
	 * load, and switches the sensor off.
	 */
	final void pauseGoo() {

		if (gooView.isAlternateMode()) {
			runOnUiThread(new ShowPlayButtonTask(this));
			keepUiUpdates = false;
			gooView.toggleAlternateMode();
			if (isSensorActive) {
				TiltSensorHelper.unregister();
				isSensorActive = false;
			}
		}
	}

	/**
	 * Does nothing when no tilt sensor exists. Turning it off freezes first: pauseGoo() skips its
	 * unregister because the flag is already false. Both branches then end in alternate mode
	 * through resumeGoo().
	 */
	private void toggleSensor() {
		if (TiltSensorHelper.isAvailable()) {
			isSensorActive = !isSensorActive;
			if (isSensorActive) {
				TiltSensorHelper.setSensorManager((SensorManager) getSystemService(SENSOR_SERVICE));
				TiltSensorHelper.register(this);
			} else {
				TiltSensorHelper.unregister();
				freezeGoo();
			}
			resumeGoo();
		}
	}

	/**
	 * Order matters: leave alternate mode, restart the simulation, then set Freeze mode.
	 */
	private void freezeGoo() {
		pauseGoo();
		gooView.restart();
		gooView.setMode(EffectMode.Freeze);
	}

	/**
	 * Marks the saved pixel copy for reuse and drops the bitmap, so the view's next getBitmap()
	 * call rebuilds the first cropped picture instead of reading the file.
	 */
	private void restoreBitmap() {
		bitmapState.restoreCopy = true;
		refreshGoo(true);
	}

	/**
	 * While a bitmap is loading, every click only shows a wait toast.
	 */
	@Override
	public void onClick(View v) {
		if (isLoading) {
			PrefsHelper.showToast(this, getString(R.string.toast_wait));
			return;
		}

		// Share, gallery and studio buttons store an action code and ask for quality first. Edit
		// and pick render the result at once through startAction(), and dispatchAction() runs the
		// code once a file is saved.
		switch (v.getId()) {
		case R.id.app_studio_panel:
			pendingAction = 12;
			showQualityDialog();
			break;
		case R.id.button_share: {
			String packageName = "com.renlenex.studio";
			JSONObject picsinConfig = AppSession.getInstance().getAppExt().getPicsinConfig();
			if (picsinConfig != null && picsinConfig.has("picsin_package")) {
				packageName = picsinConfig.optString("picsin_package", "com.renlenex.studio");
			}
			if (!PrefsHelper.isAppInstalled(this, packageName)) {
				showInstallDialog(packageName);
				break;
			}
			if (isLoading) {
				PrefsHelper.showToast(this, getString(R.string.toast_wait));
				break;
			}
			pendingAction = 11;
			showQualityDialog();
			break;
		}
		case R.id.button_save_sd:
			startAction(10);
			break;
		case R.id.button_pick:
			startAction(13);
			break;
		case R.id.button_showOptions:
			if (!isAnimating) {
				showOptionsPanel(true);
			}
			break;
		case R.id.button_hideOptions:
			if (!isAnimating) {
				hideOptionsPanel(true);
			}
			break;
		case R.id.button_onAir:
			Runtime.getRuntime().gc();
			PrefsHelper.clearCache();
			toggleSensor();
			break;
		case R.id.button_stop:
			pauseGoo();
			break;
		case R.id.button_1:
			Runtime.getRuntime().gc();
			PrefsHelper.clearCache();
			freezeGoo();
			break;
		case R.id.button_2:
			restoreBitmap();
			break;
		case R.id.button_reset:
			openImagePicker();
			break;
		}
		
	}

	/**
	 * The install check decides whether to render; packageName is used only for the install
	 * prompt.
	 */
	private void startAction(int actionId) {
		JSONObject picsinConfig = AppSession.getInstance().getAppExt().getPicsinConfig();
		String packageName = "com.renlenex.studio";
		if (picsinConfig != null && picsinConfig.has("picsin_package")) {
			packageName = picsinConfig.optString("picsin_package", "com.renlenex.studio");
		}

		if (!PicsinChecker.isPicsinInstalled(this)) {
			showInstallDialog(packageName);
		} else {
			pendingAction = actionId;
			renderResult();
		}
	}

	/**
	 * Builds a referrer string of the form
	 * "from=<category>_<studio>&to=<promo>&campaign=<studio>_edit_<studio>&action=1" for the
	 * install prompt.
	 */
	private void showInstallDialog(String packageToInstall) {
		String fromTag = getString(R.string.ga_category_goo) + "_"
				+ getString(R.string.app_studio_name);
		String promoName = getString(R.string.promo_name_goo);
		String campaign = getString(R.string.app_studio_name) + "_edit_"
				+ getString(R.string.app_studio_name);
		String referrer = "from=" + fromTag + "&to=" + promoName + "&campaign="
				+ campaign + "&action=1";

		new PromoDialogBuilder(this,
				packageToInstall, null,
				GooActivity.this.getString(R.string.title_for_install_dialog), referrer,
				getString(R.string.ga_category_goo), getString(R.string.app_studio_name)).show();
	}

	/**
	 * Sends the saved image to the external app's main activity in mode 4; its result comes back
	 * as request 113 with a new path.
	 */
	public void openClipArts(String path) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("path", path);
		intent.putExtra("mode", 4);
		intent.setClassName("com.renlenex.studio",
				"com.taldetor.android.photo.MainActivity");
		startActivityForResult(intent, 113);
		Tracker.getInstance(getApplicationContext()).trackEvent("click",
				"open_cliparts_from_goo", "edit", 1);
	}

	/**
	 * Slides the left panel out by the full width and the right panel by the width minus 35 dp,
	 * leaving a strip on screen. For example, 480 px at density 1.5 gives 480 − 52.5, cut to 427.
	 */
	private void hideOptionsPanel(boolean animated) {
		findViewById(R.id.button_hideOptions).setVisibility(View.GONE);
		findViewById(R.id.button_showOptions).setVisibility(View.VISIBLE);
		int width = getResources().getDisplayMetrics().widthPixels;
		// The value is cut to int here, while showOptionsPanel() keeps it as a float.
		int newWidth = (int) (width - 35 * getResources().getDisplayMetrics().density);
		if (animated) {
			Animation animationLeft = new TranslateAnimation(0, width, 0, 0);
			Animation animationRight = new TranslateAnimation(0, newWidth, 0, 0);
			animationLeft.setDuration(600);
			animationRight.setDuration(600);
			animationRight.setFillAfter(true); // keep position after animation
												// end
			animationRight.setFillEnabled(true);
			// setFillAfter holds the right panel at its end position, and the listener receives
			// newWidth for when the animation ends.
			animationRight.setAnimationListener(new ScrollOnEndListener(this, newWidth));
			leftPanel.setAnimation(null);
			rightPanel.setAnimation(null);
			leftPanel.startAnimation(animationLeft);
			leftPanel.setVisibility(View.GONE);
			rightPanel.startAnimation(animationRight);
			isAnimating = true;
		} else {
			// Without animation the same end state is reached by scrolling the content by
			// −newWidth.
			rightPanel.scrollTo(-newWidth, 0);
			leftPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * The scroll is reset before the animation starts, so the right panel animates from its offset
	 * back to 0 with its content in place.
	 */
	private void showOptionsPanel(boolean animated) {
		findViewById(R.id.button_hideOptions).setVisibility(View.VISIBLE);
		findViewById(R.id.button_showOptions).setVisibility(View.GONE);
		if (animated) {
			int width = getResources().getDisplayMetrics().widthPixels;
			float newWidth = width - 35 * getResources().getDisplayMetrics().density;
			Animation animationLeft = new TranslateAnimation(width, 0, 0, 0);
			Animation animationRight = new TranslateAnimation(newWidth, 0, 0, 0);
			rightPanel.scrollTo(0, 0);
			animationLeft.setDuration(600);
			animationRight.setDuration(600);
			animationRight.setAnimationListener(new HideOnEndListener(this));
			leftPanel.setAnimation(null);
			rightPanel.setAnimation(null);
			leftPanel.setVisibility(View.VISIBLE);
			leftPanel.startAnimation(animationLeft);
			rightPanel.startAnimation(animationRight);
			isAnimating = true;
		} else {
			leftPanel.setVisibility(View.VISIBLE);
			rightPanel.scrollTo(0, 0);
		}
	}

	/**
	 * Prefers the external editor's picker and falls back to the system content chooser when it is
	 * absent or fails to start; isEditorLaunched tells onActivityResult() which kind of result to
	 * expect for request 112.
	 */
	private void openImagePicker() {
		progressDialog = CustomProgressDialog.createAndShow(GooActivity.this,
				"", "Loading. Please wait...", true, true);
		isEditorLaunched = false;
		if (PicsinChecker.isPicsinInstalled(GooActivity.this)) {
			try {
				Intent intent = new Intent();
				intent.setClassName("com.renlenex.studio",
						"com.taldetor.android.photo.picsinphoto.FirstActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				intent.putExtra("showCameraEffects", false);
				startActivityForResult(intent, 112);
				isEditorLaunched = true;
			} catch (Exception e) {
				isEditorLaunched = false;
			}
		}

		if (!isEditorLaunched) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Select Picture"), 112);
		}
	}

	/**
	 * Captures the current frame without scaling up and reports to SavedImageObserver.
	 */
	final void saveScreenSizeImage() {
		captureAndSaveAsync(new SavedImageObserver(this), false);
	}

	/**
	 * Action codes: 10 opens the editor, 11 shares, 12 saves to the gallery and 13 opens clip
	 * arts. Any other value, including the initial −1, does nothing.
	 */
	void dispatchAction(String savePath) {

		switch (pendingAction) {
			case 10:
				openPicsinEditor(savePath);
				break;

			case 11:
				PicsinShare.share(this, savePath, "goo");
				break;

			case 12:
				saveToGallery(savePath);
				break;

			case 13:
				openClipArts(savePath);
				break;
		}
	}

	/**
	 * Frees cached memory before asking the view for a full-size render at the load limits.
	 */
	public void renderResult() {
		if (!StorageUtils.isStorageAvailable()) {
			PrefsHelper.showMessage(this, R.string.str_sdcard_is_not_mounted);
			return;
		}

		PrefsHelper.clearCache();
		Runtime.getRuntime().gc();

		// startResultRender returns true only when a full-size render has started, and only then is the
		// progress overlay shown.
		boolean renderLargeImage = gooView.startResultRender(maxWidth, maxHeight);

		if (renderLargeImage) {
			updateProgress();
			resultView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Runs the capture on a new thread that owns the progress dialog and the observer, and
	 * restarts the renderer.
	 */
	public void captureAndSaveAsync(Observer observer, boolean scaleUpIfNeeded) {
		if (!StorageUtils.isStorageAvailable()) {
			PrefsHelper.showMessage(this, R.string.str_sdcard_is_not_mounted);
			return;
		}
		
		CustomProgressDialog progressDialog = CustomProgressDialog
				.createAndShow(this, "", this.getString(R.string.str_make_image_please_wait),
				false, false);

		// The capture runs on its own thread. The capture task holds the progress dialog and the
		// observer.
		new Thread(new BitmapCaptureTask(this, scaleUpIfNeeded, observer, progressDialog)).start();
		gooView.renderer.start();
	}

	/**
	 * Saves the frame on its own thread, so the callback does not block its caller.
	 */
	@Override
	public void onBitmapReady(Bitmap bitmap) {
		Runtime.getRuntime().gc();
		new ScreenshotThread(this, bitmap).start();

		PrefsHelper.clearCache();
	}

	@Override
	public void onOrientationChanged(float x, float y, float z) {
		gooView.setGravity(x, y, z);
	}

	/**
	 * Called by the view after dropBitmap() succeeds. A thrown RuntimeException from loadBitmap()
	 * still runs the finally block and is reported by the view as a failed load.
	 */
	@Override
	public Bitmap getBitmap() {

		SinLog.debug(SinLog.tag, "requestBitmap() - callback for loading bitmap after dropBitmap() was called - loading with "	+maxWidth + "x" + maxHeight + " resolution");
		try {
			
			Bitmap bitmap;
			// There are three paths. "saveCopy" loads from source and keeps a copy of the pixels.
			// "restoreCopy" rebuilds the bitmap from that copy. Otherwise the bitmap is loaded again from
			// source.
			if (bitmapState.saveCopy) {
				bitmap = loadBitmap();

				// Four bytes per pixel, so a 640x1000 bitmap needs 2,560,000 bytes.
				ByteBuffer pixels = ImageOpCommon.allocNativeBuffer(4 * bitmap.getWidth() * bitmap.getHeight());
				bitmap.copyPixelsToBuffer(pixels);
				bitmapState.saveCopy = false;
				bitmapState.buffer = pixels;
				bitmapState.width = bitmap.getWidth();
				bitmapState.height = bitmap.getHeight();
			} else if (bitmapState.restoreCopy) {
				bitmap = Bitmap.createBitmap(bitmapState.width, bitmapState.height, Bitmap.Config.ARGB_8888);
				// Copying pixels into a buffer advances its position, and copying out reads from
				// the current position, so it is rewound first.
				bitmapState.buffer.position(0);
				bitmap.copyPixelsFromBuffer(bitmapState.buffer);
				bitmapState.restoreCopy = false;
			} else {
				bitmap = loadBitmap();
			}

			// The picker's wait dialog stays up until the first bitmap is ready.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			return bitmap;

		} finally {
			Runtime.getRuntime().gc();
		}
	}

	/**
	 * Loads at most maxWidth x maxHeight, applying pendingRotation during the load and then the
	 * extra rotation. A null result is turned into an exception rather than returned.
	 */
	private Bitmap loadBitmap() {
		PrefsHelper.clearCache();
		Runtime.getRuntime().gc();
		if (rotation == 360)
			rotation = 0;

		DisplayMetrics dms = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dms);

		Bitmap result;
		// Only the file path branch catches load errors; an error from the data branch propagates.
		if (bufferData == null) {
			try {
				result = BitmapUtils.loadScaledBitmap(
						imagePath, maxWidth, maxHeight, pendingRotation);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		} else {
			result = BitmapUtils.loadScaledBitmap(bufferData,
					maxWidth, maxHeight, pendingRotation);
		}

		if (result == null)
			throw new RuntimeException("bitmap is null");

		// The source is recycled only when rotation made a new bitmap; the same object back means
		// it is still in use.
		Bitmap rotated = BitmapUtils.rotateBitmap(result, rotation);
		if (rotated != result)
			result.recycle();
		result = rotated;
		result = cropToScreenRatio(result);

		return result;
	}

	/**
	 * Center-crops to the screen ratio, with 50 px taken off the height. Ratios within 0.01 are
	 * returned untouched; otherwise the input is recycled and a new bitmap returned.
	 */
	private Bitmap cropToScreenRatio(Bitmap bitmap) {

		DisplayMetrics dms = getResources().getDisplayMetrics();

		float screenRatio = ((float) dms.widthPixels)
				/ (dms.heightPixels - 50);

		if (Math.abs(screenRatio
				- ((float) bitmap.getWidth() / bitmap.getHeight())) < 0.01) {
			return bitmap;
		}

		int delta = 0;
		// The target height at screen ratio. With a 480x800 screen, the
		// ratio is 480/750 = 0.64.
		int croppedHeight = (int) (bitmap.getWidth() / (screenRatio));
		// Example at 0.64: 640x1200 gives a height of 1000 ≤ 1200, so the height is cropped, delta
		// = 100, the result is 640x1000 and it is drawn at y = −100. For 800x1000 the height would
		// be 1250, so the width is cropped to 640, delta = 80, and it is drawn at x = −80.
		boolean heightCropped = croppedHeight <= bitmap.getHeight();

		delta = (heightCropped) ? (bitmap.getHeight() - croppedHeight) / 2
				: (bitmap.getWidth() - (int) (screenRatio * bitmap.getHeight())) / 2;

		Bitmap resultBm;
		if (heightCropped) {
			delta = -delta;
			resultBm = ActivityTracker.createBlankBitmap(bitmap.getWidth(), croppedHeight, Bitmap.Config.ARGB_8888);
		} else {
			delta = -delta;
			resultBm = ActivityTracker.createBlankBitmap((int) (screenRatio * bitmap.getHeight()),
							bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(resultBm);
		// The negative offset shifts the source so its center part lands in the smaller bitmap.
		canvas.drawBitmap(bitmap, (heightCropped) ? 0 : delta, (heightCropped) ? delta
				: 0, null);

		bitmap.recycle();

		return resultBm;
	}

	/**
	 * Clears the loading flag that refreshGoo() set, and runs the UI task only if updates were not
	 * stopped by pauseGoo().
	 */
	@Override
	public void onBitmapLoaded() {
		isLoading = false;
		Runtime.getRuntime().gc();
		if (keepUiUpdates) {
			runOnUiThread(new EmptyRunnable(this));
		}
		PrefsHelper.clearCache();
	}

	/**
	 * Unblocks clicks and runs the fallback task on the UI thread.
	 */
	@Override
	public void onBitmapLoadFailed() {
		Runtime.getRuntime().gc();
		isLoading = false;
		runOnUiThread(new ResolutionFallbackTask(this));
	}

	/**
	 * True only while the last picker request went to the external editor.
	 */
	private boolean isEditorLaunched;

	private void openPicsinEditor(String path) {
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
		intent.setClassName("com.renlenex.studio",
				"com.taldetor.android.photo.picsinphoto.StartActivity");
		startActivity(intent);
		Tracker.getInstance(getApplicationContext()).trackEvent("click",
				"open_picsin_from_goo", "edit", 1);

	}

	/**
	 * With writeBitmap true the picture goes into the view and auto-play is scheduled; otherwise
	 * it is only sent through the crop activity.
	 */
	void loadImage(String path, boolean writeBitmap, HashMap bufferData) {
		this.imagePath = path;
		if (writeBitmap) {
			refreshGoo(firstLaunch);
			scheduleAutoPlay();
		} else {
			startCropActivity(bufferData);
		}

	}

	/**
	 * Dialog 1 labels one button with the screen size and the other with the renderer size.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;

		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this).setTitle(
					"Choose image quality").setNegativeButton(
					getScreenResolution(), new DialogPositiveListener(this))
					.setPositiveButton(getImageResolution(),
							new DialogNegativeListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	private void showQualityDialog() {
		showDialog(1);
	}

	/**
	 * Subtracts the same 50 px used by cropToScreenRatio(), for example "480x750".
	 */
	public String getScreenResolution() {
		DisplayMetrics dms = getResources().getDisplayMetrics();
		return dms.widthPixels + "x" + (dms.heightPixels - 50);
	}

	public String getImageResolution() {
		return gooView.renderer.getWidth() + "x"
				+ gooView.renderer.getHeight();
	}

	/**
	 * Any open wait dialog is dismissed first, then the result is handled by request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Bundle extras = null;

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (resultCode == RESULT_OK) {
			if (intent != null) {
				extras = intent.getExtras();
			}
			switch (requestCode) {
			case 111:
				// A returned path reloads the picture with rotation and buffer data reset; no path
				// reloads the previous picture.
				String newPath = extras.getString("path");
				if (newPath != null) {
					System.gc();
					pendingRotation = 0;
					bufferData = null;
					// The cropped picture is the one restoreBitmap gives back.
					bitmapState.saveCopy = true;
					loadImage(newPath, true, null);
				} else {
					loadImage(imagePath, true, bufferData);
				}
				break;
			case 112:
				progressDialog = CustomProgressDialog.createAndShow(GooActivity.this,
						"", "Please wait...", true, true);
				// The editor's picker returns path, buffer data and degree, which go back through
				// the crop activity; the chooser's intent is read on a background thread.
				if (PicsinChecker.isPicsinInstalled(GooActivity.this)
						&& isEditorLaunched) {
					this.imagePath = intent.getExtras().getString("path");
					if (intent.hasExtra("bufferData")) {
						bufferData = (HashMap) intent.getExtras().getSerializable("bufferData");
					}
					this.initialRotation = intent.getExtras().getInt("degree");
					loadImage(imagePath, false, null);
					// The picked picture will be kept as the restore copy when getBitmap() first
					// loads it.
					bitmapState.saveCopy = true;
				} else {
					IntentLoadThread intentLoadThread = new IntentLoadThread(
							GooActivity.this, intent);
					intentLoadThread.start();
				}
				break;
			case 113:
				String path = extras.getString("path");
				if (path != null) {
					System.gc();
					pendingRotation = 0;
					bufferData = null;
					loadImage(path, true, null);
				}
				break;
			// Maps the confirmation activity's button to finishing, saving or sharing; the latter
			// two ask for quality first.
			case 114:
				String button = intent.getExtras().getString("button");
				if (button.equals("button_ok")) {
					finish();
				} else if (button.equals("button_saveSD")) {
					pendingAction = 12;
					showQualityDialog();
				} else if (button.equals("button_share")) {
					pendingAction = 11;
					showQualityDialog();
				}
				break;

			}
		}

		if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			// A cancelled crop still shows the last picture, and clearing firstLaunch keeps its
			// rotation.
			case 111:
				firstLaunch = false;
				loadImage(imagePath, true, bufferData);
				pendingRotation = initialRotation;
				break;
			case 112: 
				firstLaunch = false;
				break;
			}
		}
		
		// The wait dialog just shown for a picked picture stays until that picture is loaded.
		if (progressDialog != null && progressDialog.isShowing() && !(requestCode == 112 && resultCode == RESULT_OK)) {
			progressDialog.dismiss();
		}
		
		if (ReflectionUtils.isSdkIntMissing()) {
		}

		if (resultCode == 111) {
			SinLog.error(maxWidth + "x" + maxHeight + "\n");
			finish();
		}

	}

	/**
	 * The extension follows the sample size: .jpg when it is 2, .png otherwise. The file is stored
	 * under a timestamped name and the path is shown to the user.
	 */
	private void saveToGallery(String savePath) {

		FileInputStream input = null;
		try {
			input = new FileInputStream(new File(savePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		String ext = ".png";
		if (ImageSettings.sampleSize == 2) {
			ext =  ".jpg";
		}
		SinLog.debug("fN: " + getString(R.string.app_name) + " " + getString(R.string.app_name) + "_" + 
				System.currentTimeMillis() + ext);
		File saved = BitmapUtils.saveToStorage(this, 
				"PhotoLab_Goo", 
				"PhotoLab_Goo_" + System.currentTimeMillis() + ext, input, true);
		PrefsHelper.showMessage(this, 
				"Image was stored to " + saved.getAbsolutePath());
	}
}
