/*
 * GridView that swallows every MOVE event in dispatchTouchEvent, so it cannot be dragged or
 * scrolled by touch. Other actions, such as down and up, still reach GridView, which keeps item
 * taps working.
 */
package com.fenravel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView{

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public MyGridView(Context context) {
		super(context);
		
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			//动作为MOVE时，拦截GRIDVIEW的事件
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	
}
