package garteto.ads;

import android.os.Handler;

import com.taldetor.android.ads.AdProvider;
import com.taldetor.android.ads.AdUtils;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.api.model.JsonModel;

import garteto.session.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader {

	public static void loadAd(TaldetorAdView adView) {
		
		JSONObject deviceInfoJson = null;
		try {
			JsonModel deviceInfo = AppSession.getInstance().getDeviceInfo();
			deviceInfoJson = deviceInfo!=null ? deviceInfo.toJson() : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Missing device info or a serialization failure both fall back to an empty object, so
		// postAd never gets null.
		if(deviceInfoJson==null) {
			deviceInfoJson = new JSONObject();
		}
		
		// The Handler binds to the calling thread's Looper.
		AdUtils.postAd(adView, AdProvider.TALDETOR, deviceInfoJson, new Handler());
	}

}
