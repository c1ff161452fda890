/*
 * Holds the OtherGamesActivity that CategoryAdapter and CategoryClickListener reach through it;
 * showCategories binds a category list to the activity's list view with a CategoryAdapter and a
 * separator drawable.
 */
package com.taldetor.android.activity;

import android.widget.ListView;

import java.util.List;

import garteto.res.DrawableIds;
import garteto.res.ResourceIds;

public class CategoryListController
{	
OtherGamesActivity activity = null;
	
	public CategoryListController(  OtherGamesActivity activity ){
		this.activity = activity;
	}
	
	public void reset(){

	}
	
	
	public void showCategories(List list){
		
		ListView listview = (ListView)activity.findViewById(ResourceIds.si_app_category_list_view);
		listview.setAdapter(new CategoryAdapter(this, list));
		
		listview.setDivider(activity.getResources().getDrawable(DrawableIds.si_common_list_button_separator) );
		// The divider height is in pixels.
		listview.setDividerHeight(2);
	}
}
