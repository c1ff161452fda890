package com.taldetor.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.taldetor.android.SinLog;

class MarketRateClickListener implements DialogInterface.OnClickListener{
	
	private final Context context;
	
	MarketRateClickListener(Context context){
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		SinLog.debug("Comment this app clicked");
		String market_url = "";
		if(ResourceHelper.hasResource(context, "string", "configVersion")){
			String configVersion = context.getString(ResourceHelper.getStringId(context, "configVersion"));
			market_url = context.getString(ResourceHelper.getStringId(context, "market_url_" + configVersion));
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if ("".equals(market_url)) {
			intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
		} else {
			intent.setData(Uri.parse(market_url + context.getPackageName()));
		}
		// A failed start, such as no app being able to open the link, is only logged.
		try{
			context.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
