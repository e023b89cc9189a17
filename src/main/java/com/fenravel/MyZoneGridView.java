/*
 * GridView subclass holding a scroll listener, a handler, a touchView field and a
 * GridTouchListener made with this grid, all visible to the package.
 */
package com.fenravel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyZoneGridView extends GridView{

	MarkerInterface scrollListener;
	Handler handler;
	
	View touchView;
	
	OnTouchListener touchListener = new GridTouchListener(this);
	
	public MyZoneGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyZoneGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyZoneGridView(Context context) {
		super(context);

	}
	
	/**
	 * Declared public here, widening View's protected access so other code can read the scroll
	 * offset and range; both simply return GridView's values.
	 */
	@Override
	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}
	
}
