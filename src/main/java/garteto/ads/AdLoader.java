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
		
		JSONObject appExtJson = null;
		try {
			JsonModel appExt = AppSession.getInstance().getAppExt();
			appExtJson = appExt!=null ? appExt.toJson() : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Missing app ext data or a serialization failure both fall back to an empty object, so
		// postAd never gets null.
		if(appExtJson==null) {
			appExtJson = new JSONObject();
		}
		
		// The Handler binds to the calling thread's Looper.
		AdUtils.postAd(adView, AdProvider.TALDETOR, appExtJson, new Handler());
	}

}
