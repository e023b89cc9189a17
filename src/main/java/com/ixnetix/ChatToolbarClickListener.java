/*
 * Handles clicks on the chat screen's toolbar. It toggles the emoji grid and the extra send
 * layout, opens pickers for images, photos, audio, video and files with request codes 0 to 4,
 * opens BigHeadPasteActivity, or sends the message. Before the switch, a click on any other
 * control closes the panels that control does not toggle.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;

import com.ixnetix.pocketlife.R;

final class ChatToolbarClickListener implements View.OnClickListener {
	final SMSContentActivity activity;
	
	ChatToolbarClickListener( final SMSContentActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {

		// This step is skipped for the face button itself, so its toggle below reads the grid's
		// real state rather than one just forced to GONE.
		if (view.getId() != R.id.sms_send_face) {
			activity.faceGrid.setVisibility(View.GONE);
		}
		
		// This step is likewise skipped for sms_chat_btn_face; for every other control the layout
		// closes and the button returns to its closed background n160.
		if (view.getId() != R.id.sms_chat_btn_face) {
			activity.includeSendLayout.setVisibility(View.GONE);
			activity.faceButton.setBackgroundResource(R.drawable.n160);
		}
		switch (view.getId()) {
		case R.id.sms_send_face:// 发送表情
			if (activity.faceGrid.getVisibility() == View.VISIBLE) {
				activity.faceGrid.setVisibility(View.GONE);
			} else {
				activity.faceGrid.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.sms_send_img:// 发送图片


		{
			Intent photo = new Intent();
			photo.setType("image/*");
			photo.setAction(Intent.ACTION_GET_CONTENT);
			// Request codes 0 to 4 let the activity tell which picker a returned result came from.
			activity.startActivityForResult(photo, 0); //选择图片来来源

		}
			break;
		case R.id.sms_send_photo: // 拍照
		{
			Intent photo = new Intent();
			photo.putExtra("type", "friend");
			photo.setClass(SMSContentActivity.appContext,
					SMSFriendContentPhoneActivity.class);
			activity.startActivityForResult(photo, 1);

		}
			break;

		case R.id.sms_send_audio:// 录音
		{
			Intent audio = new Intent();
			audio.putExtra("type", "friend");
			audio.setClass(SMSContentActivity.appContext,
					SMSFriendContentRecordActivity.class);
			activity.startActivityForResult(audio, 2);
		}
			break;

		case R.id.sms_send_video:// 视频

		{
			Intent video = new Intent();
			video.putExtra("type", "friend");
			video.setClass(SMSContentActivity.appContext,
					SMSFriendContentLiveActivity.class);
			activity.startActivityForResult(video, 3);
			break;

		}
		case R.id.sms_send_file:// 文件
		{
			Intent file = new Intent();
			file.putExtra("type", "friend");
			file.setClass(SMSContentActivity.appContext,
					AddOpenFileActivity.class);
			activity.startActivityForResult(file, 4);
		}
			break;
		case R.id.sms_content_rahmen:// 大头贴

		{
			Intent head = new Intent();
			head.setClass(activity, BigHeadPasteActivity.class);
			activity.startActivity(head);
		}
			break;
		case R.id.sms_chat_btn_face:// 发送表情按钮
			if (activity.includeSendLayout.getVisibility() == View.VISIBLE) {
				activity.includeSendLayout.setVisibility(View.GONE);
				activity.faceButton.setBackgroundResource(R.drawable.n160);
			} else {
				activity.includeSendLayout.setVisibility(View.VISIBLE);
				// n161 marks the layout as open and n160 marks it closed.
				activity.faceButton.setBackgroundResource(R.drawable.n161);
			}
			break;

		case R.id.sms_chat_bt_send:
			activity.sendMessage();
			break;
		}
	}
}
