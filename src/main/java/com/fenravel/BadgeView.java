/*
 * Draws a small rounded, coloured text label over another view. Given an anchor, the constructor
 * wraps that anchor in a new FrameLayout placed at the anchor's old slot in its parent, then adds
 * the badge on top of it, hidden; show() must then be called to give it a background, place it and
 * make it visible. Without an anchor, as when inflated from XML, the constructor calls show()
 * straight away. isShown() reports the flag set by show() rather than the view's real visibility.
 */
package com.fenravel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

public class BadgeView extends TextView{
	
	private static final int defaultColor = Color.parseColor("#CCFF0000");
	
	private Context context;
	private View anchorView;
	/**
	 * 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right, 5 centre; read each time show()
	 * builds the layout params.
	 */
	private int position;
	private int marginX;
	private int marginY;
	private boolean shown;
	private int tabIndex;
	/**
	 * Read only when show() first builds badgeDrawable, so a later value does not recolour an
	 * existing badge.
	 */
	private int color;
	private ShapeDrawable badgeDrawable;
	/**
	 * Static, so each new badge replaces these animations for every instance.
	 */
	private static Animation fadeInAnimation;
	private static Animation fadeOutAnimation;
	

	public BadgeView(Context context,AttributeSet attrs){
		this(context,attrs,android.R.attr.textViewStyle);
	}
	
	public BadgeView(Context context,AttributeSet attrs,int defStyle){
		this(context,attrs,defStyle,null);
	}
	
	private BadgeView(Context context,AttributeSet attrs,int defStyle,View anchor){
		super(context,attrs,defStyle);
		this.context = context;
		anchorView = anchor;
		tabIndex = 0;
		position = 2;//右上
		// dpToPx truncates, so on a 1.5 density screen 5dp gives 7px rather than 7.5.
		marginX = dpToPx(5);
		marginY = marginX;
		color = defaultColor;
		setTypeface(Typeface.DEFAULT_BOLD);//设置字体加粗
		int padding = dpToPx(5);
		setPadding(padding,0,padding,0);
		setTextColor(Color.WHITE);
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(200);
		
		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setDuration(200);
		shown = false;
		// An anchored badge stays GONE after init() until show() is called; an inflated badge is
		// shown at once.
		if(anchorView != null){
			init();
		}else{
			show();
		}
	}
	
	public BadgeView(Context context,View anchor){
		this(context,null,android.R.attr.textViewStyle,anchor);
		
	}
	
	private int dpToPx(int dp){
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	/**
	 * Moves the anchor into a FrameLayout so the badge, added after it, draws on top of it within
	 * the same bounds.
	 */
	private void init(){
		View view = anchorView;
		//此处得到的view的布局参数是相对于其父容器的
		ViewGroup.LayoutParams LP = view.getLayoutParams();
		ViewParent parent = view.getParent();
		FrameLayout container = new FrameLayout(context);
		//tabwidget得到的为按钮的父容器
		if(view instanceof TabWidget){
			anchorView = view = ((TabWidget)view).getChildTabViewAt(tabIndex);
			((ViewGroup)view).addView(container,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			setVisibility(View.GONE);
			container.addView(this);
		}else{
			// Other anchors need a ViewGroup parent; the container takes the anchor's index and
			// layout params so the siblings' layout is unchanged.
			ViewGroup group = (ViewGroup)parent;
			int index = group.indexOfChild(view);
			group.removeView(view);
			group.addView(container,index,LP);
			container.addView(view);
			setVisibility(View.GONE);
			container.addView(this);
			group.invalidate();
		}
	}
	
	public final void show(){
		// A background set elsewhere is kept; otherwise one rounded drawable is built once and
		// reused on later calls.
		if(getBackground() == null) {
			if(badgeDrawable == null) {
				int radius = dpToPx(8);
				// The eight values are the x and y radii of the four corners, all 8dp.
				float[] radii = new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
				RoundRectShape r = new RoundRectShape(radii,null,null);
				badgeDrawable = new ShapeDrawable(r);
				badgeDrawable.getPaint().setColor(color);
			}
			setBackgroundDrawable(badgeDrawable);
		}
		// FrameLayout params match the container that init() builds around the anchor.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Any other position value leaves gravity unset and no margins.
		switch(position){
		case 1://左上
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.setMargins(marginX, marginY, 0, 0);
			break;
		case 2://右上
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			params.setMargins(0, marginY, marginX, 0);
			break;
		case 3://左下
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			params.setMargins(marginX, 0, 0, marginY);
			break;
		case 4://右下
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			params.setMargins(0, 0, marginX, marginY);
			break;
		case 5://居中
			params.gravity = Gravity.CENTER;
			params.setMargins(0, 0, 0, 0);
			break;
		}
		this.setLayoutParams(params);
		
		setVisibility(View.VISIBLE);
		shown = true;
		
	}
	
	public final void resetMargins(){
		
		marginX = -1;
		marginY = -1;
	}
	/**
	 * Overrides View.isShown with the flag from show(); only the constructor sets it false.
	 */
	@Override
	public boolean isShown(){
		return shown;
	}
}
