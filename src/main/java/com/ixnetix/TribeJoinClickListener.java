/*
 * Drives the join/leave button of the tribe info screen from tribeInfo.getIsJoin(). When not
 * joined, a tribe that needs authentication opens the join-request dialog. Any other tribe is
 * joined directly through TribeMemberWebApi, and on success the local record and button label are
 * updated. When already joined, the click hands over to the leave flow.
 */
package com.ixnetix;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.api.TribeJoinDialog;
import com.ixnetix.pocketlife.model.api.TribeMemberWebApi;
import com.ixnetix.pocketlife.model.db.TribeDao;

final class TribeJoinClickListener implements View.OnClickListener {
	
	final TribeInfoActivity activity;
	
	TribeJoinClickListener(TribeInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int addTribeMember;
		
		// Only the exact string "0" counts as not joined; any other value, including null, takes
		// the leave branch.
		if ("0".equals(this.activity.tribeInfo.getIsJoin())) {
			// A null or "0" authentication value means the tribe can be joined without a request.
			if (this.activity.tribeInfo.getAuthentication() != null && !"0".equals(this.activity.tribeInfo.getAuthentication())) {	// 如果需要身份验证
	            TribeJoinDialog.showJoinDialog(this.activity, this.activity.tribeInfo.getTribeJid(), this.activity.tribeInfo.getTribeId(), this.activity.tribeInfo.getTribeName(), this.activity.tribeInfo.getCreateUser() + "@" + AppConfig.xmppDomain);
			} else {
				// The result code picks the outcome: 1 joins, 4 reports the tribe as full, and any
				// other value shows the network-error toast.
				addTribeMember = TribeMemberWebApi.addTribeMember(this.activity.tribeInfo.getTribeId(), AppConfig.getUserInfo().getUID());
				if (addTribeMember == 1) {
					Toast.makeText(this.activity, "加入部落成功", Toast.LENGTH_SHORT).show();
					// The in-memory flag and the local table are updated so the screen and stored
					// data agree without a reload. This listener stays on the button, so the next
					// click finds isJoin "1" and goes to the leave branch.
					this.activity.actionButton.setText("解除部落关系");
					this.activity.tribeInfo.setIsJoin("1");
					
					SQLiteDatabase sqLiteDatabase = this.activity.dbHelper.getWritableDatabase();
					new TribeDao(sqLiteDatabase).setTribeJoined(this.activity.tribeInfo.getTribeId(), true);
					sqLiteDatabase.close();
				} else if (addTribeMember == 4) {
					Toast.makeText(this.activity, "部落人数已满", Toast.LENGTH_SHORT).show();
		        } else {
		        	Toast.makeText(this.activity, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
		        }
			}
		} else {
			// If already joined, this click installs the leave listener and shows the
			// confirmation at once.
			TribeLeaveDialogListener leaveListener = new TribeLeaveDialogListener(this);
			// From now on the button's clicks go straight to the leave dialog and no longer pass
			// through this listener.
			this.activity.actionButton.setOnClickListener(leaveListener);
			leaveListener.onClick(view);
		}
	}
}
