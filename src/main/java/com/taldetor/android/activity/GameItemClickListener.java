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
	public void onItemClick(AdapterView adapterView, View view, int i,
			long l)
	{
	    // optString returns "" for a missing key, so a malformed entry does not throw here.
	    String s = ((JSONObject)activity.games.get(i)).optString("app_package");
	    // With catalog "justin" this gives
	    // "from=<app_type>_<app_name_short>&to=<app_short_name>&campaign=more_justin&action=1".
	    String s1 = (new StringBuilder("from=")).append(activity.getString(StringIds.app_type)).append("_").append(activity.getString(StringIds.app_name_short)).append("&to=").append(((JSONObject)activity.games.get(i)).optString("app_short_name")).append("&campaign=more_").append(activity.catalog).append("&action=1").toString();
	    MediaUtil.openMarket(activity.currentActivity, s, null, "", s1, activity.getString(StringIds.app_type), ((JSONObject)activity.games.get(i)).optString("app_short_name"));
	}			
}
