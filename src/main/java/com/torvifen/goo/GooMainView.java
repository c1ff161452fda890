/*
 * Turns touch and key input into calls on an EffectEngine that deforms a mesh, and picks the
 * effect from the current EffectMode. onTouchEvent scales pointer coordinates to fractions of the
 * view size and keeps the previous point in lastTouchX/lastTouchY. Before a position goes to the
 * engine, its Y is flipped to 1 - y. After each engine change, flags such as dirty, displaced and
 * targetSet are raised inside synchronized blocks. onPause and onResume stop and restart a thread
 * that runs renderTask, while setDisplacement and notifyBitmap post progress and refresh messages
 * to a Handler and a BitmapCallback.
 */
package com.torvifen.goo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

public class GooMainView extends GLSurfaceView {

	//INTERACTION VARIABLES
	public EffectEngine engine= null;//the class instance that encapsulates the displacement effects.
	private float touchX=0.0f, touchY=0.0f; //current pointer position, normalized to the view size
	private float lastTouchX=0.0f, lastTouchY=0.0f;//last pointer position, normalized to the view size
	LineSegment segment;//last pressed point and current released point of the rubber gesture.
	/**
	 * Selects the branch of onTouchEvent that handles each event; in Wave mode touches get no
	 * handling at all, yet they are still reported as consumed.
	 */
	protected EffectMode mode=EffectMode.Freeze;
	Boolean running=true;//cleared when the view is paused, set again when it resumes
	Boolean initialized=false;
	Boolean ready=true;
	Boolean touchLocked=false;//while true, touch events are ignored
	private Float displacement=0.0f;
	private BitmapCallback bitmapListener=null;//notified when a bitmap is ready
	/**
	 * In Freeze mode, true makes a press start attractor 0 and makes drags move that attractor to
	 * the finger, while false makes drags push vertices through physicsVertexMove.
	 */
	protected boolean instantFreeze=false;
	protected boolean pressDisabled=false;//when true, releasing the touch in Play mode applies no release effect
	protected boolean interceptEnabled=false;//when true, consumeTouch() gets the first chance to handle a touch event
	//EffectEngine VARIABLES
	final int vertexColumns=20;
	final int vertexRows=10;
	final int vertexSpacingX=40;
	final int vertexSpacingY=20;
	final int textureColumns=10;
	final int textureRows=40;
	int cellCountX=20;
	int cellCountY=20;
	boolean wrapX=true;
	boolean wrapY=true;
	
	ArrayList waveList=new ArrayList();
	
	
	//COMMON EFFECTS FOR ALL LIBRARIES
	final int resetSteps=15;
	final int rubberSteps=1;
	final int rubberCount=50;
	final int attractorCount=3;
	final int attractorStep=1;
	final int waveCount=5;
	
	final float pressStrength=0.5f;
	final float releaseStrength=0.1f;
	
	final float maxStretch=1.6f;
	
	final float dampingA=0.02f;
	final float dampingB=0.005f;
	final float stiffnessA=0.1f;
	final float stiffnessB=0.3f;
	final float stiffnessC=0.1f;
	
	final float gravityA=0.5f;
	final float gravityB=0.8f;
	final float waveSpeedA=0.5f;
	final float waveSpeedB=0.9f;
	int iterations=15;
	int substeps=3;
	
	float waveMaxRadius=0.5f;
	float waveSpeed=0.02f;
	float wavePower=0.3f;
	float waveForm=0.8f;
	Boolean dirty=false;
	
	final float distanceA=0.15f;
	final float distanceB=0.05f;
	final float distanceC=0.3f;
	final float epsilonA=0.02f;
	final float epsilonB=0.005f;
	final float epsilonC=0.05f;
	/**
	 * Radius and limit for the drag calls in Displacement and Freeze modes; dispRadius is also the
	 * attractor radius given on an instant-freeze press.
	 */
	float dispRadius=0.15f;
	float dispLimit=0.02f;
	
	//state related variables
	Boolean displaced=false;
	
	final float maxTilt=3.6f;
	final float scaleUnit=1f;
	final float maxScale=8f;
	final float fadeA=0.15f;
	final float fadeB=0.05f;
	final float fadeC=0.3f;
	final float fadeD=0.7f;
	final float fadeE=0.05f;
	final float fadeF=0.95f;
	final float fadeG=0.07f;
	final float minTilt =0f;
	final float maxTiltAbs=1f;
	final int colorLevels=5;
	final int colorStep=1;
	
	final int frameRate=30;
	final int frameSkip=5;
	final int minFrame=1;
	final int maxFrameRate=30;
	
	final float smoothA=0.2f;
	final float smoothB=0f;
	final float smoothC=1f;
	final float smoothD=0.3f;
	final float smoothE=0f;
	final float smoothF=1f;
	
	final float smoothG=0.5f;
	final float smoothH=0f;
	final float smoothI=1f;
	
	float rubberMaxTime=3.6f;
	float rubberSpeed=0.15f;
	
	/**
	 * Passed to physicsRubberStart on a Play press, while releaseSteps, releaseRadius and
	 * releaseStrengthB drive the matching release.
	 */
	float pressTarget=0.7f;
	float pressRate=0.07f;
	int pressSteps=5;
	int releaseSteps=5;
	float releaseRadius=0.2f;
	float releaseStrengthB=0.3f;
	float accelSensitivity=0.5f;
	final float offsetB=0.5f;
	final float offsetC=0.1f;
	final float offsetD=0.9f;
	final float offsetE=0.5f;
	final float offsetF=0.1f;
	final float offsetG=0.9f;
	final float jitterA=0.05f;
	final float jitterB=0.01f;
	final float jitterC=0.1f;
	final float jitterD=0.05f;
	final float jitterE=0.01f;
	final float jitterF=0.1f;
	float maxAccelSpeedX=0.5f;
	float maxAccelSpeedY=0.5f;
	float minAccelSpeedX=0.05f;
	float minAccelSpeedY=0.05f;
	float accelX=0f;
	float accelY=0f;
	float gravityX=0f;
	float gravityY=0f;
	/**
	 * Changed in steps of 0.5 by the A and S keys and wrapped into the range -9.5 to 9.5 before
	 * being sent to setGravity.
	 */
	float tiltX=0;
	float tiltY=0;
	Boolean targetSet=false;
	Boolean resetPending=false;
	final int minCells=1;
	final int startIndex=0;
	final int maxIterations=1000;
	final float dragA=0.9f;
	final float dragB=0f;
	final float dragC=100f;
	final float timeStep=0.0001f;
	final float minTime=0f;
	final float tolerance=0.1f;
	float inertiaCoef=0.9f;
	int inertiaDepth=1;
	float stopThreshold=0.0001f;
	Thread thread;
	private Handler handler;
	
	/**
	 * Both constructors funnel through initEngine, so code inflated from XML and code built by
	 * hand end in the same setup.
	 */
	public GooMainView(Context context) {
		super(context);
		initEngine(context);
	}

	public GooMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEngine(context);
	}
	
	private void initEngine(Context context){
		
	}
	
	
	
	/**
	 * Hook consulted first when interceptEnabled is true; returning true marks the event as
	 * handled and skips the mode branches, and this version returns false, so every event falls
	 * through.
	 */
	public boolean consumeTouch(MotionEvent event){
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // Mode handling runs only when touch is unlocked and the intercept hook is either off or
	    // declines the event.
	    if (!touchLocked && (!interceptEnabled || !consumeTouch(event) )){
    		if (mode==EffectMode.Displacement){
	    	        if (event.getAction() == MotionEvent.ACTION_MOVE) {
	    	        	touchX= toNormalizedX(event.getX());
	    	        	touchY= toNormalizedY(event.getY());
	    	        	synchronized (dirty){
		    	        	// Y is flipped so the engine gets a value measured from the bottom
		    	        	// edge: a touch a quarter of the way down the view, 0.25, is sent as
		    	        	// 0.75.
		    	        	engine.vertexMove(lastTouchX,1.0f-lastTouchY,touchX,1.0f-touchY,dispRadius,dispLimit);
		        			dirty=true;
		        			targetSet=true;
	    	        	}
	    	        	// Advancing the previous point after each move makes every vertexMove call
	    	        	// cover only the last step of the drag.
	    	        	lastTouchX=touchX;
	        			lastTouchY=touchY;
	        		} else if ( event.getAction() == MotionEvent.ACTION_DOWN){
	        			// A press only records the start point, so that the first move has a
	        			// previous position to drag from.
	        			lastTouchX= toNormalizedX(event.getX());
	    	        	lastTouchY= toNormalizedY(event.getY());
	    	    }
    		}else  if (mode==EffectMode.Play){
    			if (event.getAction() == MotionEvent.ACTION_MOVE) {
	    	        	touchX= toNormalizedX(event.getX());
	    	        	touchY= toNormalizedY(event.getY());
	    	        	synchronized (targetSet) {
		    	        	// lastTouch is not advanced on Play moves, so each delta is measured
		    	        	// from the press point: after a press at x 0.2, moves to 0.5 and then
		    	        	// 0.6 send 0.3 and then 0.4. The Y delta is negated to match the
		    	        	// flipped engine Y.
		    	        	engine.physicsRubberMove((touchX-lastTouchX), -(touchY-lastTouchY), 0);
		        			displaced=true;
		        			targetSet=true;
	    	        	}
    			}
	    	       
    			if (event.getAction() == MotionEvent.ACTION_DOWN) 
    			{
    				lastTouchX= toNormalizedX(event.getX());
 	    	        lastTouchY= toNormalizedY(event.getY());
 	    			synchronized (targetSet) {
	    	        	segment=null;
	        			// Running effects are stopped before the rubber grab starts at the press
	        			// point, with a radius of 0.5 and the press parameters.
	        			engine.stopEffects();
	        			engine.physicsRubberStart(lastTouchX,1.0f-lastTouchY,0.5f,pressTarget,pressSteps,pressRate);
	        			displaced=true;
	        			targetSet=true;
 	    			}
    			}
    			
    			if (event.getAction() == MotionEvent.ACTION_UP) 
    			{
    				lastTouchX= toNormalizedX(event.getX());
 	    	        lastTouchY= toNormalizedY(event.getY());
 	    			synchronized (targetSet) {
	        			// On release the rubber first eases back over releaseSteps, and then,
	        			// unless pressDisabled is set, a wave is sent from the release point.
	        			engine.physicsRubberReset(releaseSteps);
	        			if (!pressDisabled)
	        				engine.physicsWaveRelease(lastTouchX,1.0f-lastTouchY,releaseStrengthB,releaseRadius);
	        			targetSet=true;
 	    			}
    			}
    			
    			
    		}else if (mode==EffectMode.Freeze){
    			if (event.getAction() == MotionEvent.ACTION_MOVE) {
	    	        	touchX= toNormalizedX(event.getX());
	    	        	touchY= toNormalizedY(event.getY());
	    	        	synchronized (targetSet) {
		    	        	if (!instantFreeze)
		    	        		engine.physicsVertexMove(lastTouchX,1.0f-lastTouchY,touchX,1.0f-touchY,dispRadius,dispLimit,false,1.0f);
		    	        	else
		    	        		engine.physicsSetAttractor(touchX,1.0f-touchY,0);
		        			dirty=true;
		        			targetSet=true;
	    	        	}
	    	        	lastTouchX=touchX;
	        			lastTouchY=touchY;
	        		} else if ( event.getAction() == MotionEvent.ACTION_DOWN){
	        			lastTouchX= toNormalizedX(event.getX());
	    	        	lastTouchY= toNormalizedY(event.getY());
	    	        	// Without instantFreeze a press does nothing beyond recording the point.
	    	        	if (instantFreeze)
	    	        		synchronized (targetSet) {
	    	        			engine.physicsAttractorsStart(lastTouchX,1.0f-lastTouchY,dispRadius,0.0f,0);
	    	        		}
	    	    }else if ( event.getAction() == MotionEvent.ACTION_UP){
	    	    	synchronized (targetSet) {
			        	// Release resets the attractors whichever way instantFreeze is set.
			        	engine.physicsAttractorsReset(0);
	    	    	}
	    	    }
    			
    		}else if (mode==EffectMode.Wave){
    			// Wave mode does not react to touch input.
    		}else 
    		if (mode==EffectMode.Rubber){
    	    	
    	        if (event.getAction() == MotionEvent.ACTION_MOVE) {
    	        		touchX= toNormalizedX(event.getX());
    	        		touchY= toNormalizedY(event.getY());
    	        		synchronized (displaced) {
    	        			// As in Play mode, deltas here add up from the press point, because
    	        			// lastTouch is set only on ACTION_DOWN.
    	        			engine.rubberMove((touchX-lastTouchX), -(touchY-lastTouchY), 0);
		        			displaced=true;
    	        		}
	        	}
    	        if (event.getAction() == MotionEvent.ACTION_DOWN) 
    			{
    				lastTouchX= toNormalizedX(event.getX());
 	    	        lastTouchY= toNormalizedY(event.getY());
 	    	        synchronized (displaced) {
	    	        	segment=null;
	        			engine.stopEffects();
	        			engine.rubberStart(lastTouchX,1.0f-lastTouchY,0.5f);
	        			displaced=true;
 	    			}
    			}
    			
        		if (event.getAction() == MotionEvent.ACTION_UP) 
    			{
    				touchX= toNormalizedX(event.getX());
 	    	        touchY= toNormalizedY(event.getY());
 	    	        synchronized (displaced) {
        				// The segment keeps view coordinates with Y not flipped and runs from the
        				// press point to the release point; the next press sets it back to null.
        				segment=new LineSegment(lastTouchX,lastTouchY,touchX,touchY);
	        			displaced=true;
	        	}
        	}
    	}
    	}
        // Every event is reported as consumed, including locked, intercepted and unhandled actions
        // such as ACTION_CANCEL, so the view goes on receiving the rest of each gesture.
        return true;
    }

    protected float toNormalizedX(float x){
    	// Divides by the current width, so x 540 on a view 1080 pixels wide gives 0.5; points
    	// outside the view give values below 0 or above 1, and a zero width gives infinity or NaN.
    	return x/getWidth();
    }
    protected float toNormalizedY(float y){
    	return y/getHeight();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
	   	 // Space resets the mesh, and A and S step the tilt and send it as gravity; each key is
	   	 // checked on its own, and the event is still passed to super afterwards.
	   	 if (keyCode == KeyEvent.KEYCODE_SPACE)
	   	 {
	   		 resetEffects();
	   	 }
	   	 if (keyCode == KeyEvent.KEYCODE_A){
	   		tiltX+=0.5f;
	   		// Wrap example: 9.5 + 0.5 = 10 exceeds 9.5, so the tilt jumps to -9.5 and the next
	   		// press gives -9.0.
	   		if (tiltX>9.5f)
	   			tiltX=-9.5f;
	   		setGravity(tiltX,tiltY,0);
	   	 }
	   	 if (keyCode == KeyEvent.KEYCODE_S){
	   		tiltY+=0.5f;
	   		if (tiltY>9.5f)
	   			tiltY=-9.5f;
	   		setGravity(tiltX,tiltY,0);
	   	 	}
	   	 return super.onKeyDown(keyCode, event);
    }
    
    protected void setDisplacement(Float displacement){
    	// The value is stored first, and the progress message goes out only when a handler has
    	// been set.
    	synchronized (this.displacement) {
			this.displacement=displacement;
			// The displacement is reported like progress, as PROGRESS_UPDATE. notifyBitmap sends REFRESH only after the
			// listener has run.
			if (handler!=null) 
				handler.sendEmptyMessage(GooView.PROGRESS_UPDATE);			
		}
    }
    protected void notifyBitmap(Bitmap bitmap){
    	if (bitmapListener!=null)
    		bitmapListener.onBitmapReady(bitmap);
    	if (handler!=null) 
			handler.sendEmptyMessage(GooView.REFRESH);	
    }
    /**
     * Only x and y are stored and z is ignored; targetSet is raised just as a touch raises it.
     */
    public void setGravity(float x,float y,float z){
		this.gravityX=x;
		this.gravityY=y;
		targetSet=true;
    }
    public void resetEffects(){
    	// Resets and then applies straight away in one call, which is what the space key triggers.
    	engine.resetEffect();
    	engine.applyEffect();
    }
	@Override
	public void onPause() {
		super.onPause();
		// running is cleared first, then the thread reference is dropped and the engine paused.
		synchronized (running) {
			running=false;	
		}
		thread=null;
		engine.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		synchronized (running) {
			running=true;
		}
		// Each resume starts a new Thread on the same renderTask instance, since a finished Java
		// Thread cannot be started again.
		thread=new Thread(renderTask);
		thread.start();
	}

	/**
	 * Built during field initialization, before the constructor body runs, and shared by every
	 * thread that onResume creates.
	 */
	Runnable renderTask =new RenderLoop(this);
}
