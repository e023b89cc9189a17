/*
 * Shows a buddy's profile and offers friend, call, message and tribe actions for that buddy.
 * onCreate reads the buddy name and id from the launching intent and wires the buttons. It then
 * starts a FetchInfoTask that reports to a UserInfoHandler; a refresh from the header view re-runs
 * the same fetch. The buddy field, once set, is a FeedItem whose extraTwo flag decides which
 * actions open up: "1" marks a friend, "0" someone who is not yet one. Without valid extras the
 * screen shows an error toast and closes.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.model.Refreshable;
import com.ixnetix.pocketlife.task.FetchInfoTask;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.fenravel.CommonHeadView;

public class ShareBlogUserInfoActivity extends BaseActivity implements View.OnClickListener,
		Refreshable {
	/**
	 * Header bar; onCreate registers this activity as its refresh listener, so a refresh there
	 * lands in refresh().
	 */
	private CommonHeadView headView;
	ImageView headImage, sexImage;
	TextView nameText, addrText, ageText, remarkText, blogNumText,
			aboutNumText, tribeNumText, collectNumText;
	Button addButton, callButton, smsButton, attentionButton;
	ImageLoader2 imageLoader;
	/**
	 * Not assigned in this class; addFriend and isFriend both treat null as "not loaded yet".
	 */
	FeedItem buddy;
	private AlertDialog tipDialog;
	/**
	 * Labels for the call chooser; the index of the tapped label is what CallChoiceDialogListener
	 * receives.
	 */
	private final String[] callOptions = { "音频电话", "视频电话" };
	/**
	 * Both stay null unless the launching intent carried a non-empty buddyname and a buddyid;
	 * onCreate and refresh skip the fetch while either is null.
	 */
	private String buddyName = null;
	private String buddyId = null;

	/**
	 * Given to every FetchInfoTask, and also receives the updated buddy that addFriend posts after
	 * a friend is removed.
	 */
	private Handler handler = new UserInfoHandler(this);

	private void showToast(final String msg) {
		Toast.makeText(ShareBlogUserInfoActivity.this, msg, 100).show();
    }

	/**
	 * Does nothing until buddy and its flag have been fetched. "0" sends a
	 * friend request and "1" removes the friend. Any other value does nothing.
	 */
	final void addFriend() {
		if (this.buddy == null || this.buddy.getExtraTwo() == null)
			return;
		if (this.buddy.getExtraTwo().equals("0")) {
			// The request targets the buddy's imageUrl value; the second argument is its time
			// value, or imageUrl again when time is null or empty.
			if (AppApplication.getInstance().getFriendManager().requestFriend(this.buddy.getImageUrl(),(this.buddy.getTime()!=null && !this.buddy.getTime().equals(""))?this.buddy.getTime():this.buddy.getImageUrl())) {
				showToast("请求已发送,请等待对方同意!");
				finish();
			} else {
				showToast("请求发送失败!");
			}
		} else if (this.buddy.getExtraTwo().equals("1")) {
			if (AppApplication.getInstance().getFriendManager().deleteFriend(this.buddy.getImageUrl())) {
				showToast("操作成功!");
				// Resetting the local flag to "0" makes isFriend return false, so the next add
				// click sends a new request instead of deleting again.
				this.buddy.setExtraTwo("0");
				Message msg = new Message();
				msg.obj = this.buddy;
				handler.sendMessage(msg);
			} else {
				showToast("操作失败!");
			}
		}
	}

	/**
	 * True only when extraTwo is exactly "1"; a null buddy, a null or empty flag, "0" and any
	 * other value all give false.
	 */
	private boolean isFriend() {
		return (this.buddy == null || this.buddy.getExtraTwo() == null || ""
				.equals(this.buddy.getExtraTwo())) ? false : this.buddy
				.getExtraTwo().equals("0") ? false : this.buddy.getExtraTwo()
				.equals("1") ? true : false;
	}

	@Override
	public final void refresh() {
		if (buddyId == null || buddyName == null)
			return;
		new FetchInfoTask(this, handler).execute(new String[] { buddyId,
				buddyName });
	}

	@Override
	public void onClick(View v) {
		if (v == addButton) {
			addFriend();
		} else if (v == attentionButton) {//关注作者
			// Reads the raw extras of the launching intent rather than the checked buddyId and
			// buddyName, so it works before any fetch finishes.
			Intent intent = new Intent(ShareBlogUserInfoActivity.this,
					TribeFriendActivity.class);
			intent.putExtra("user", this.getIntent().getStringExtra("buddyname"));
			intent.putExtra("id", this.getIntent().getStringExtra("buddyid"));
			ShareBlogUserInfoActivity.this.startActivity(intent);
		}
	 else if (v == callButton) {
			// Calls and texts are open to friends only; others get tipDialog, whose positive
			// button goes to ShareUserInfoConfirmListener.
			if (isFriend())
				new AlertDialog.Builder(this).setTitle("请选择")
						.setItems(callOptions, new CallChoiceDialogListener(this))
						.show();
			else
				tipDialog.show();
		} else if (v == smsButton) {
			if (isFriend()) {
				Intent intent = new Intent(ShareBlogUserInfoActivity.this,
						SMSContentActivity.class);
				// Passes author as userImg, time as user and imageUrl as address.
				intent.putExtra("userImg", this.buddy.getAuthor());
				intent.putExtra("user", this.buddy.getTime());
				intent.putExtra("address", this.buddy.getImageUrl());
				startActivity(intent);
			} else {
				tipDialog.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_friend_information);
		// The name must be non-null and non-empty, but the id only non-null; failing either leaves
		// both fields null for the check below.
		if (this.getIntent().getStringExtra("buddyname") == null
				|| "".equals(this.getIntent().getStringExtra("buddyname"))
				|| this.getIntent().getStringExtra("buddyid") == null)
			;
		else {
			buddyId = this.getIntent().getStringExtra("buddyid");
			buddyName = this.getIntent().getStringExtra("buddyname");
		}
		imageLoader = new ImageLoader2(this);
		this.headView = (CommonHeadView) findViewById(R.id.headView);
		this.headView.setTitle("好友信息");
		this.headView.setRefreshListener(this);

		headImage = (ImageView) this.findViewById(R.id.img_share_head);
		nameText = (TextView) this.findViewById(R.id.tv_share_name);
		addrText = (TextView) this.findViewById(R.id.tv_share_addr);
		remarkText = (TextView) this.findViewById(R.id.tv_share_remark);
		blogNumText = (TextView) this.findViewById(R.id.tvMyBlogNum);
		aboutNumText = (TextView) this.findViewById(R.id.tvAboutNum);
		tribeNumText = (TextView) this.findViewById(R.id.tvMyTribeNum);
		collectNumText = (TextView) this.findViewById(R.id.tvMyCollectNum);
		sexImage = (ImageView) this.findViewById(R.id.img_share_sex);
		addButton = (Button) this.findViewById(R.id.btn_share_add);
		addButton.setOnClickListener(this);
		ageText = (TextView) this.findViewById(R.id.tv_share_age);
		callButton = (Button) this.findViewById(R.id.btn_share_call);
		smsButton = (Button) this.findViewById(R.id.btn_share_sms);
		attentionButton = (Button) this.findViewById(R.id.btn_share_attention);
		this.callButton.setOnClickListener(this);
		this.smsButton.setOnClickListener(this);
		attentionButton.setOnClickListener(this);
		// Built once here and reused by every call and sms click.
		tipDialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("对方还不是您的好友，是否以私信的方式发起交友请求?")
				.setPositiveButton("是",
						new ShareUserInfoConfirmListener(this))
				.setNegativeButton("否", null).create();
		// The first fetch passes id then name, the same order refresh uses.
		if (buddyId == null || buddyName == null) {
			Toast.makeText(this, "参数错误!", 100).show();
			finish();
		} else
			new FetchInfoTask(this, handler).execute(new String[] { buddyId,
					buddyName });
	}

}
