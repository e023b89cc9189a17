/*
 * Handles clicks on a contact row's action button by comparing the button's text with four string
 * resources: SMS invite, add friend, resend request and delete friend. Invite, resend and delete
 * open a RegAlertDialog whose confirm callback does the work later, while add friend calls the
 * friend service at once. It reads dbHelper, contactTypes, context and phoneUtil from the owning
 * ContactAdapter2. The database it opens is closed when onClick returns, before any dialog
 * callback can run.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.ProfileInfo;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.fenravel.RegAlertDialog;

final class ContactActionListener implements View.OnClickListener {
	final ContactAdapter2 adapter;
	
	/*操作针对的联系人*/
	private final ProfileInfo friend;
	
	ContactActionListener(ContactAdapter2 adapter, ProfileInfo friend) {
		this.adapter = adapter;
		this.friend = friend;
	}
	
	@Override
	public final void onClick(View v) {
		// The writable database is closed in finally on every path, including one that ends in a
		// caught exception.
		SQLiteDatabase mydb = adapter.dbHelper.getWritableDatabase();
		try {
			PhoneFreeDao dao = new PhoneFreeDao(mydb);
			
			TextView txt = (TextView)v;
			// The view's tag supplies the profile sent in friend requests, while friend, bound at
			// construction, keys the stored state and names the contact in toasts; getProvince
			// serves as the phone key and getAvatar as the display name.
			ProfileInfo ui = (ProfileInfo)v.getTag();
			final String action = txt.getText().toString();
			
			if (action.equals(adapter.context.getResources().getString(R.string.phone_contact_type00))) {
				RegAlertDialog dialog = new RegAlertDialog(adapter.context);
				dialog.setTitle("短信邀请");
				dialog.setMessage("短信邀请好友加入掌上e族");
				
				// show() comes before the buttons are attached, so the callbacks are set on a
				// dialog that is already visible.
				dialog.show();
				
				/*取消*/
				dialog.setCancelButton("取消", new InviteCancelListener(this));
				
				/*发送*/
				dialog.setConfirmButton("发送", new InviteSendListener(this, friend));
				
			} else if (action.equals(adapter.context.getResources().getString(R.string.phone_contact_type01))) {	
				//发送好友邀请指令
				if (AppApplication.getInstance().getFriendService().addFriend(ui.getProvince(), ui.getAvatar())) {
					//更新好友状态
					dao.updateStateByPhone(friend.getProvince(), "2");
					//更新列表
					adapter.contactTypes.put(friend.getProvince(), "2");
					// Redraws after state 2 has been written both to the database and to
					// contactTypes, so the row changes without a reload.
					adapter.notifyDataSetChanged();
					Toast.makeText(adapter.context, "您已申请加" + friend.getAvatar() + "好友，等待对方确认", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(adapter.context, "加好友" + friend.getAvatar() + "失败，请重试", Toast.LENGTH_SHORT).show();
				}
		
				
			} else if (action.equals(adapter.context.getResources().getString(R.string.phone_contact_type02))) {	
				//重新发送邀请确认信息
				
				RegAlertDialog dialog = new RegAlertDialog(adapter.context);
				dialog.setTitle("等待确认");
				dialog.setMessage("已发送添加好友申请，请耐心等待，是否再次发送？");
				
				dialog.show();
				
				/*取消*/
				dialog.setCancelButton("取消", new ResendCancelListener(this));
				
				/*确认*/
				dialog.setConfirmButton("确认", new ResendConfirmListener(this, ui, this.friend));
				
			} else if (action.equals(adapter.context.getResources().getString(R.string.phone_contact_type03))) {	
				//删除好友
				
				RegAlertDialog dialog = new RegAlertDialog(adapter.context);
				dialog.setTitle("删除好友");
				dialog.setMessage("删除好友后，您将无法收到对方的消息，是否确认删除?");
				
				dialog.show();
				
				/*取消*/
				dialog.setCancelButton("取消", new DeleteCancelListener(this));
				
				/*确认*/
				dialog.setConfirmButton("确认", new DeleteConfirmListener(this, ui));
				
			} 
		} catch (Exception e) {
			// Any exception is printed and dropped, and the click just ends.
			e.printStackTrace();
		} finally {
			mydb.close();
		}
	}
}
