/*
 * Flow layout that places children left to right and starts a new row when the next child would
 * pass the right edge. onMeasure measures each non-GONE child at its natural size and runs the
 * same wrapping that onLayout later uses, so the reported height matches the rows actually placed.
 * Both passes wrap only when the current row already holds a child, so a child wider than the row
 * gets a row of its own instead of wrapping forever.
 */
package com.taldetor.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new row when the next one does not fit.
 */
public class PredicateLayout extends ViewGroup {

	public PredicateLayout(Context context) {
		super(context);
	}

	public PredicateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an UNSPECIFIED width there is no row limit, so every child stays on one row and the
		// measured width becomes the widest run plus padding.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int x = 0, y = 0, rowHeight = 0, maxX = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			child.measure(childSpec, childSpec);
			int w = child.getMeasuredWidth();
			// Example: with width 290, a 100-wide child at x = 200 wraps because 300 > 290, while
			// the first child of a row never wraps.
			if (bounded && x > 0 && x + w > width) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			x += w;
			maxX = Math.max(maxX, x);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		int w = bounded ? MeasureSpec.getSize(widthMeasureSpec) : maxX + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(w, resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int w = child.getMeasuredWidth();
			// Here x starts at the left padding, so a non-empty row is one where x has passed that
			// padding; width already has the right padding subtracted.
			if (x > getPaddingLeft() && x + w > width) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + child.getMeasuredHeight());
			x += w;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
