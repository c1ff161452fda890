/*
 * Resolves ad keys from the app's string resources and logs ad errors tagged with the user id.
 */
package garteto.adrequest;

import android.content.Context;

import com.taldetor.android.SinLog;
import com.taldetor.android.util.ResourceHelper;

public class AdKeyProvider
{

    /**
     * The key is the app's string resource named after the slot, e.g. "facebook_app_id".
     */
    public static String getKey(Context context, String slot)
    {
        return context.getString(ResourceHelper.getStringId(context, slot));
    }

    public static void reportException(Context context, Exception e, String userId)
    {
        // String concatenation turns a null userId into "null" in the log tag.
        SinLog.error("AdKeyProvider - user:" + userId, e);
    }
}
