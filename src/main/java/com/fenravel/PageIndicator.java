package com.fenravel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of dots, one child view per page; the current page's dot is selected.
 */
public class PageIndicator extends LinearLayout {

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setPage(int page) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == page);
		}
	}
}
