/*
 * Exercises EffectEngine and GooView directly, without the screen around them. Source hands out a
 * generated 200x300 picture of blocks, counts load and failure callbacks, and can throw on its
 * first getBitmap calls. loadedEngine sets up an engine on the calling thread. started builds a
 * GooView whose render loop runs on its own thread, so those tests poll with waitFor. Frames are
 * compared at block centres only, one sample per 20 px block.
 */
package com.torvifen.goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mesh rules the goo screen rests on: physics settles, failed loads, drops. */
@RunWith(RobolectricTestRunner.class)
public class GooEngineTest {

	private static final int W = 200, H = 300;

	/** 20 px colour blocks; failing says how many getBitmap calls fail first. */
	static class Source implements BitmapSource {
		/**
		 * Atomic, because the callbacks may arrive on the render thread while the test thread
		 * reads them.
		 */
		final AtomicInteger loads = new AtomicInteger(), fails = new AtomicInteger();
		/**
		 * Compared first and decremented after. With failing=1, the first call sees 1 > 0 and
		 * throws, and the second sees 0 and returns a picture; the value keeps falling below zero
		 * afterwards.
		 */
		int failing;

		@Override
		public Bitmap getBitmap() {
			if (failing-- > 0)
				throw new RuntimeException("bitmap is null");
			return blocks();
		}

		@Override
		public void onBitmapLoaded() {
			loads.incrementAndGet();
		}

		@Override
		public void onBitmapLoadFailed() {
			fails.incrementAndGet();
		}
	}

	static Bitmap blocks() {
		Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				b.setPixel(x, y, Color.rgb(x / 20 * 25, y / 20 * 17, (x / 20 + y / 20) % 2 * 255));
		return b;
	}

	/**
	 * Sleeps up to 1000 times 10 ms without touching the looper, then asserts the condition once
	 * more.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(done.getAsBoolean());
	}

	private static EffectEngine loadedEngine(Source source) {
		EffectEngine engine = new EffectEngine(RuntimeEnvironment.getApplication(), W, H, false);
		// The order is initialize, then the source, then prepareFrame, all on the test thread, so
		// the picture is in place before any frame is flushed.
		engine.initialize(600, 10.0f);
		engine.setBitmapSource(source);
		engine.prepareFrame();
		return engine;
	}

	/** How many block centres of a differ from b's. */
	private static int changedCentres(Bitmap a, Bitmap b) {
		int changed = 0;
		// Samples (10, 10), (30, 10) and so on: 10 columns by 15 rows, 150 centres in all.
		for (int y = 10; y < H; y += 20)
			for (int x = 10; x < W; x += 20)
				if (a.getPixel(x, y) != b.getPixel(x, y))
					changed++;
		return changed;
	}

	@Test
	public void alternateDragSwingsBackAndSettles() {
		EffectEngine engine = loadedEngine(new Source());
		engine.flushFrame();
		Bitmap before = FrameCapture.createBitmap(W, H);
		engine.beginAlternate(0.5f, 0.5f, 0.15f, 0.0f, 0);
		engine.moveAlternate(0.6f, 0.55f, 0);
		engine.applyInertia(1, 0.9f);
		// stepSimulation returns a float that this test treats as remaining motion; the first
		// value is kept to compare with once the mesh settles.
		float first = engine.stepSimulation(0);
		for (int i = 0; i < 20; i++)
			engine.stepSimulation(0);
		engine.flushFrame();
		assertTrue(changedCentres(before, FrameCapture.createBitmap(W, H)) > 0);
		engine.endTouch(0);
		float last = first;
		int steps = 0;
		// Steps until the returned value drops to 0.0001 or below, giving up after 1000 steps; the
		// assert below fails if it never settles.
		while (last > 0.0001f && steps++ < 1000)
			last = engine.stepSimulation(0);
		assertTrue(first > 0.0001f);
		assertTrue("settled after " + steps, steps < 1000 && last < first);
		engine.flushFrame();
		// Once the mesh has settled, all 150 centres match the frame taken before the drag.
		assertEquals(0, changedCentres(before, FrameCapture.createBitmap(W, H)));
	}

	/** A goo view on the source with its render loop started, as GooActivity sets it up. */
	private static GooView started(Source source) {
		GooView view = new GooView(Robolectric.buildActivity(GooActivity.class).get());
		view.setRenderer(new EffectEngine(view.getContext(), W, H, false));
		view.setBitmapSource(source);
		// onResume starts the render loop, which asks the source for its bitmap.
		view.onResume();
		return view;
	}

	@Test
	public void failedLoadIsReportedAndDropWhileTheLoopRunsReloads() throws Exception {
		Source source = new Source();
		// Only the first getBitmap throws; every later call returns the picture.
		source.failing = 1;
		GooView view = started(source);
		try {
			waitFor(() -> source.fails.get() == 1);
			assertEquals(0, source.loads.get());
			// After the failed load, startResult at the full size reports false.
			assertFalse(view.renderer.startResult(W, H));
			// as after a cancelled crop: the render loop keeps running
			FutureTask<Boolean> drop = new FutureTask<>(() -> view.dropBitmap(false));
			// The drop runs on a daemon thread and is waited for 5 seconds, so a hang fails the
			// test instead of blocking the run.
			Thread dropping = new Thread(drop);
			dropping.setDaemon(true);
			dropping.start();
			assertTrue(drop.get(5, TimeUnit.SECONDS));
			// The drop makes the loop ask again; this time the picture loads, and the failure
			// count stays at 1.
			waitFor(() -> source.loads.get() == 1);
			assertNotNull(FrameCapture.createBitmap(W, H));
			assertEquals(1, source.fails.get());
		} finally {
			// Stops the render loop even when an assert above fails.
			view.onPause();
		}
	}

	@Test
	public void dropAfterPauseLeavesTheLoopStopped() throws Exception {
		Source source = new Source();
		GooView view = started(source);
		waitFor(() -> source.loads.get() == 1);
		view.onPause();
		// Dropping while paused returns true, and it must not restart the loop or leave a render
		// thread behind.
		assertTrue(view.dropBitmap(true));
		assertFalse(view.running);
		assertNull(view.renderThread);
	}
}
