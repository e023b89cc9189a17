/*
 * Horizontal pager that lays its children side by side and scrolls between them one page at a
 * time. Touch drags move the content directly with scrollBy. On release, the fling speed or the
 * nearest page picks a target for scrollToPage, which starts a Scroller animation that
 * computeScroll advances frame by frame. currentPage is the shared state: scrollToPage sets it,
 * and onMeasure scrolls back to it after each measure so the current page stays aligned. Every
 * touch event is consumed.
 */
package com.fenravel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 引导滚动Layout，水平滚动
 */
public class GuideScrollLayout extends ViewGroup {
	// 滑动到初始页面位置
	private int initialPage = 0;
	// 当前页面
	private int currentPage;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	// 最后一次触屏的x坐标
	private float lastX;
	private IndexChangeListener pageListener;

	public GuideScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GuideScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GuideScrollLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		currentPage = initialPage;
		scroller = new Scroller(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed only when the layout bounds changed; GONE children take no width.
		if (changed) {
			int childLeft = 0;
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();
					childView.layout(childLeft, 0, childLeft + childWidth,
							childView.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getMode(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child gets the parent's own specs, so each page is as wide as the layout.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		scrollTo(currentPage * width, 0);
	}

	public final void scrollToPage(int page) {
		// Clamps into range; with no children min gives -1 and max brings it back to 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		if (getScrollX() != (getWidth() * page)) {
			final int delta = (getWidth() * page) - getScrollX();
			// Duration is 2 ms per pixel, so moving one 480px page takes 960 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			currentPage = page;
			invalidate();
			// The listener fires only when the scroll position actually changes, not when an
			// already settled page is chosen again.
			if (pageListener != null) {
				pageListener.onIndexChanged(currentPage);
			}
		}
	}

	public final void setOnPageChangeListener(IndexChangeListener listener) {
		pageListener = listener;
	}

	@Override
	public void computeScroll() {
		// Returns true while animating; postInvalidate leads to another computeScroll until the
		// scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward later pages.
			int deltaX = (int) (lastX - x);

			boolean pass = true;
			final int scrollX = getScrollX();
			// Drags past the first or last page edge are dropped and lastX is left alone, so the
			// next move is measured from the last accepted point.
			if (scrollX <= 0 && deltaX < 0) {
				pass = false;
			} else if (scrollX >= (getChildCount() - 1) * getWidth()
					&& deltaX > 0) {
				pass = false;
			}

			if (pass) {
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
				lastX = x;
				scrollBy(deltaX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			int velocityX = 0;
			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
				// Velocity is in pixels per second. A rightward fling above 600 goes to the
				// previous page, a leftward one below -600 to the next page.
				velocityTracker.computeCurrentVelocity(1000);
				velocityX = (int) velocityTracker.getXVelocity();
			}

			if (velocityX > 600 && currentPage > 0) {
				scrollToPage(currentPage - 1);
			} else if (velocityX < -600
					&& currentPage < getChildCount() - 1) {
				scrollToPage(currentPage + 1);
			} else {
				// 计算滚动的目标页面
				final int width = getWidth();
				// Rounds to the nearest page: scrollX 300 with width 480 gives 540/480 = 1.
				int destPageIndex = (getScrollX() + width / 2) / width;
				scrollToPage(destPageIndex);
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		return true;
	}

}
