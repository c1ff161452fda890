/*
 * Reacts to Mobclix banner events for one TaldetorAdView by flipping it to the child whose index
 * is the AdProvider ordinal of the network that should show. Load outcomes are timed against the
 * owner's lastEventTime, which this listener both reads and advances. Mobclix suballocation codes
 * -750 and -1006 redirect to the AdMob or Taldetor child, but only when the owner built that view.
 */
package com.taldetor.android.ads;

import android.os.SystemClock;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.taldetor.android.SinContext;
import com.taldetor.android.SinLog;

class MobclixListener implements MobclixAdViewListener {
	final TaldetorAdView owner;
	
	MobclixListener(TaldetorAdView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSuccessfulLoad(MobclixAdView view) {
		long currentTime = SystemClock.uptimeMillis(); 
		// Whole seconds since the previous event, truncated by integer division: 2500 ms elapsed
		// gives 2.
		long timeLapsed = (currentTime - owner.lastEventTime)/1000L;
		SinLog.debug("TaldetorAdView - ", "MobclixAdvertisingView","The ad request was successful!  time between events: ", timeLapsed, " seconds mobclixIdx:", AdProvider.MOBCLIX.ordinal());
		owner.lastEventTime = currentTime;
		owner.setDisplayedChild(AdProvider.MOBCLIX.ordinal());
	}

	@Override
	public void onFailedLoad(MobclixAdView view, int errorCode) {
		long currentTime = SystemClock.uptimeMillis(); 
		long timeLapsed = (currentTime - owner.lastEventTime)/1000L;
		SinLog.debug("TaldetorAdView - ", "Mobclix.onFailedLoad() - The ad request failed with error code: ", errorCode, " time between events: ", timeLapsed, " seconds");
		// -750: AdMob suballocation
		if(errorCode == -750 && owner.admobView != null) {
			SinLog.debug("TaldetorAdView - ", "Mobclix.onFailedLoad() admob:", AdProvider.ADMOB.ordinal());
			owner.setDisplayedChild(AdProvider.ADMOB.ordinal());
		}
		// -1006: other suballocation
		if(errorCode == -1006 && owner.taldetorBanner != null) {
			SinLog.debug("TaldetorAdView - ", "Mobclix.onFailedLoad() other:", AdProvider.TALDETOR.ordinal());
			owner.setDisplayedChild(AdProvider.TALDETOR.ordinal());
		}
		owner.lastEventTime = currentTime;
	}

	@Override
	public void onAdClick(MobclixAdView view) {
		SinLog.debug("TaldetorAdView - ", "Mobclix.onAdClick() Ad clicked!");
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView view, String string) {
		SinLog.debug("TaldetorAdView - ", "Mobclix.onCustomAdTouchThrough()","The custom ad responded with '", string, "' when touched!");
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView view, int allocation_id) {
		long currentTime = SystemClock.uptimeMillis(); 
		long timeLapsed = (currentTime - owner.lastEventTime)/1000L;
        SinLog.debug("Mobclix.onOpenAllocationLoad", "The ad request returned open allocation code: ", allocation_id, " time between events: ", timeLapsed, " seconds");
        // True tells Mobclix this listener handled the open allocation by showing a fallback
        // child; the timestamp is only advanced when no fallback was taken.
        boolean success = false;
        if(allocation_id == -750 && owner.admobView != null) {
        	SinLog.debug("TaldetorAdView - ", "Mobclix.onOpenAllocationLoad() admob code:", allocation_id, " SUBALLOCATION_ADMOB:", -750);
            owner.setDisplayedChild(AdProvider.ADMOB.ordinal());
            success = true;
        } else if(allocation_id == -1006 && owner.taldetorBanner != null) {
        	SinLog.debug("TaldetorAdView - ", "Mobclix.onOpenAllocationLoad() taldetor code:", allocation_id, " SUBALLOCATION_OTHER:", -1006);
        	owner.setDisplayedChild(AdProvider.TALDETOR.ordinal());
        	success = true;
        } else {
        	owner.lastEventTime = currentTime;
        }
        return success;
	}

	@Override
	public String keywords() {
		// Mobclix ads are targeted with the same SinContext category that startProvider passes to
		// AdMob and the Taldetor banner.
		return SinContext.getInstance().getCategory();
	}

	@Override
	public String query() {
		// The same fixed query string is returned for every request.
		return "query";
	}

}
