/*
 * Static helpers that hand ad work to the caller's Handler and stop a TaldetorAdView; init does
 * nothing.
 */
package com.taldetor.android.ads;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONObject;

public class AdUtils {
	
	/**
	 * The request runs later on the Handler's thread, not during this call.
	 */
	public static void postAd(TaldetorAdView adView, AdProvider provider, JSONObject adConfig, Handler handler) {
	    handler.post(new AdRequestTask(provider, adConfig, adView));
	}
	
	public static void init(final Activity activity) {
	}
	
	public static void stopAd(Activity activity, TaldetorAdView adView) {
    	if(adView != null) {
    		adView.stop(activity);
    	}
    }
	
}
