/*
 * Saves the user's item array as JSON through the session's context.
 */
package garteto.collection;

import com.taldetor.android.util.JsonFileStore;

import garteto.session.AppSession;

import org.json.JSONArray;

/**
 * The user's item collection for this app ("app_user_items"), kept under the saved-session key
 * that SessionResponseParser reads and clears.
 */
public class UserCollection {
    public static void apply(JSONArray items) {
        // The store key is the collection name with an "si_" prefix; readers must use that full
        // key.
        new JsonFileStore().writeJsonArray(AppSession.getInstance().getContext(), "si_app_user_items", items);
    }
}
