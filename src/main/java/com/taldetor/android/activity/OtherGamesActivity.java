/*
 * Shows a list of other games fetched from the app market. onCreate reads an optional "from" class
 * name for back navigation, sets up the header and starts an AppMarketFetchRequest whose result
 * goes to OtherGamesResponseListener, with dialog 1012 shown meanwhile. With a valid "from", the
 * back key restarts that earlier activity on top and finishes this one.
 */
package com.taldetor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.taldetor.android.util.WindowUtils;

import garteto.res.LayoutIds;
import garteto.res.ResourceIds;
import garteto.res.StringIds;
import garteto.session.AppMarketFetchRequest;
import garteto.session.AppSession;

public class OtherGamesActivity extends BaseActivity {
	
	public static final String TAG = OtherGamesActivity.class.getSimpleName();
	
	public static String baseUrl = "http://games.example/android/catalog/";

	private Class fromClass;

	CategoryListController helper = null;

	boolean useToolbar = true;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		WindowUtils.setFullscreen(this);
		WindowUtils.removeTitleBar(this);
		
		
		final Intent intent = getIntent();
		// The extra must hold a fully qualified class name; if it is missing or fails to resolve,
		// fromClass stays null and back keeps its default behaviour.
		if (intent != null && intent.hasExtra("from")) {
			try {
				fromClass = Class.forName(intent.getCharSequenceExtra("from").toString());
			} catch (Exception e) {
				e.printStackTrace();
				fromClass = null;
			}
		} else {
			fromClass = null;
		}

		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.si_common_othergames_layout);
		
		TextView titleView = (TextView)findViewById(ResourceIds.header_left_title);
		titleView.setText(getString(StringIds.si_common_othergames_title));
        
        // Defaults to false, both when the extra is missing and when there is no intent.
        useToolbar = intent == null ? false : intent.getBooleanExtra("useToolbar", false);
        
        AppMarketFetchRequest request = new AppMarketFetchRequest(AppSession.getInstance(), new OtherGamesResponseListener(this));
        // progress dialog shown while the app list loads
        showDialog(1012);
        request.loadAppMarket();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of
			// fromClass; the default key handling below still runs afterward.
			if (fromClass != null) {
				Intent intent = new Intent(this, fromClass);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		} 
		return super.onKeyDown(keyCode, event);
	}
}
