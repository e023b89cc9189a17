/*
 * Builds a search popup from the share_search layout and places it just below an anchor view, with
 * the search button wired to a SearchClickListener.
 */
package com.fenravel;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixnetix.pocketlife.R;

public final class SearchPopup {
	EditText searchInput;
	private PopupWindow popupWindow = null;
	private View anchorView = null;
	private int[] anchorLocation = new int[2];
	private Button searchButton;
	private int layoutId;
	Context context;
	
	public SearchPopup(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
		layoutId = R.layout.share_search;
		View view = LayoutInflater.from(this.context).inflate(layoutId, null);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup is full width and as tall as
		// its content. The true flag makes it focusable, so the text field can take input.
		this.popupWindow = new PopupWindow(view, -1, -2, true);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The anchor's window position is read once, here, so show places the popup from this
		// position even if the anchor has moved since.
		this.anchorView.getLocationInWindow(this.anchorLocation);
		this.searchInput = ((EditText) view.findViewById(R.id.et_search_content));
		this.searchButton = ((Button) view.findViewById(R.id.btn_search));
		// The listener receives this popup, through which it can reach searchInput and context.
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	public final void show() {
		// x is 0 and y is the anchor's bottom edge, so the popup sits directly under the anchor.
		this.popupWindow.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, 0,
				this.anchorLocation[1] + this.anchorView.getHeight());
		this.popupWindow.setOutsideTouchable(true);
	}

	public final void dismiss() {
		this.popupWindow.dismiss();
	}
}
