/*
 * Shows the games of one market catalog. onCreate reads the catalog id and display name from the
 * intent, defaulting to "justin" and "Just In", binds an OtherGamesAdapter over games, shows
 * dialog 1012 and requests the catalog. GamesLoadListener then fills the adapter and removes the
 * dialog, and GameItemClickListener opens a tapped game. post runs icon updates from
 * IconLoaderThread on the UI thread.
 */
package com.taldetor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import garteto.session.AppMarketCatalogRequest;
import garteto.session.AppSession;
import garteto.res.DrawableIds;
import garteto.res.LayoutIds;
import garteto.res.ResourceIds;
import garteto.res.StringIds;

public class OtherGamesListActivity extends BaseActivity implements RunnableDispatcher{
	OtherGamesAdapter adapter; 

	ArrayList  games = new ArrayList();
	String catalog = "justin";
	
	private String catalogName = "Just In";
	private ListView listView;
	
	
	@Override
	public void onCreate(Bundle bundle) {
	    // Window features must be requested before setContentView adds content.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                          WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(bundle);

		setContentView(LayoutIds.si_common_othergames_list_layout);
		
		Intent intent  = getIntent();
		if (intent.hasExtra("catalog")) 
			catalog = intent.getStringExtra("catalog");
		
		if(getIntent().hasExtra("catalogName")) 
			catalogName = intent.getStringExtra("catalogName");
		
		((TextView)findViewById(ResourceIds.header_left_title)).setText(getString(StringIds.si_common_othergames_title) + " - " + catalogName);
		
		// The activity serves as both the context and the RunnableDispatcher that icon threads
		// post to.
		adapter = new OtherGamesAdapter(this, 0, games, this);
		
		listView = ((ListView)findViewById(ResourceIds.other_games_list));
		listView.setAdapter(adapter);
		
		AppMarketCatalogRequest request = new AppMarketCatalogRequest(AppSession.getInstance(),  new GamesLoadListener(this));
		// The dialog is shown before the request starts so that it covers the load; both listener
		// outcomes remove it.
		showDialog(1012);
		request.loadCatalog(catalog);
		
		listView.setOnItemClickListener(new GameItemClickListener(this));
		listView.setDivider(getResources().getDrawable(DrawableIds.si_common_list_button_separator) );
		listView.setDividerHeight(2);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void post(DrawableUpdateTask drawableUpdateTask) {
		runOnUiThread(drawableUpdateTask);		
	}
	
}
