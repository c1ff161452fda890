/*
 * Delivers icon updates to a thread that may touch views.
 */
package com.taldetor.android.activity;

public interface RunnableDispatcher {

	void post(DrawableUpdateTask drawableUpdateTask);
}
