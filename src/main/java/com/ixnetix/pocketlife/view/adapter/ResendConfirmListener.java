/*
 * Confirm callback for the resend-request dialog. It repeats the friend request, and on success it
 * records state 2 for the target both in the database and in the adapter's contactTypes before
 * redrawing; on failure it shows a toast naming the target.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.ProfileInfo;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.fenravel.NoArgCallback;

final class ResendConfirmListener implements NoArgCallback {
	final ContactActionListener owner;
	
	private final ProfileInfo friend;
	private final ProfileInfo target;
	
	/**
	 * ContactActionListener passes the clicked view's tag as friend and its own contact as target,
	 * so the request uses friend while the stored state and the toast use target.
	 */
	ResendConfirmListener(ContactActionListener owner, ProfileInfo friend, ProfileInfo target) {
		this.owner = owner;
		this.friend = friend;
		this.target = target;
	}
	
	@Override
	public final void onComplete() {
		if (AppApplication.getInstance().getFriendService().addFriend(this.friend.getProvince(), this.friend.getAvatar())) {
			// Opens its own writable database because the one opened for the click was closed
			// before this callback runs; it is closed again right after the single update.
			SQLiteDatabase mydb = owner.adapter.dbHelper.getWritableDatabase();
			new PhoneFreeDao(mydb).updateStateByPhone(this.target.getProvince(), "2");	
			mydb.close();
			//重新全局更新列表
			owner.adapter.contactTypes.put(this.target.getProvince(), "2");
			owner.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(owner.adapter.context, "加好友" + target.getAvatar() + "失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
}
