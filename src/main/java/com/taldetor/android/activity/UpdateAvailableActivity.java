/*
 * Shows an update prompt built from the AppSession's app extension and update details, and passes
 * a FinishCallback so the activity finishes when the dialog calls it back.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.taldetor.android.api.model.JsonModel;
import com.taldetor.android.api.model.UpdateDetails;
import com.taldetor.android.util.DialogUtil;
import com.taldetor.android.util.ResourceHelper;

import garteto.res.StringIds;
import garteto.session.AppSession;

public class UpdateAvailableActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		AppSession session = AppSession.getInstance(); 
		
		if (session == null){
			finish();
			// finish does not stop onCreate, so this return keeps the code below from reading a
			// null session.
			return ;
		}
		
		JsonModel appExt = session.getAppExt();
		UpdateDetails app = session.getApp();
			
		String title= "Update Available";
				
		// A null or empty extension title keeps the default "Update Available".
		if (appExt.getTitle() != null && !"".equals(appExt.getTitle())){
			title = appExt.getTitle();
		}
		
		String app_name = app.getName();
		// A null name falls back to the "app_name" string resource, looked up by name at run time.
		if(app_name ==null)
			app_name = getString(ResourceHelper.getResourceId(this, "string", "app_name"));
		
		if (appExt.isForced())
			DialogUtil.showUpdateDialog(this, title, getString(StringIds.app_name_short), 
				getString(StringIds.app_type), app.getPackageName(), 
				appExt.getMessage(), false, "1", 
				new FinishCallback(this));
		else DialogUtil.showUpdateDialog((Context) this, title, getString(StringIds.app_name_short), 
				getString(StringIds.app_type), app.getPackageName(), 
				appExt.getMessage(), false, "1", 
				new FinishCallback(this));
	}
}
