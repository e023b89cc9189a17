/*
 * Item click on the emoji grid. It parses the clicked item as an int and inserts that emoji. The
 * grid is hidden only when some view in the activity has focus.
 */
package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {

	final TribeChatActivity activity;

	MessageItemClickListener(TribeChatActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.insertEmoji(Integer.parseInt(parent.getItemAtPosition(position).toString()));
		if (this.activity.getCurrentFocus() != null)
			this.activity.faceGrid.setVisibility(View.GONE);
	}
}
