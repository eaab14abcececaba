/*
 * Lets an expandable list inside a ScrollView take the full height of its visible rows, so the
 * ScrollView does all the scrolling.
 */
package com.dormerex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 显示全部行的ExpandableListView，可放在ScrollView中
 */
public class ScrollviewExpandableListView extends ExpandableListView {

	public ScrollviewExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height limit is the largest size a MeasureSpec can hold, so every row is measured
		// rather than one screenful; expanding or collapsing a group changes the measured height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
