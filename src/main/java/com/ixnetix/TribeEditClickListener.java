/*
 * Opens TribeCreateActivity in edit mode with the current tribeInfo, then finishes the info screen
 * so going back from the editor does not return to it.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;

final class TribeEditClickListener implements View.OnClickListener {
	
	final TribeInfoActivity activity;
	
	TribeEditClickListener(TribeInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, TribeCreateActivity.class);
		intent.putExtra("edit", true);
		intent.putExtra("tribeInfo", this.activity.tribeInfo);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
