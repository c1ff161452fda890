/*
 * Drives the Robolectric main looper, once or repeatedly until a condition holds.
 */
package com.taldetor.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds (work done on threads and the stub server). */
public class Await {
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// Wall-clock limit of 15 s; the 20 ms sleep between polls lets background threads and the
		// stub server progress.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
