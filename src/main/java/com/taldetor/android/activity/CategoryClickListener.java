/*
 * On a category row tap, starts OtherGamesListActivity with the category id in "catalog" and its
 * name in "catalogName", the extras OtherGamesListActivity reads in onCreate to pick and title its
 * catalog.
 */
package com.taldetor.android.activity;

import android.content.Intent;
import android.view.View;

import com.taldetor.android.api.model.Category;

class CategoryClickListener implements android.view.View.OnClickListener{
	final CategoryAdapter adapter;
	private final Category category;

	CategoryClickListener(CategoryAdapter adapter, Category category)
	{
	    super();
	    this.adapter = adapter;
	    this.category = category;
	}

	public void onClick(View view)
	{
	    System.out.println((new StringBuilder("ONCLICKcatalog:")).append(category.getId()).toString());
	    Intent intent = new Intent(adapter.controller.activity, OtherGamesListActivity.class);
	    intent.putExtra("catalog", category.getId());
	    intent.putExtra("catalogName", category.getName());
	    adapter.controller.activity.startActivity(intent);
	}
}
