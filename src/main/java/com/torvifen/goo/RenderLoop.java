/*
 * Body of GooMainView's render thread. Each tick it sleeps, stops once running is false, then
 * advances tilt physics, waves and the released rubber stroke. It flushes and draws the engine's
 * frame only when one of these, or the dirty flag, reports a change. ready is false while the loop
 * runs and true once it exits, normally or through an exception.
 */
package com.torvifen.goo;

import android.util.Log;

import java.util.ArrayList;

/**
 * Render loop of GooMainView, as RenderThread is for GooView: steps the physics while a target is
 * set, eases the tilt, draws waves and the released rubber band, and flushes and draws the frame
 * when something changed. ready is set when the loop ends.
 */
class RenderLoop implements Runnable {

	final GooMainView view;
	private final ArrayList expired = new ArrayList();

	RenderLoop(GooMainView view) {
		this.view = view;
	}

	@Override
	public void run() {
		try {
			while (true) {
				// A frameRate of 30 gives 33 ms. The sleep comes before the running check, so the
				// loop exits within one tick.
				Thread.sleep(1000 / view.frameRate);
				synchronized (view.running) {
					if (!view.running) break;
				}
				view.ready = false;
				if (!view.initialized) {
					view.engine.prepareFrame();
					view.initialized = true;
				}
				boolean changed = false;

				synchronized (view.targetSet) {
					if (view.targetSet) {
						// Tilt eases toward gravity: a gap below the minimum is ignored and a
						// larger one is clamped to the maximum. With gravity 5, accel 0 and a
						// maximum of 1, accel goes 1, 2, 3 over successive ticks.
						float delta = view.gravityX - view.accelX;
						if (Math.abs(delta) < view.minAccelSpeedX) delta = 0;
						view.accelX += Math.max(-view.maxAccelSpeedX, Math.min(view.maxAccelSpeedX, delta));
						delta = view.gravityY - view.accelY;
						if (Math.abs(delta) < view.minAccelSpeedY) delta = 0;
						view.accelY += Math.max(-view.maxAccelSpeedY, Math.min(view.maxAccelSpeedY, delta));
						view.engine.applyTilt(view.accelX * view.accelSensitivity, view.accelY * view.accelSensitivity);
						view.engine.applyInertia(view.inertiaDepth, view.inertiaCoef);
						// Play mode runs no extra step; every other mode runs one.
						float moved = view.engine.stepSimulation(EffectMode.Play == view.mode ? 0 : 1);
						// Physics stops once movement falls to stopThreshold, and something must
						// set targetSet again to restart it.
						view.targetSet = moved > view.stopThreshold;
						changed = true;
					}
				}

				synchronized (view.waveList) {
					if (view.waveList.size() > 0) {
						view.engine.beginDraw();
						for (int i = 0; i < view.waveList.size(); i++) {
							Ripple w = (Ripple) view.waveList.get(i);
							// A ripple is drawn only once its age is above 0, grows by waveSpeed
							// each tick, and is removed after it passes waveMaxRadius. Expired
							// ripples are collected first, so the indexed loop is not disturbed.
							if (w.age > 0)
								view.engine.drawWave(w.x, w.y, w.age, view.waveMaxRadius, view.wavePower, view.waveForm);
							w.age += view.waveSpeed;
							if (w.age > view.waveMaxRadius)
								expired.add(w);
						}
						view.waveList.removeAll(expired);
						expired.clear();
						changed = true;
					}
				}

				synchronized (view.displaced) {
					if (view.segment != null) {
						// Each tick ages the stroke by rubberSpeed. Past rubberMaxTime it is
						// dropped and the rubber cleared; otherwise it is drawn with y negated,
						// because the mesh's y axis points up.
						view.segment.elapsed += view.rubberSpeed;
						if (view.segment.elapsed >= view.rubberMaxTime) {
							view.segment = null;
							view.engine.clearRubber();
						} else
							view.engine.drawRubber(view.segment.getX(), -view.segment.getY(), view.segment.elapsed);
						view.displaced = true;
					}
					if (view.displaced) {
						changed = true;
						view.displaced = false;
					}
				}

				synchronized (view.dirty) {
					if (view.dirty) {
						changed = true;
						view.dirty = false;
					}
				}

				if (changed) {
					view.engine.flushFrame();
					view.engine.drawFrame();
				}
			}
		} catch (Exception ex) {
			Log.e("Goo", ex.toString());
		}
		synchronized (view.ready) {
			view.ready = true;
		}
	}
}
