/*
 * Opens the market page for the tapped game, taking app_package and app_short_name from the JSON
 * object at that position in activity.games.
 */
package com.taldetor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.taldetor.android.util.MediaUtil;

import org.json.JSONObject;

import garteto.res.StringIds;

class GameItemClickListener implements AdapterView.OnItemClickListener{
    final OtherGamesListActivity activity;

	GameItemClickListener(OtherGamesListActivity otherGamesListActivity)
	{
	    super();
	    activity = otherGamesListActivity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id)
	{
	    String appPackage = ((JSONObject)activity.games.get(position)).optString("app_package");
	    // The referrer has the form
	    // from=<app_type>_<app_name_short>&to=<app_short_name>&campaign=more_<catalog>&action=1;
	    // with the default catalog "justin" the campaign is more_justin. optString gives "" for a
	    // missing key.
	    String referrer = (new StringBuilder("from=")).append(activity.getString(StringIds.app_type)).append("_").append(activity.getString(StringIds.app_name_short)).append("&to=").append(((JSONObject)activity.games.get(position)).optString("app_short_name")).append("&campaign=more_").append(activity.catalog).append("&action=1").toString();
	    MediaUtil.openMarket(activity.currentActivity, appPackage, null, "", referrer, activity.getString(StringIds.app_type), ((JSONObject)activity.games.get(position)).optString("app_short_name"));
	}			
}
