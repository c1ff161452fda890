/*
 * Turns each array entry into a Category in array order; getCategories returns the live internal
 * list, not a copy.
 */
package com.taldetor.android.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The app market's categories ("app_market").
 */
public class CategoryList {
    private final List<Category> categories = new ArrayList<Category>();

    public CategoryList(JSONArray json) {
        for (int i = 0; i < json.length(); i++) {
            // Each entry must be an object, as a null here would reach Category's constructor.
            this.categories.add(new Category(json.optJSONObject(i)));
        }
    }

    public List<Category> getCategories() {
        return this.categories;
    }
}
