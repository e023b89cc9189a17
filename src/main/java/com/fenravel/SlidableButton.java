/*
 * Button whose left margin is moved by calls to slideTo, but only while it is pressed and not
 * locked; each new x is reported to an IndexListener.
 */
package com.fenravel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

public class SlidableButton extends Button{
	
	private boolean pressed = false;//是否已经按下但未松开
	private IndexListener slideListener;
	private boolean locked = false;


	
	public SlidableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public SlidableButton(Context context) {
		super(context);
		
	}

	
	public final void resetPressed(){
		this.pressed = false;
	}
	//滑动
	public final void slideTo(int x){
		if(pressed && !locked){
			// The parent must be a RelativeLayout, and setSlideListener must already have been
			// called, since the listener is used with no null check.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
			params.leftMargin = x;
			setLayoutParams(params);
			
			slideListener.onIndexSelected(x);
		}
	}

	public final void setSlideListener(IndexListener slideListener) {
		this.slideListener = slideListener;
	}
	public final void setLocked(boolean locked){
		this.locked = locked;
	}
	
	//判断当前是否已经按下但未松开
	public final boolean isPressedDown(){
		return pressed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only DOWN is noted. Returning false declines the gesture, so the button gets no later
		// events from it, and pressed stays true until resetPressed.
		if(MotionEvent.ACTION_DOWN == event.getAction()){
			pressed = true;
		}
		return false;
	}

	
	
	
}
