/*
 * Fills OtherGamesListActivity's adapter when the catalog request ends. On success it reads the
 * JSONArray cached under the catalog key in AppSession, adds each object and refreshes the list.
 * Both outcomes remove dialog 1012, which onCreate shows.
 */
package com.taldetor.android.activity;

import org.json.JSONArray;
import org.json.JSONException;

import garteto.session.AppSession;
import garteto.session.RequestController;
import garteto.session.ResponseCallback;

class GamesLoadListener implements ResponseCallback
{
    final OtherGamesListActivity activity;

	GamesLoadListener(OtherGamesListActivity otherGamesListActivity)
	{
	    super();
	    activity = otherGamesListActivity;
	}

	@Override
	public void onFailure(RequestController requestController, Exception exception)
	{
	    activity.removeDialog(1012);
	}

	@Override
	public void onSuccess(RequestController requestController)
	{
	    JSONArray jsonarray = (JSONArray)AppSession.getInstance().getCache().get(activity.catalog);
	    try
	    {
	        activity.adapter.clear();
	        for(int i = 0; i < jsonarray.length(); i++){
	        	activity.adapter.add(jsonarray.getJSONObject(i));
	        }
	        
	        activity.adapter.notifyDataSetChanged();
	    }
	    catch(JSONException jsonexception)
	    {
	        // Objects added before the exception stay, notifyDataSetChanged is skipped, and the
	        // dialog below is still removed.
	        jsonexception.printStackTrace();
	    }
	    
	    activity.removeDialog(1012);
	}
}
