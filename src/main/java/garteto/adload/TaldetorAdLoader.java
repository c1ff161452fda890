package garteto.adload;

import android.os.Handler;

import com.taldetor.android.ads.AdProvider;
import com.taldetor.android.ads.AdUtils;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.api.model.JsonModel;

import garteto.session.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

public class TaldetorAdLoader
{

    public static void showTaldetorAd(TaldetorAdView adView)
    {

        JSONObject appExtJson = null;
        try
        {
            JsonModel appExt = AppSession.getInstance().getAppExt();
            if (appExt != null)
                appExtJson = appExt.toJson();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Falls back to an empty object when the session has no app ext data or toJson fails, so
        // postAd never receives null.
        if (appExtJson == null)
            appExtJson = new JSONObject();

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one.
        AdUtils.postAd(adView, AdProvider.TALDETOR, appExtJson, new Handler());
    }
}
