/*
 * Tracks one gesture through four states. A down while row 0 is visible arms the pull, and moves
 * then set PULLING or READY and grow the header. An up in READY enters REFRESHING and calls the
 * callback. The header is shown and hidden only through its top padding. REFRESHING lasts until
 * stopRefresh, and pulls are ignored while it lasts.
 */
package com.fenravel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh: pulling down from the top shows a header; releasing it once
 * fully shown calls the refresh callback and keeps the header until stopRefresh.
 */
public class WblListView extends ListView {
	private static final int NORMAL = 0;
	private static final int PULLING = 1;
	private static final int READY = 2;
	private static final int REFRESHING = 3;

	private LinearLayout headerView;
	private TextView headerText;
	private int headerHeight;
	private int state = NORMAL;
	private float downY;
	private boolean pullable;
	private ActionCallback refreshCallback;

	public WblListView(Context context) {
		super(context);
		initHeader(context);
	}

	public WblListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	private void initHeader(Context context) {
		// 50 dp in pixels; at density 2 this is 100.
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setHeight(headerHeight);
		headerText.setText("下拉刷新");
		headerView = new LinearLayout(context);
		headerView.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				headerHeight));
		// The header is not selectable and takes position 0, which is what pullable tests for.
		addHeaderView(headerView, null, false);
		setHeaderPull(0);
	}

	public final void setPullRefreshCallback(ActionCallback callback) {
		refreshCallback = callback;
	}

	public final void setOnRefreshListener(ActionCallback callback) {
		setPullRefreshCallback(callback);
	}

	public final void setRefreshListener(ActionCallback callback) {
		setPullRefreshCallback(callback);
	}

	public final void setRefreshCallback(ActionCallback callback) {
		setPullRefreshCallback(callback);
	}

	public final void bindAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	/**
	 * Hides the header after a refresh.
	 */
	public final void stopRefresh() {
		state = NORMAL;
		headerText.setText("下拉刷新");
		setHeaderPull(0);
	}

	public final void onRefreshComplete() {
		stopRefresh();
	}

	/**
	 * Shows pull pixels of the header (0 hides it).
	 */
	private void setHeaderPull(int pull) {
		// Negative top padding pushes the header above its own top: pull 0 gives -headerHeight,
		// fully hidden, and pull headerHeight gives 0, fully shown.
		headerView.setPadding(0, pull - headerHeight, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pullable = getFirstVisiblePosition() == 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullable && state != REFRESHING) {
				// Half the finger travel: a 240 px drag pulls 120, which reaches READY when
				// headerHeight is 100.
				int pull = (int) ((event.getY() - downY) / 2);
				if (pull > 0) {
					state = pull >= headerHeight ? READY : PULLING;
					headerText.setText(state == READY ? "松开刷新" : "下拉刷新");
					// Capped at twice the header height, so a 300 px pull with a 100 px header
					// stops at 200.
					setHeaderPull(Math.min(pull, headerHeight * 2));
					// Keeps the list at its top and consumes the move, so the list does not scroll
					// under the pull.
					setSelection(0);
					return true;
				}
				// Dragging back above the start point collapses the header again.
				if (state != NORMAL) {
					state = NORMAL;
					setHeaderPull(0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pullable = false;
			if (state == READY) {
				state = REFRESHING;
				headerText.setText("正在刷新...");
				// Padding 0 leaves the header fully shown while the refresh runs.
				setHeaderPull(headerHeight);
				if (refreshCallback != null) {
					refreshCallback.onAction();
				}
				return true;
			} else if (state == PULLING) {
				state = NORMAL;
				setHeaderPull(0);
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
