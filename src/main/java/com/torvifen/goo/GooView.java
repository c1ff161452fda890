/*
 * Turns touch, key and preference input into calls on an EffectEngine renderer, and the current
 * EffectMode picks which renderer calls a gesture makes. Touch positions are divided by the view
 * size to get 0..1 values, and y is flipped as 1 - y before a point is passed on. Drag deltas are
 * passed with y negated instead. Preference strings are parsed, clamped to the min and max
 * constants declared beside each default, and either stored in fields or pushed to the renderer.
 * setRenderer has to run before touches, mode changes or preference loads, because those paths use
 * renderer without a null check. onResume starts a fresh thread on renderTask and onPause stops
 * it, and progress and bitmap events go out through an optional Handler and BitmapCallback.
 */
package com.torvifen.goo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

public class GooView extends GLSurfaceView {
	/**
	 * Filled from the constructing Context by a cast, so building the view with a Context that is
	 * not a GooActivity throws ClassCastException.
	 */
	protected GooActivity activity = null;
	/**
	 * Assigned by setRenderer. Of the methods here, only setBitmapSource checks it for null.
	 */
	public EffectEngine renderer = null;
	/**
	 * The touch fields hold normalized 0..1 positions. In Play and Rubber modes a MOVE does not
	 * update lastTouchX/Y, so each drag delta is measured from the DOWN point and not from the
	 * previous sample.
	 */
	private float touchX = 0.0f;
	private float touchY = 0.0f;
	private float lastTouchX = 0.0f;
	private float lastTouchY = 0.0f;
	/**
	 * The starting mode is only a field value, because setMode is the only place that calls
	 * renderer.setFrozen.
	 */
	protected EffectMode mode = EffectMode.Freeze;

	/**
	 * running is switched by onPause() and onResume(). dropBitmap(true) polls ready until it becomes true.
	 */
	Boolean running = true;
	Boolean ready = false;
	Boolean visible = true;
	/**
	 * startResultRender sets this to true. While it is true, onTouchEvent swallows every touch and
	 * further startResultRender calls return false.
	 */
	Boolean renderingResult = false;

	/**
	 * getProgress and setProgress read and write this value under progressLock.
	 */
	private Float progress = 0.0f;
	private final Object progressLock = new Object();

	private BitmapCallback bitmapListener = null;

	protected boolean alternateMode = false;
	protected boolean waveDisabled = false;
	protected boolean inputLocked = false;

	/**
	 * Bounds for the grid size. loadPreferences clamps the stored width and height into these
	 * ranges before calling renderer.setGridSize.
	 */
	final int defaultWidth = 20;
	final int minWidth = 10;
	final int maxWidth = 40;
	final int defaultHeight = 20;
	final int minHeight = 10;
	final int maxHeight = 40;
	int width = defaultWidth;
	int height = defaultHeight;
	boolean fullScreen = true;
	boolean strongBorders = true;

	/**
	 * Emptied together with renderer.clearWaves on every preference load.
	 */
	ArrayList waves = new ArrayList();
	final int defaultWaveMaxCount = 15;
	final int minWaveMaxCount = 1;
	final int maxWaveMaxCount = 50;
	final int defaultSubWaveCount = 3;
	final int minSubWaveCount = 1;
	final int maxSubWaveCount = 5;
	final float defaultWaveRadius = 0.5f;
	final float minWaveRadius = 0.1f;
	final float maxWaveRadius = 1.6f;
	final float defaultWaveSpeed = 0.02f;
	final float minWaveSpeed = 0.005f;
	final float maxWaveSpeed = 0.1f;
	final float defaultWavePower = 0.3f;
	final float minWavePower = 0.1f;
	final float maxWavePower = 0.5f;
	final float defaultWaveForm = 0.8f;
	final float minWaveForm = 0.5f;
	final float maxWaveForm = 0.9f;

	int waveMaxCount = defaultWaveMaxCount;		// maximal number of waves on screen
	int waveSubWaveCount = defaultSubWaveCount;	// sub waves count in a one wave
	float waveMaxRadius = defaultWaveRadius;	// radius
	float waveSpeed = defaultWaveSpeed;			// speed of wave front
	float wavePower = defaultWavePower;			// initial power of wave
	float waveForm = defaultWaveForm;			// form configuration

	/**
	 * Set to null on each DOWN in Play and Rubber modes and on a preference load. A Rubber UP sets
	 * it to the segment from the DOWN point to the UP point, in normalized coordinates that are
	 * not flipped.
	 */
	LineSegment rubberStroke;

	Boolean dispDirty = false;
	final Object dispLock = new Object();
	final float defaultDispRadius = 0.15f;
	final float minDispRadius = 0.05f;
	final float maxDispRadius = 0.3f;
	final float defaultDispLimit = 0.02f;
	final float minDispLimit = 0.005f;
	final float maxDispLimit = 0.05f;

	float dispRadius = defaultDispRadius;
	float dispLimit = defaultDispLimit;

	/**
	 * Set by drags in Play and Rubber modes, and cleared by loadPreferences.
	 */
	Boolean dirty = false;
	final Object dirtyLock = new Object();
	final float defaultRubberMaxTime = 3.6f;
	final float minRubberMaxTime = 1.0f;
	final float maxRubberMaxTime = 8.0f;
	final float defaultRubberSpeed = 0.15f;
	final float minRubberSpeed = 0.05f;
	final float maxRubberSpeed = 0.3f;
	final float defaultRubberEffectThreshold = 0.7f;
	final float minRubberEffectThreshold = 0.05f;
	final float maxRubberEffectThreshold = 0.95f;
	final float defaultRubberWaveForce = 0.07f;
	final float minRubberWaveForce = 0.0f;
	final float maxRubberWaveForce = 1.0f;
	final int defaultRubberBackSteps = 5;
	final int minRubberBackSteps = 1;
	final int maxRubberBackSteps = 30;
	final int defaultRubberSteps = 5;
	final int minRubberSteps = 1;
	final int maxRubberSteps = 30;

	final float defaultDetruction = 0.2f;
	final float minDetruction = 0.0f;
	final float maxDetruction = 1.0f;
	final float defaultDetructionRadius = 0.3f;
	final float minDetructionRadius = 0.0f;
	final float maxDetructionRadius = 1.0f;
	final float defaultAccelSensitivity = 0.5f;
	final float minAccelSensitivity = 0.0f;
	final float maxAccelSensitivity = 1.0f;

	float rubberMaxTime = defaultRubberMaxTime;
	float rubberSpeed = defaultRubberSpeed;
	float rubberEffectThreshold = defaultRubberEffectThreshold;
	float rubberWaveForce = defaultRubberWaveForce;
	int rubberSteps = defaultRubberSteps;
	int rubberBackSteps = defaultRubberBackSteps;
	float detructionForce = defaultDetruction;
	float detructionRadius = defaultDetructionRadius;
	float accelSensitivity = defaultAccelSensitivity;


	final float defaultMaxAccelX = 0.5f;
	final float minMaxAccelX = 0.1f;
	final float maxMaxAccelX = 0.9f;
	final float defaultMaxAccelY = 0.5f;
	final float minMaxAccelY = 0.1f;
	final float maxMaxAccelY = 0.9f;

	final float defaultMinAccelX = 0.05f;
	final float minMinAccelX = 0.01f;
	final float maxMinAccelX = 0.1f;
	final float defaultMinAccelY = 0.05f;
	final float minMinAccelY = 0.01f;
	final float maxMinAccelY = 0.1f;

	float maxAccelSpeedX = defaultMaxAccelX;
	float maxAccelSpeedY = defaultMaxAccelY;
	float minAccelSpeedX = defaultMinAccelX;
	float minAccelSpeedY = defaultMinAccelY;

	/**
	 * Cleared by loadPreferences. setGravity writes gravityX/Y from the key-driven tilt values.
	 */
	float accelX = 0.0f;
	float accelY = 0.0f;
	float gravityX = 0.0f;
	float gravityY = 0.0f;

	float tiltX = 0.0f;
	float tiltY = 0.0f;

	Boolean needsRedraw = false;
	Boolean paused = false;

	// physics
	final int defaultInertiaDepth = 1;
	final int minInertiaDepth = 0;
	final int maxInertiaDepth = 1000;
	final float defaultInertiaCoef = 0.9f;
	final float minInertiaCoef = 0.0f;
	final float maxInertiaCoef = 100.0f;
	final float defaultStopThreshold = 0.0001f;
	final float minStopThreshold = 0.0f;
	final float maxStopThreshold = 0.1f;

	float inertiaCoef = defaultInertiaCoef;
	int inertiaDepth = defaultInertiaDepth;
	float stopThreshold = defaultStopThreshold;

	/**
	 * onResume replaces this with a new Thread on the shared renderTask each time, and onPause
	 * only drops the reference without joining the thread.
	 */
	Thread renderThread;
	Runnable renderTask = new RenderThread(this);
	private Handler handler;

	protected ClickableRegion clickableRegion;
	/**
	 * Empty hook that startResultRender calls before asking the renderer to start a result.
	 */
	protected void onInit() {
	}

	public float getProgress() {
		synchronized (this.progressLock) {
			return this.progress;
		}
	}
	/**
	 * The PROGRESS_UPDATE message is posted while progressLock is still held, and it is only
	 * posted when a handler has been set.
	 */
	protected void setProgress(Float value) {
		synchronized (this.progressLock) {
			this.progress = value;
			if(this.handler != null) {
				this.handler.sendEmptyMessage(PROGRESS_UPDATE);
			}
		}
	}

	/**
	 * Used as the what code of the empty messages sent to the handler.
	 */
	final static int PROGRESS_UPDATE = 0;
	final static int REFRESH = 1;

	/**
	 * Sets new bitmap listener for msg notifications
	 * */
	public void setBitmapListener(BitmapCallback value) {
		this.bitmapListener = value;
	}

	/**
	 * The listener gets the bitmap first, and then the handler gets REFRESH. Either one is skipped
	 * when it is null.
	 */
	protected void notifyBitmap(Bitmap bitmap) {
		if(this.bitmapListener != null) {
			this.bitmapListener.onBitmapReady(bitmap);
		}
		if(this.handler != null)
		{
			this.handler.sendEmptyMessage(REFRESH);
		}
	}

	public GooView(Context context) {
		super(context);
		attachActivity(context);
	}

	public GooView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attachActivity(context);
	}

	private void attachActivity(Context context) {
		activity = (GooActivity) context;
	}

	/**
	 * The engine is kept for direct calls and also registered with the base view. The view then
	 * switches to continuous rendering, and the engine is initialized last.
	 */
	public void setRenderer(EffectEngine renderer) {
		this.renderer = renderer;
		super.setRenderer(renderer);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
		renderer.initialize(600, 10.0f);
	}


	public boolean consumeTouch(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While input is locked, an event is swallowed only when consumeTouch returns true. The
		// base version returns false, so locked input still reaches the modes unless a subclass
		// overrides it. While the result renders every touch is swallowed.
		if (this.renderingResult || (inputLocked && consumeTouch(event)))
		{
			return true;
		}

		// Each MOVE displaces along the segment from the previous sample to the current one and
		// then advances the previous point, so the segments chain. For example, samples at x 0.2,
		// 0.3 and 0.5 give the segments 0.2→0.3 and 0.3→0.5.
		if (mode == EffectMode.Displacement) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				touchX = normalizeX(event.getX());
				touchY = normalizeY(event.getY());

				synchronized (dispLock) {
					renderer.displace(lastTouchX, 1.0f - lastTouchY, touchX, 1.0f - touchY, dispRadius, dispLimit);
					this.dispDirty = true;
					this.needsRedraw = true;
				}
				lastTouchX = touchX;
				lastTouchY = touchY;
			}
			else if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        lastTouchX = normalizeX(event.getX());
		        lastTouchY = normalizeY(event.getY());
			}
		}
		else if (mode == EffectMode.Play) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				touchX = normalizeX(event.getX());
				touchY = normalizeY(event.getY());

				synchronized (this.needsRedraw) {
		            // The delta grows from the DOWN point. On a 1000 px wide view, DOWN at 200 px
		            // then MOVEs to 500 and 600 px pass dx 0.3 and then 0.4. The y delta is
		            // negated because screen y grows downward.
		            renderer.dragPlay(touchX - lastTouchX, -(touchY - lastTouchY), 0.0f);
					this.dirty = true;
					this.needsRedraw = true;
				}
			}
	        // A new press discards the previous rubber stroke before it starts a rubber wave at
	        // the flipped point with the configured threshold, step count and force.
	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            lastTouchX = normalizeX(event.getX());
	            lastTouchY = normalizeY(event.getY());

				synchronized (this.needsRedraw) {
		            rubberStroke = null;
		            renderer.clearRubberStroke();
					
		            renderer.startRubberWave(lastTouchX, 1.0f - lastTouchY, 0.5f, rubberEffectThreshold, rubberSteps, rubberWaveForce);
					this.dirty = true;
					this.needsRedraw = true;
				}
	        }
			// On release the wave goes back over rubberBackSteps. A destruction at the release
			// point is added only while waves are enabled.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				lastTouchX = normalizeX(event.getX());
				lastTouchY = normalizeY(event.getY());

				synchronized (this.needsRedraw) {
					renderer.releaseRubberWave(rubberBackSteps);
					if(!waveDisabled) {
						renderer.destroyAt(lastTouchX, 1.0f - lastTouchY, detructionRadius, detructionForce);
					}
					this.needsRedraw = true;
				}
			}
		}
		else if (mode == EffectMode.Freeze) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				touchX = normalizeX(event.getX());
				touchY = normalizeY(event.getY());

				synchronized (this.needsRedraw) {
					// Alternate mode tracks only the current point. The default path displaces the
					// segment from the last sample, which is then advanced as in Displacement
					// mode.
					if(alternateMode) {
						renderer.moveAlternate(touchX, 1.0f - touchY, 0);

					}
					else {
						renderer.displaceSegment(lastTouchX, 1.0f - lastTouchY, touchX, 1.0f - touchY, dispRadius, dispLimit, false, 1.0f);
					}
					this.dispDirty = true;
					this.needsRedraw = true;
				}
				lastTouchX = touchX;
				lastTouchY = touchY;
			}
			else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				lastTouchX = normalizeX(event.getX());
				lastTouchY = normalizeY(event.getY());
				if(alternateMode) {
					synchronized (this.needsRedraw) {
						renderer.beginAlternate(lastTouchX, 1.0f - lastTouchY, dispRadius, 0.0f, 0);
					}
				}
			}
			else if(event.getAction() == MotionEvent.ACTION_UP) {
				synchronized (this.needsRedraw) {
					renderer.endTouch(0);
				}
			}
		}
		else if (mode == EffectMode.Rubber) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				touchX = normalizeX(event.getX());
				touchY = normalizeY(event.getY());

				// Same cumulative delta as Play mode. Rubber drags mark the view dirty but do not
				// set needsRedraw.
				synchronized (dirtyLock) {
					renderer.dragRubber(touchX - lastTouchX, -(touchY - lastTouchY), 0.0f);
					this.dirty = true;
				}
			}
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchX = normalizeX(event.getX());
                lastTouchY = normalizeY(event.getY());
				synchronized (dirtyLock) {
	                rubberStroke = null;
	                renderer.clearRubberStroke();
	                renderer.beginRubber(lastTouchX, 1.0f - lastTouchY, 0.5f);
					this.dirty = true;
				}
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touchX = normalizeX(event.getX());
                touchY = normalizeY(event.getY());
				synchronized (dirtyLock) {
	                rubberStroke = new LineSegment(lastTouchX, lastTouchY, touchX, touchY);
					this.dirty = true;
				}
            }
		}
		// True is returned for every event that is not swallowed, whatever the mode or action, so
		// the view keeps receiving the rest of each gesture.
		return true;
	}

	/**
	 * Divides a pixel position by the view size. For example, 540 px on a 1080 px wide view gives
	 * 0.5. A view of zero width gives an infinite or NaN value.
	 */
	protected float normalizeX(float xPixel) {
		return xPixel / getWidth();
	}

	protected float normalizeY(float yPixel) {
		return yPixel / getHeight();
	}

	/**
	 * Resets field and effects and then refreshes. reset() calls renderer.reset() instead, and
	 * resetSimulation only refreshes.
	 */
	public void restart() {
		this.renderer.resetField();
		this.renderer.resetEffects();
		this.renderer.refresh();
	}

	/**
	 * Play and Freeze freeze the renderer and request a redraw. Switching to Displacement or
	 * Rubber clears any pending redraw request.
	 */
	public void setMode(final EffectMode mode) {
		this.mode = mode;
		synchronized (this.needsRedraw) {
			boolean frozen = (EffectMode.Play == this.mode || EffectMode.Freeze == this.mode);
			renderer.setFrozen(frozen);
			this.needsRedraw = frozen;
		}
	}

	/**
	 * Space resets the view. A and S step tiltX and tiltY by 0.5 and wrap past 9.5 to -9.5; for
	 * example, from 9.5 the next press gives 10.0, which becomes -9.5. Every key is still passed
	 * to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_SPACE) {
			reset();
		}
		if (keyCode == KeyEvent.KEYCODE_A) {
			tiltX = tiltX + 0.5f;
			if(tiltX > 9.5f) {
				tiltX = -9.5f;
			}
			setGravity(tiltX, tiltY, 0.0f);
		}
		if (keyCode == KeyEvent.KEYCODE_S) {
			tiltY = tiltY + 0.5f;
			if(tiltY > 9.5f) {
				tiltY = -9.5f;
			}
			setGravity(tiltX, tiltY, 0.0f);
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * The z component is ignored, and only the x and y gravity are stored.
	 */
	public void setGravity(float x, float y, float z) {
		this.gravityX = x;
		this.gravityY = y;
		this.needsRedraw = true;
	}

	public void resetSimulation() {
		renderer.refresh();
	}

	public void reset() {
		renderer.reset();
		renderer.refresh();
	}

	/**
	 * Loads preferences
	 * */
	public void loadPreferences(SharedPreferences preferences) {
		width = clampInt(Integer.parseInt(preferences.getString("pref_width", String.valueOf(defaultWidth))), minWidth, maxWidth);
		height = clampInt(Integer.parseInt(preferences.getString("pref_height", String.valueOf(defaultHeight))), minHeight, maxHeight);
		renderer.setGridSize(width, height);

		boolean prevFullScreen = fullScreen;
		fullScreen = preferences.getBoolean("pref_full_screen", true);
		renderer.setFullScreen(fullScreen);

		boolean prevStrongBorders = strongBorders;
		strongBorders = preferences.getBoolean("pref_strong_borders", true);
		renderer.setStrongBorders(strongBorders);
		if(prevFullScreen != fullScreen || prevStrongBorders != strongBorders) {
			dropBitmap(true);
		}

		renderer.setDebug(preferences.getBoolean("pref_debug", false));

		waves.clear();
		renderer.clearWaves();
		rubberStroke = null;
		renderer.clearRubberStroke();

		waveMaxCount = clampInt(Integer.parseInt(preferences.getString("pref_wave_max_count", String.valueOf(defaultWaveMaxCount))), minWaveMaxCount, maxWaveMaxCount);
		waveSubWaveCount = clampInt(Integer.parseInt(preferences.getString("pref_wave_sub_wave_count", String.valueOf(defaultSubWaveCount))), minSubWaveCount, maxSubWaveCount);
		// Sub-waves are also capped by the maximum wave count. For example, a max count of 2 and a
		// sub-wave count of 3 give 2.
		waveSubWaveCount = clampInt(waveSubWaveCount, minSubWaveCount, waveMaxCount);
		waveMaxRadius = clampFloat(Float.parseFloat(preferences.getString("pref_wave_max_radius", String.valueOf(defaultWaveRadius))), minWaveRadius, maxWaveRadius);
		waveSpeed = clampFloat(Float.parseFloat(preferences.getString("pref_wave_speed", String.valueOf(defaultWaveSpeed))), minWaveSpeed, maxWaveSpeed);
		wavePower = clampFloat(Float.parseFloat(preferences.getString("pref_wave_power", String.valueOf(defaultWavePower))), minWavePower, maxWavePower);
		waveForm = clampFloat(Float.parseFloat(preferences.getString("pref_wave_form", String.valueOf(defaultWaveForm))), minWaveForm, maxWaveForm);

		rubberMaxTime = clampFloat(Float.parseFloat(preferences.getString("pref_rubber_max_time", String.valueOf(defaultRubberMaxTime))), minRubberMaxTime, maxRubberMaxTime);
		rubberSpeed = clampFloat(Float.parseFloat(preferences.getString("pref_rubber_speed", String.valueOf(defaultRubberSpeed))), minRubberSpeed, maxRubberSpeed);
		rubberEffectThreshold = clampFloat(Float.parseFloat(preferences.getString("pref_rubber_effect_treshold", String.valueOf(defaultRubberEffectThreshold))), minRubberEffectThreshold, maxRubberEffectThreshold);
		rubberWaveForce = clampFloat(Float.parseFloat(preferences.getString("pref_rubber_wave_force", String.valueOf(defaultRubberWaveForce))), minRubberWaveForce, maxRubberWaveForce);
		rubberBackSteps = clampInt(Integer.parseInt(preferences.getString("pref_rubber_wave_back_steps", String.valueOf(defaultRubberBackSteps))), minRubberBackSteps, maxRubberBackSteps);
		rubberSteps = clampInt(Integer.parseInt(preferences.getString("pref_rubber_wave_steps", String.valueOf(defaultRubberSteps))), minRubberSteps, maxRubberSteps);
		detructionForce = clampFloat(Float.parseFloat(preferences.getString("pref_wave_detruction_force", String.valueOf(defaultDetruction))), minDetruction, maxDetruction);
		detructionRadius = clampFloat(Float.parseFloat(preferences.getString("pref_wave_detruction_radius", String.valueOf(defaultDetructionRadius))), minDetructionRadius, maxDetructionRadius);

		maxAccelSpeedX = clampFloat(Float.parseFloat(preferences.getString("pref_max_accelerometer_speed_x", String.valueOf(defaultMaxAccelX))), minMaxAccelX, maxMaxAccelX);
		maxAccelSpeedY = clampFloat(Float.parseFloat(preferences.getString("pref_max_accelerometer_speed_y", String.valueOf(defaultMaxAccelY))), minMaxAccelY, maxMaxAccelY);

		minAccelSpeedX = clampFloat(Float.parseFloat(preferences.getString("pref_min_accelerometer_speed_x", String.valueOf(defaultMinAccelX))), minMinAccelX, maxMinAccelX);
		minAccelSpeedY = clampFloat(Float.parseFloat(preferences.getString("pref_min_accelerometer_speed_y", String.valueOf(defaultMinAccelY))), minMinAccelY, maxMinAccelY);

		accelSensitivity = clampFloat(Float.parseFloat(preferences.getString("pref_accelerometer_sensivity", String.valueOf(defaultAccelSensitivity))), minAccelSensitivity, maxAccelSensitivity);
		dispRadius = clampFloat(Float.parseFloat(preferences.getString("pref_disp_radius", String.valueOf(defaultDispRadius))), minDispRadius, maxDispRadius);
		dispLimit = clampFloat(Float.parseFloat(preferences.getString("pref_disp_limit", String.valueOf(defaultDispLimit))), minDispLimit, maxDispLimit);

		inertiaDepth = clampInt(Integer.parseInt(preferences.getString("pref_physics_inertia_depth", String.valueOf(defaultInertiaDepth))), minInertiaDepth, maxInertiaDepth);
		inertiaCoef = clampFloat(Float.parseFloat(preferences.getString("pref_physics_inertia_coef", String.valueOf(defaultInertiaCoef))), minInertiaCoef, maxInertiaCoef);
		stopThreshold = clampFloat(Float.parseFloat(preferences.getString("pref_physics_stop_threshold", String.valueOf(defaultStopThreshold))), minStopThreshold, maxStopThreshold);

		// Touch, drag and tilt state start from zero after a reload, so the first gesture measures
		// no stale deltas.
		touchX = 0.0f;
		touchY = 0.0f;
		lastTouchX = 0.0f;
		lastTouchY = 0.0f;
		dispDirty = false;
		dirty = false;

		accelX = 0.0f;
		accelY = 0.0f;
		gravityX = 0.0f;
		gravityY = 0.0f;
		tiltX = 0.0f;
		tiltY = 0.0f;

		renderer.refresh();
	}

	/**
	 * The flag is read when a Play-mode touch is released to decide whether destroyAt runs.
	 */
	public void setWaveDisabled(boolean disabled) {
		this.waveDisabled = disabled;
		this.needsRedraw = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// running is cleared under its own monitor so the render loop and dropBitmap see the
		// change. The renderer is paused last.
		synchronized (this.running) {
			this.running = false;
		}
		this.renderThread = null;
		this.renderer.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		synchronized (this.running) {
			this.running = true;
		}
		// Every resume starts a new thread on the same renderTask instance.
		this.renderThread = new Thread(this.renderTask);
		this.renderThread.start();
	}

	/**
	 * The max is checked before the min, so when min exceeds max the result is min. For example,
	 * clampInt(7, 10, 5) returns 10.
	 */
	private int clampInt(int value, int min, int max) {
		if(value > max) {
			value = max;
		}
		if(value < min) {
			value = min;
		}
		return value;
	}

	private float clampFloat(float value, float min, float max) {
		if(value > max) {
			value = max;
		}
		if(value < min) {
			value = min;
		}
		return value;
	}

	/**
	 * Toggles alternate in game mode.
	 * */
	public boolean toggleAlternateMode() {
		// Turning alternate mode on requests a redraw. Turning it off leaves any earlier request
		// as it was.
		this.alternateMode = !this.alternateMode;
		this.needsRedraw = this.needsRedraw || this.alternateMode;
		return this.alternateMode;
	}

	public boolean isAlternateMode() {
		return this.alternateMode;
	}
	
	/**
	 * While this is set, onTouchEvent asks consumeTouch whether to swallow each event.
	 */
	public void setInputLocked(boolean value) {
		this.inputLocked = value;
	}

	/**
	 * Starts the full-size result render.
	 * */
	public boolean startResultRender(int maxWidth, int maxHeight) {
		// While the result renders, calls are rejected before taking the lock.
		if(this.renderingResult) {
			return false;
		}
		// Inside this method, the maxWidth and maxHeight parameters shadow the grid-bound fields
		// of the same names, so they mean the requested result size.
		synchronized (this.renderingResult) {
			// Hook for subclasses, run on every call while no result renders.
			onInit();
			// A started result resets progress to 0. True is returned only when the renderer then has
			// a result, which also latches renderingResult.
			if(this.renderer.startResult(maxWidth, maxHeight)) {
				this.progress = 0.0f;
				if(this.renderer.hasResult()) {
					this.renderingResult = true;
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * May be null. setProgress and notifyBitmap then skip sending messages.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Returns false and leaves the render thread alone when the renderer holds no bitmap. With
	 * terminate set, the loop is stopped before the wait and, if it was running, restarted after
	 * the bitmap is dropped.
	 */
	public synchronized boolean dropBitmap(boolean terminate) {
		Log.i("goo", "dropBitmap <--");
		if(this.renderer.hasBitmap()) {
			// Captured before onPause clears running, so the loop is restarted only if it was
			// running on entry.
			boolean wasRunning = this.running;
			if(terminate) {
				this.onPause();
			}
			Boolean isReady = null;
			// Spins without sleeping until the loop stopped above has set ready. Without terminate
			// the loop keeps running and never sets it, so there is no wait.
			do {
				// wait until rendering has finished
				synchronized(this.ready) {
					isReady = this.ready;
				}
			} while(terminate && !isReady);
			// The bitmap is dropped only after the wait above, while the loop is stopped when
			// terminate is set. A redraw is requested afterward.
			this.renderer.dropBitmap();
			if(terminate && wasRunning) {
				this.onResume();
			}
			this.needsRedraw = true;
			return true;
		}
		return false;
	}

	public void setBitmapSource(BitmapSource source) {
		// Before setRenderer runs, the source is ignored and not kept.
		if(this.renderer != null) {
			this.renderer.setBitmapSource(source);
		}
	}

	/**
	 * Stored for subclasses. Nothing else in this class reads it.
	 */
	public void setClickableRegion(ClickableRegion value) {
		this.clickableRegion = value;
	}
}
