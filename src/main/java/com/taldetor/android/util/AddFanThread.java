/*
 * Registers the current user as a fan on the remote service on a background thread, then reports
 * back through the given Handler. run reads the email from SinContext and sends it with two string
 * resources as an addFan query. On an "ok" status it sets and saves AppSettings.fan and posts
 * ReadyTaskRunnable; any other response, including no JSON, posts DeferredTaskRunnable.
 */
package com.taldetor.android.util;

import android.content.Context;
import android.os.Handler;

import com.taldetor.android.AppSettings;
import com.taldetor.android.SinContext;
import com.taldetor.android.SinLog;

import java.net.URLEncoder;

import org.json.JSONObject;

class AddFanThread extends Thread{
		private final Context context;
		private final Handler handler;
		
		AddFanThread(Context context, Handler handler){
			this.context = context;
			this.handler = handler;
		}
		@Override
		public void run() {
			
			String serviceUrl = SinContext.serviceUrl + "?query=addFan";
			String app_type = context.getResources().getString( ResourceHelper.getStringId(context,"app_type"));
			String app_short_name = context.getResources().getString(ResourceHelper.getStringId(context,"app_name_short")); 
			final String userEmail = SinContext.getInstance().getPromoQuery(); 
			SinLog.debug("Utils.addFan() - userEmail:", userEmail);
			// With no email nothing is sent and neither runnable is posted, so the caller gets no
			// callback at all.
			if(userEmail == null)
			{
			}else{
				String finalDataPart = "&email="+URLEncoder.encode(userEmail)+"&app_short_name="+URLEncoder.encode(app_short_name)+"&app_type="+URLEncoder.encode(app_type);
				JSONObject responseJsonObject = MediaUtil.fetchJson(serviceUrl + finalDataPart);
				SinLog.debug("Utils.addFan() - responseJsonObject=", responseJsonObject);
				String result = responseJsonObject != null ? responseJsonObject.optString("status") : null;
				// The status check ignores case, so "OK" also counts; the setting is saved before
				// the ready task is posted.
				if(result != null && result.toLowerCase().equals("ok")){
					AppSettings.fan = true;
					AppSettings.saveSettings(context);
					handler.post(new ReadyTaskRunnable(this));
				}else{			
					handler.post(new DeferredTaskRunnable(this));
				}
			}
		}
	}
