/*
 * Runs the goo view's frame loop, sharing state with the view through its fields. Every 20 ms it
 * steps the wave simulation, eases tilt toward gravity, draws and ages ripples, advances the
 * rubber band and streams result rendering. It draws a frame only when a stage changed something.
 * The loop stops when view.running is false or an exception is thrown.
 */
package com.torvifen.goo;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

/**
 * Thread that performs invalidating of simulation state and redraws
 * the frames
 * 
 */
class RenderThread implements Runnable {
	
	final GooView view;
	private ArrayList expired;
	private boolean dirty;

	/**
	 * Create a new render thread
	 */
	RenderThread(GooView view) {
		
		this.view = view;
		this.expired = new ArrayList();
		dirty = true;
	}

	/**
	 * Main loop
	 */
	@Override
	public void run() {
		
		try {			
			while (true) {
				
				Thread.sleep(20);
				
				synchronized (view.running) {
					
					if (!view.running) break;					
				}
				
				view.ready = false;
				synchronized (view.visible) {
					
					// prepareFrame runs only if visible was set since the previous pass; the flag
					// is reset here either way.
					if (view.visible)
						view.renderer.prepareFrame();
					view.visible = false;
				}
				dirty = false;
				
				//
				// Ripple wave
				//
				
				if (TiltSensorHelper.isRegistered()) view.needsRedraw = true;
				
				synchronized (view.needsRedraw) {
								
					if (!view.waveDisabled && view.needsRedraw) {
						
						view.renderer.applyInertia(view.inertiaDepth, view.inertiaCoef);
						// The step argument is 0 in Play or alternate mode and 1 otherwise;
						// simulation continues until the reported motion falls to stopThreshold or
						// below.
						float moved = view.renderer.stepSimulation(!view.waveDisabled && (EffectMode.Play == view.mode || view.alternateMode) ? 0 : 1);
						view.needsRedraw = moved > view.stopThreshold;
						dirty = true;
					}				
				}
				
				if (TiltSensorHelper.isRegistered()) {

					dirty = true;
					
					// accelX moves toward gravityX by at most maxAccelSpeedX per pass and stays
					// put when the gap is under minAccelSpeedX; e.g. a gap of 5 with max 2 and min
					// 0.5 moves it by 2.
					float delta = view.gravityX - view.accelX;
					if (Math.abs(delta) < view.minAccelSpeedX) delta = 0;
					view.accelX += Math.max(-view.maxAccelSpeedX, Math.min(view.maxAccelSpeedX, delta));
					delta = view.gravityY - view.accelY;
					if (Math.abs(delta) < view.minAccelSpeedY) delta = 0;
					view.accelY += Math.max(-view.maxAccelSpeedY, Math.min(view.maxAccelSpeedY, delta));
					view.renderer.applyTilt(view.accelX * view.accelSensitivity, view.accelY * view.accelSensitivity);
				}
				
				synchronized (view.waves) {
				
					if (view.waves.size() > 0) {
	
						view.renderer.beginDraw();
						
						for (int i=0;i<view.waves.size();i++) {
							
							Ripple w = (Ripple) view.waves.get(i);
							
							//
							// Skip just created waves
							//
							
							if (w.age > 0) 
								view.renderer.drawWave(w.x, w.y, w.age, view.waveMaxRadius, view.wavePower, view.waveForm);
							
							// A ripple starting at age 0 with speed 4 and max radius 100 is
							// skipped on pass 1, drawn on passes 2 to 26, and removed on pass 26
							// when its age reaches 104.
							w.age += view.waveSpeed;
							if (w.age > view.waveMaxRadius)
								expired.add(w);
						}	
						
						//
						// Remove expired
						//
						
						view.waves.removeAll(expired);					
						expired.clear();
					}
				}
				
				//
				// Displacement
				//
				
				synchronized (view.dispLock) {

					if (view.dispDirty) {
						
						dirty = true;
						view.dispDirty = false;
					}
				}
				
				//
				// Band
				//
				
				synchronized (view.dirtyLock) {
					
					if (view.rubberStroke != null) {
						
						view.rubberStroke.elapsed += view.rubberSpeed; 
						// elapsed grows by rubberSpeed each pass; once it reaches rubberMaxTime
						// the stroke is dropped and the rubber cleared, otherwise it is drawn with
						// y negated.
						if (view.rubberStroke.elapsed >= view.rubberMaxTime) {
							
							view.rubberStroke = null;						
							view.renderer.clearRubber();
						} else						
							view.renderer.drawRubber(view.rubberStroke.getX(), -view.rubberStroke.getY(), view.rubberStroke.elapsed);
						view.dirty = true;
					}					

					if (view.dirty) {
						dirty = true;
						view.dirty = false;
					}
				}
								
				//
				// Process finalising state
				//
				
				if (view.renderingResult) {
									

					synchronized (view.renderingResult) {
						
						if (view.renderer.hasPendingBitmap()) {
							
				            // fetchProgress puts progress in element 0 and returns whether strips
				            // remain. After the last strip it sets progress to 0.99, captures the
				            // bitmap, hands it to the view and releases the renderer before
				            // clearing renderingResult.
				            Float[] progressArray = new Float[1];
				            boolean moreStrips = view.renderer.fetchProgress(progressArray);

				            dirty = true;
				            if (!moreStrips) {  
				                view.setProgress(Float.valueOf(0.99f));
				            	
				                Bitmap bitmap = view.renderer.captureBitmap();
				                view.notifyBitmap(bitmap);
				                view.renderer.release();				                
				                view.renderingResult = false;				                                
				            } else {
				            		            
				                view.setProgress(progressArray[0]);
				            }
						}
					}  
				}	
				
				if (dirty || view.renderingResult) {  
                    
                    /*
                     * Flush updates (skipped while finalising) and draw the frame
                     */
					                  
                    synchronized (view.renderingResult) {
                    
                    	if (!view.renderingResult) view.renderer.flushFrame();
                    	view.renderer.drawFrame();
					}
				}	
			}
		} catch (Exception ex) {

			Log.e("Goo", ex.toString());
		}
		
		Log.e("Goo", "exit thread");
		
		// ready is false while the loop runs and set true only after it exits, whether because
		// running went false or because of an exception.
		synchronized (view.ready) {			
			
			view.ready = true;
		}
	}
}
