/*
 * Asks the user to confirm leaving the tribe with a yes/no dialog. Yes hands off to
 * TribeLeaveConfirmListener, while no has no listener and only closes the dialog.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.view.View;

final class TribeLeaveDialogListener implements View.OnClickListener {
	
	final TribeJoinClickListener parent;
	
	TribeLeaveDialogListener(TribeJoinClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.activity);
		builder.setTitle("提示");
		builder.setMessage("是否解除部落关系？");
		builder.setPositiveButton("是", new TribeLeaveConfirmListener(this))
		.setNegativeButton("否", null)
		.create()
		.show();
	}
}
