/*
 * Click handler for the message index screen. The list header opens SMSFriendActivity to write a
 * new message; the clear icon asks for confirmation before DeleteAllConversationsListener wipes
 * every message; other view ids are ignored.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;

// 短信主界面组件事件监听
final class SmsIndexButtonListener implements View.OnClickListener {
	/**
	 * Package-visible so that the dialog listeners can reach the activity's database helper, list
	 * and adapter.
	 */
	final SMSIndexActivity owner;

	private SmsIndexButtonListener(SMSIndexActivity owner) {
		this.owner = owner;
	}

	// 供外部类创建实例的构造方法
	SmsIndexButtonListener(SMSIndexActivity owner, byte unused) {
		this(owner);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 新短信
		case R.id.sms_index_list_head_layout:
			Toast.makeText(owner, "编辑新短信", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(owner, SMSFriendActivity.class);
			owner.startActivity(intent);
			break;
			// 清空所有短信
		case R.id.smsimgcontent:
			new AlertDialog.Builder(owner)
					.setTitle("提示")
					.setMessage("是否删除所有的私信记录？")
					.setPositiveButton("确定",
							new DeleteAllConversationsListener(this))
					.setNegativeButton("取消", new DeleteAllCancelListener(this))
					.show();
			break;

		default:
			break;
		}

	}

}
