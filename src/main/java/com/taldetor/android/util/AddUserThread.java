/*
 * Sends an addUser request describing the user, device and app, then stores the counts and id the
 * service returns. run builds the query from SinContext, TelephonyManager, Build fields and string
 * resources. It fetches JSON through MediaUtil and writes three AppSettings fields before saving
 * them. Nothing is posted back to a caller.
 */
package com.taldetor.android.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.taldetor.android.AppSettings;
import com.taldetor.android.SinContext;
import com.taldetor.android.SinLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class AddUserThread extends Thread{
	private final Context context;
	
	AddUserThread(Context context){
		this.context = context;
	}
	
	@Override
	public void run() {
		String serviceUrl = SinContext.serviceUrl + "?query=addUser";
		String name = SinContext.getInstance().getPromoCode();	
		String email = SinContext.getInstance().getPromoQuery();		
		StringBuilder finalDataPart = new StringBuilder();
		
		// Without an email the thread ends before any telephony or resource lookup, and nothing is
		// sent.
		if(email == null)
		{
			return;
		}
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String phone_network_country = manager.getNetworkCountryIso();
		// Only spaces are escaped in the operator, manufacturer and model values, so "Galaxy S5"
		// becomes "Galaxy%20S5". Name, country codes and API level go in as they are, while email
		// and app names go through URLEncoder.
		String phone_network_operator = manager.getNetworkOperatorName().replace(" ", "%20");
		String phone_sim_country = manager.getSimCountryIso();
		String phone_sim_operator = manager.getSimOperatorName().replace(" ", "%20");
		Integer phone_api_level = ReflectionUtils.getStaticInteger(Build.VERSION.class, "SDK_INT");
		String app_short_name = context.getResources().getString(ResourceHelper.getStringId(context, "app_name_short"));
		String phone_type = context.getResources().getString(ResourceHelper.getStringId(context, "socialType"));
		String phone_manufacturer = ReflectionUtils.getStaticString(Build.class, "MANUFACTURER").replace(" ", "%20");
		String phone_model = ReflectionUtils.getStaticString(Build.class, "MODEL").replace(" ", "%20");
		String app_type = context.getResources().getString(ResourceHelper.getStringId(context, "app_type"));
		finalDataPart.append("&email=" + URLEncoder.encode(email)).append("&name=" + name).append("&nick=" + "")
				.append("&phone_model=" + phone_model).append("&phone_api_level=" + phone_api_level)
				.append("&phone_network_country=" + phone_network_country)
				.append("&phone_network_operator=" + phone_network_operator)
				.append("&phone_sim_country=" + phone_sim_country).append("&phone_sim_operator=" + phone_sim_operator)
				.append("&phone_type=" + phone_type).append("&app_short_name=" + URLEncoder.encode(app_short_name))
				.append("&app_type=" + URLEncoder.encode(app_type)).append("&phone_manufacturer=" + phone_manufacturer);
		SinLog.debug("data=    ", "" + finalDataPart);
		JSONObject responseJson = MediaUtil.fetchJson(serviceUrl + finalDataPart);
		// A null response leaves the stored settings unchanged.
		if(responseJson != null)
		{
			try {
				// Fields are assigned one at a time. If a later key is missing, the earlier fields
				// stay changed in memory but saveSettings is skipped.
				AppSettings.registeredUsers = Integer.parseInt(responseJson.getString("app_user_count"));
				AppSettings.fanUsers = Integer.parseInt(responseJson.getString("app_fan_user_count"));
				AppSettings.userId = Integer.parseInt(responseJson.getString("app_user_id"));
				
				AppSettings.saveSettings(context);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
