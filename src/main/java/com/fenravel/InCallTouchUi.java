/*
 * Hosts a SlidingTab inflated from a layout into this frame. Once inflation finishes, it sets up
 * the tab's left and right tabs and hints and registers this view as the trigger listener, whose
 * callbacks do nothing here. setTriggerListener replaces that listener.
 */
package com.fenravel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnetix.pocketlife.R;

public class InCallTouchUi extends FrameLayout
		implements
			View.OnClickListener,IndexCallback {

	private SlidingTab slidingTab;
	

	public InCallTouchUi(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.incall_touch_ui, this, true);
		
	}

	@Override
	protected void onFinishInflate() {
		// slidingTab is looked up here, so setTriggerListener works only after inflation has
		// finished.
		super.onFinishInflate();
		
		this.slidingTab = (SlidingTab)this.findViewById(R.id.incomingCallWidget);
		this.slidingTab.setupLeftTab();
		this.slidingTab.setupLeftHint();
		this.slidingTab.setupRightTab();
		this.slidingTab.setupRightHint();
		this.slidingTab.setTriggerListener(this);
		
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public final void onPageSelected(int position) {
	}

	public final void setTriggerListener(IndexCallback listener){
		slidingTab.setTriggerListener(listener);
	}

	
}
