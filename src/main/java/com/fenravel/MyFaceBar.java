/*
 * Header bar showing the current user's picture and nickname. Both are read from AppConfig when
 * the views are built, and the picture is loaded through ImageLoader2. updateUser, also reached
 * through setUserInfo, replaces both later using a fresh loader made from the given context.
 * Clicks on the bar's container go to an EditUserClickListener built with this bar.
 */
package com.fenravel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.ixnetix.pocketlife.utils.OnStatusChangeListener;

public class MyFaceBar extends LinearLayout{


	
	ImageView statusView;
	Context context;
	private ImageLoader2 imageLoader;
	private ImageView headerView;
	ProgressBar progressBar;
	private LinearLayout container;
	private TextView nameView;
	OnStatusChangeListener.Status status;
	/**
	 * The handler is built with this bar when the object is created, before the constructor
	 * inflates the views.
	 */
	private Handler handler = new StatusHandler(this);
	
	public MyFaceBar(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		imageLoader = new ImageLoader2(context);
		initViews();
		
	}

	public MyFaceBar(Context context) {
		super(context);
		this.context = context;
		imageLoader = new ImageLoader2(context);
		initViews();
	}
	
	private void initViews(){
		// Inflated into this bar, so the lookups that follow find the layout's views.
		LayoutInflater.from(context).inflate(R.layout.my_face_bar, MyFaceBar.this,true);
		this.container = (LinearLayout)MyFaceBar.this.findViewById(R.id.my_face_bar);
		this.headerView = (ImageView)findViewById(R.id.my_face_bar_header);
		this.statusView = (ImageView)findViewById(R.id.my_face_bar_status);
		this.nameView = (TextView)findViewById(R.id.my_face_bar_name);
		this.progressBar = (ProgressBar)findViewById(R.id.my_face_bar_progressBar);
		
		// AppConfig.getUserInfo() must return a user here, since both calls read from it directly.
		this.imageLoader.display(AppConfig.getUserInfo().getFACE(), headerView);
		this.nameView.setText(AppConfig.getUserInfo().getNICKNAME());
		
		this.container.setOnClickListener(new EditUserClickListener(this));
		
	}
	
	public final void updateUser(Context context,String face,String name){
		// Uses a new loader with the caller's context rather than the one built in the
		// constructor.
		ImageLoader2 imageLoader2 = new ImageLoader2(context);
		imageLoader2.display(face, headerView);
		this.nameView.setText(name);
	}

	public final void setUserInfo(Context context,String face,String name){
		updateUser(context, face, name);
	}
}
