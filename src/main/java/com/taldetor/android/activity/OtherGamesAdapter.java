/*
 * Lists games from JSON objects, building each row once per position and caching it in iconViews.
 * Building a row sets the app_name text and starts an IconLoaderThread, whose icon comes back
 * through the dispatcher as a DrawableUpdateTask. notifyDataSetChanged grows the cache to fit
 * games, so getView can index every position getCount reports.
 */
package com.taldetor.android.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.SinContext;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.res.LayoutIds;
import garteto.res.ResourceIds;

public class OtherGamesAdapter extends ArrayAdapter
{  	
	private RunnableDispatcher dispatcher;
	private ArrayList games;
	private String iconBaseUrl = "http://games.example/android/market/";
	// Row views are built once per position and reused
	private View[] iconViews;
	
    public OtherGamesAdapter(Context context, int textViewResourceId, ArrayList games, RunnableDispatcher dispatcher) {
    	super(context, textViewResourceId, games);
    	this.games = games;
    	this.dispatcher = dispatcher;
    	this.iconViews = new View[games.size()];
    }
    
    @Override
    public void notifyDataSetChanged() {
    	super.notifyDataSetChanged();
    	
    	// The larger array replaces the old one empty, so every row is rebuilt and its icon is
    	// fetched again.
    	if(iconViews.length < games.size())
    		iconViews = new View[games.size()];
    }
    
    @Override
    public int getCount() {
    	return games.size();
    }

    @Override
    public JSONObject getItem(int i)
    {
        return (JSONObject)games.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
    	// A cached row is returned as is, and the recycled view is ignored.
    	if ( iconViews[i] != null ) 
    		return iconViews[i];
    	
    	ItemHolder holder = new ItemHolder();
    	
    	LayoutInflater inflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
    	View itemRoot = inflater.inflate(LayoutIds.si_common_othergames_list_item, null);

    	holder.imageView = (ImageView)itemRoot.findViewById(ResourceIds.list_item_image);
    	holder.textView = (TextView)itemRoot.findViewById(ResourceIds.list_item_text);
    	
    	
       	JSONObject game = (JSONObject) games.get(i);
       	if ( game!=null ) {
       		try {
	       		holder.textView.setText(game.getString("app_name"));
	       		
	       		// The URL is iconBaseUrl + app_package + "/icon.png", and its MD5 is passed as the
	       		// cache path.
	       		String url = iconBaseUrl + game.getString("app_package")+"/icon.png";
	       		
	       		new IconLoaderThread(url, dispatcher, holder, SinContext.getInstance().getCrypto().md5(url) );
       		}catch (JSONException e) {
       			// getString throws when a key is missing, so a game that has a name but no
       			// app_package still ends with this text and gets no icon thread.
       			holder.textView.setText("Failed Reading Name");
			}
       	} 		
    	
    	iconViews[i] = itemRoot;
        return iconViews[i];
    }
}
