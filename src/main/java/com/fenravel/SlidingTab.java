/*
 * Lays out two TabViewHolders and runs one drag at a time. onInterceptTouchEvent picks the grabbed
 * handle on a down, and onTouchEvent moves it and checks the threshold. The drag then ends in
 * cancelGrab, which restores both handles, or in startAnimating, which sends the handle
 * off-screen. currentTab and otherTab hold values only while a drag is live, and animating blocks
 * new grabs until onAnimationDone or onSecondaryTabUndock clears it.
 */
package com.fenravel;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.ixnetix.pocketlife.R;

/**
 * Two handles, left (first) and right (second). Dragging a handle past two thirds of the width
 * toward the other side triggers it: the trigger listener gets 1 for the left handle and 2 for the
 * right one.
 */
public class SlidingTab extends ViewGroup {
	private static final float THRESHOLD = 2.0F / 3.0F;

	TabViewHolder firstTab;
	TabViewHolder secondTab;
	Animation.AnimationListener animationDoneListener = new TabAnimationEndListener(this);
	private IndexCallback triggerListener;
	private TabViewHolder currentTab;
	private TabViewHolder otherTab;
	private boolean tracking;
	private boolean triggered;
	private boolean animating;
	/**
	 * The fraction of the width the grabbed handle must pass: 2/3 for the left handle, 1/3 for the
	 * right one.
	 */
	private float threshold;
	private final Rect hitRect = new Rect();

	public SlidingTab(Context context) {
		this(context, null);
	}

	public SlidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		firstTab = new TabViewHolder(this, R.drawable.jog_tab_left, R.drawable.jog_tab_bar_left);
		secondTab = new TabViewHolder(this, R.drawable.jog_tab_right, R.drawable.jog_tab_bar_right);
	}

	public final void setupLeftTab() {
		firstTab.setIconResource(R.drawable.ic_jog_answer);
	}

	public final void setupLeftHint() {
		firstTab.setLabelText(R.string.sliding_tab_answer);
	}

	public final void setupRightTab() {
		secondTab.setIconResource(R.drawable.ic_jog_decline);
	}

	public final void setupRightHint() {
		secondTab.setLabelText(R.string.sliding_tab_decline);
	}

	public final void setTriggerListener(IndexCallback listener) {
		triggerListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		firstTab.measureViews();
		secondTab.measureViews();
		// At least wide enough for both icons side by side; the height is that of the taller icon.
		int width = Math.max(MeasureSpec.getSize(widthMeasureSpec),
				firstTab.getIconWidth() + secondTab.getIconWidth());
		int height = Math.max(firstTab.getIconHeight(), secondTab.getIconHeight());
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With unchanged bounds layoutTab is not called again, so a repeated layout pass leaves
		// the handles where they are.
		if (!changed) {
			return;
		}
		firstTab.layoutTab(l, t, r, b, 0);
		secondTab.layoutTab(l, t, r, b, 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// No new grab while the triggered handle is still sliding away.
		if (animating) {
			return false;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		// hitRect is reused for both handles, so each result is read before the next getHitRect
		// call.
		firstTab.iconView.getHitRect(hitRect);
		boolean leftHit = hitRect.contains(x, y);
		secondTab.iconView.getHitRect(hitRect);
		boolean rightHit = hitRect.contains(x, y);
		if (!tracking && !leftHit && !rightHit) {
			return false;
		}
		// Only a down on a handle starts a drag; the other handle gets slideOut.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			tracking = true;
			triggered = false;
			if (leftHit) {
				currentTab = firstTab;
				otherTab = secondTab;
				threshold = THRESHOLD;
			} else {
				currentTab = secondTab;
				otherTab = firstTab;
				threshold = 1.0F - THRESHOLD;
			}
			currentTab.setState(1);
			currentTab.showTarget();
			otherTab.slideOut();
		}
		// Returning true hands the rest of the gesture to onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (tracking) {
			float x = event.getX();
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (x >= 0 && x <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
					moveHandle(x);
					float target = threshold * getWidth();
					// With a width of 300 the left handle triggers past x 200 and the right one
					// below x 100.
					boolean reached = currentTab == firstTab ? x > target : x < target;
					if (!triggered && reached) {
						triggered = true;
						// tracking is cleared at once, so the rest of the gesture neither moves
						// the handle nor runs cancelGrab.
						tracking = false;
						currentTab.setState(2);
						if (triggerListener != null) {
							triggerListener.onPageSelected(currentTab == firstTab ? 1 : 2);
						}
						startAnimating();
					}
					break;
				}
				// outside the view: let go of the handle
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (tracking) {
					cancelGrab();
				}
				break;
			}
		}
		return tracking || super.onTouchEvent(event);
	}

	private void cancelGrab() {
		tracking = false;
		triggered = false;
		otherTab.slideIn();
		currentTab.reset();
		currentTab.hideTarget();
		currentTab = null;
		otherTab = null;
	}

	private void moveHandle(float x) {
		View icon = currentTab.iconView;
		// Centres the icon on the finger: left 10, width 60 and x 150 give a shift of 150 - 10 -
		// 30 = 110 px, applied to both the icon and the label.
		int deltaX = (int) x - icon.getLeft() - icon.getWidth() / 2;
		icon.offsetLeftAndRight(deltaX);
		currentTab.labelView.offsetLeftAndRight(deltaX);
		invalidate();
	}

	/**
	 * Slides the triggered handle off its far side; SlideAnimationListener then holds it there
	 * until the hold animation ends in onAnimationDone.
	 */
	private void startAnimating() {
		animating = true;
		View icon = currentTab.iconView;
		int viewWidth = getWidth();
		// Either way the handle ends a full view width past its far side: the right handle's right
		// edge lands at minus the width, and the left handle's left edge lands at twice the width.
		int dx = currentTab == secondTab ? -(icon.getRight() + viewWidth)
				: (viewWidth - icon.getLeft()) + viewWidth;
		Animation iconAnim = new TranslateAnimation(0, dx, 0, 0);
		iconAnim.setDuration(250L);
		iconAnim.setInterpolator(new LinearInterpolator());
		// fillAfter keeps the handle at its end point until resetTabs runs.
		iconAnim.setFillAfter(true);
		Animation labelAnim = new TranslateAnimation(0, dx, 0, 0);
		labelAnim.setDuration(250L);
		labelAnim.setInterpolator(new LinearInterpolator());
		labelAnim.setFillAfter(true);
		// Only the icon animation reports its end; the label's animation has the same duration and
		// path, so it finishes at the same time.
		iconAnim.setAnimationListener(new SlideAnimationListener(this, true, dx, 0));
		currentTab.hideTarget();
		currentTab.startAnimations(iconAnim, labelAnim);
	}

	final void onSecondaryTabUndock() {
		animating = false;
	}

	final void resetTabs() {
		firstTab.reset();
		secondTab.reset();
	}

	final void onAnimationDone() {
		resetTabs();
		animating = false;
	}
}
