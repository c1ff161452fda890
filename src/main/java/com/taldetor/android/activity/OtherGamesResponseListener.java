/*
 * Handles the category request for OtherGamesActivity. Each success builds a new
 * CategoryListController into activity.helper and binds the session's categories through a
 * CategoryAdapter, whose rows open OtherGamesListActivity.
 */
package com.taldetor.android.activity;

import com.taldetor.android.SinLog;
import com.taldetor.android.api.model.CategoryList;

import garteto.session.AppSession;
import garteto.session.RequestController;
import garteto.session.ResponseCallback;

/**
 * On success, rebuilds the category list from the session's market categories and removes dialog 1012.
 * onFailure only removes the dialog.
 */
class OtherGamesResponseListener implements ResponseCallback
{
    final OtherGamesActivity activity;

	OtherGamesResponseListener(OtherGamesActivity otherGamesActivity)
	{
	    super();
	    activity = otherGamesActivity;
	}

	@Override
	public void onFailure(RequestController requestController, Exception exception)
	{
	    activity.removeDialog(1012);
	}

	@Override
	public void onSuccess(RequestController requestController)
	{
	    SinLog.debug(OtherGamesActivity.TAG, " got response");
	    CategoryList categorylist = AppSession.getInstance().getMarketCategories();
	    // The controller gets the activity before showCategories runs, because CategoryAdapter
	    // takes its inflater from it.
	    activity.helper = new CategoryListController(activity);
	    activity.helper.reset();
	    activity.helper.showCategories(categorylist.getCategories());
	    activity.removeDialog(1012);
	}
}
