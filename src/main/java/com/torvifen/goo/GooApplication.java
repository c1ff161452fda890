/*
 * Runs once per process before any activity: it initializes the SDK session first, then starts
 * SinContext with the application.
 */
package com.torvifen.goo;

import android.app.Application;

import com.taldetor.android.SinContext;

import garteto.session.SdkInitializer;

/**
 * The app's start: sets the maker's SDK going (session, then SinContext) before any screen reads it.
 */
public class GooApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		new SdkInitializer().initialize(this);
		SinContext.getInstance().start(this);
	}
}
