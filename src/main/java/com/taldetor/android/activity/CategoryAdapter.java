/*
 * Binds Category objects to the category list view: each getView call inflates a fresh row, sets
 * its icon and name, and attaches a CategoryClickListener that opens that category's games. The
 * inflater comes from controller.activity, so that field must be set before the adapter is built.
 */
package com.taldetor.android.activity;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.api.model.Category;
import com.taldetor.android.util.MediaUtil;

import java.util.List;

import garteto.res.LayoutIds;
import garteto.res.ResourceIds;

public class CategoryAdapter extends BaseAdapter {
    final CategoryListController controller;
	private List items = null;
	private LayoutInflater inflater;

	public CategoryAdapter(CategoryListController controller, List items)
	{
	    super();
	    this.controller = controller;
	    inflater = LayoutInflater.from(controller.activity);
	    this.items = items;
	}
	
	public int getCount()
	{
	    return items.size();
	}
	
	public Object getItem(int i)
	{
	    // Returns the boxed position, not the Category; getView takes its data from items
	    // directly.
	    return Integer.valueOf(i);
	}

	public long getItemId(int i)
	{
	    return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup)
	{
	    Category category = (Category)items.get(i);
	    view = inflater.inflate(LayoutIds.si_common_othergames_row_layout, null);
	    // The icon URL is OtherGamesActivity.baseUrl + "images/" + id + ".png", so id 7 gives
	    // baseUrl + "images/7.png"; the icon is loaded here, on the thread calling getView.
	    Drawable drawable = MediaUtil.loadDrawable((new StringBuilder(String.valueOf(OtherGamesActivity.baseUrl))).append("images/").append(category.getId()).append(".png").toString(), true);
	    ImageView imageview = (ImageView)view.findViewById(ResourceIds.si_app_category_icon_id);
	    imageview.setImageDrawable(drawable);
	    ((TextView)view.findViewById(ResourceIds.si_app_category_text_id)).setText(category.getName());
	    view.setOnClickListener(new CategoryClickListener(this, category));
	    return view;
	}
}
