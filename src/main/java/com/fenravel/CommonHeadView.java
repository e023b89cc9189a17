/*
 * Inflates a header bar holding a back button, a refresh button and a title into itself, and
 * handles clicks on both buttons. Back finishes the host activity; refresh calls the Refreshable
 * given to setRefreshListener, if any. The title and the refresh button's visibility are set
 * through the public methods.
 */
package com.fenravel;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;

public class CommonHeadView extends LinearLayout implements View.OnClickListener{

	private Context context;
	private ImageButton backButton;
	private ImageButton refreshButton;
	private TextView titleView;
	private com.ixnetix.pocketlife.model.Refreshable refreshListener = null;
	public CommonHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public CommonHeadView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		// attachToRoot is true, so the layout's views become children of this bar and the lookups
		// below run on it.
		View view = LayoutInflater.from(context).inflate(R.layout.common_head, CommonHeadView.this,true);
		
		this.backButton = (ImageButton)view.findViewById(R.id.btn_back);
		this.refreshButton = (ImageButton)view.findViewById(R.id.img_refresh);
		this.titleView = (TextView)view.findViewById(R.id.share_title);
		this.backButton.setOnClickListener(this);
		this.refreshButton.setOnClickListener(this);
	}
	
	public final void hideRefresh(){
		this.refreshButton.setVisibility(View.GONE);
	}
	
	public final void setRefreshListener(com.ixnetix.pocketlife.model.Refreshable refreshable){
		this.refreshListener = refreshable;
	}
	
	public final void setTitle(String title){
		this.titleView.setText(title);
	}
	
	@Override
	public void onClick(View v) {
		
		// The context must be an Activity for the back button's cast to hold.
		if(v == this.backButton){
			((Activity)context).finish();
		}else if(v == this.refreshButton && refreshListener != null){
			this.refreshListener.refresh();
		}
		
	}
}
