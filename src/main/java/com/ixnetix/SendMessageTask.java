/*
 * Sends one message of type activity.messageType to each recipient and records it locally. The
 * task reads activity fields such as address, attachmentSize, duration and xkId, and writes
 * activity.jid once per recipient. Audio and video messages are saved and shown in onPreExecute,
 * then updated after sending. Text, image and file messages are saved after sending and announced
 * with a broadcast. A media upload failure stops the task before any send.
 */
package com.ixnetix;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.utils.HttpHelper;
import com.ixnetix.pocketlife.utils.HttpHelper.Type;

/**
 * onPreExecute builds info from activity.messageType, doInBackground uploads any media and returns
 * its URL, and onPostExecute sends to each recipient and stores the message.
 */
final class SendMessageTask extends AsyncTask<Object, String, String> {
	final SMSContentActivity activity;
	/**
	 * AsyncTask runs onPreExecute before doInBackground, so info's type is already set when the
	 * background switch reads it.
	 */
	SmsInfo info = new SmsInfo();
	String text;
	String localPath;
	private HttpHelper helper = new HttpHelper();

	SendMessageTask(SMSContentActivity activity, String text, String localPath) {
		this.activity = activity;
		this.text = text;
		this.localPath = localPath;
	}

	@Override
	protected final String doInBackground(Object[] params) {
		// "0" is the failure marker. A type that matches no case returns it unchanged.
		String str = "0";
		switch (info.getSmsType()) {
		case A:
			// Each media case uploads localPath under the user's UID to a type-specific folder. A
			// reply of "0" after trimming stays "0"; any other reply is treated as a relative path
			// and gets the server base address in front.
			str = helper.upload(localPath, Type.sounds,
					AppConfig.getUserInfo().getUID());
			if (str.trim().equals("0"))
				str = "0";
			else
				str = "http://www.server.example/" + str;
			break;
		case V:
			str = helper.upload(localPath, Type.videos,
					AppConfig.getUserInfo().getUID());
			if (str.trim().equals("0"))
				str = "0";
			else
				str = "http://www.server.example/" + str;
			break;
		case M:

			str = helper.upload(localPath, Type.files,
					AppConfig.getUserInfo().getUID());
			if (str.trim().equals("0"))
				str = "0";
			else
				str = "http://www.server.example/" + str;
			break;
		case I:
			str = helper.upload(localPath, Type.images,
					AppConfig.getUserInfo().getUID());
			if (str.trim().equals("0"))
				str = "0";
			else
				str = "http://www.server.example/" + str;
			break;
		case T:
			// Text needs no upload, so the text itself is the content. Falling through into
			// default only breaks.
			str = text;
		default:
			break;
		}
		return str;
	}

	@Override
	protected final void onPostExecute(String content) {
		// The failure check skips text, so a text message that is literally "0" is still sent.
		if ((content.equals("0"))
				&& (!this.info.getSmsType().equals(SType.T))) {
			Toast.makeText(SMSContentActivity.appContext, "私信发送失败，请检查网络...", Toast.LENGTH_SHORT)
					.show();
			return;

		} else {
			info.setSmsContext(content);
			// Example: an address of "a;b" gives two entries and a group send, while "a" goes to
			// the single-recipient branch.
			String[] str2 = activity.address.split(";");
			boolean bool = false;
			boolean allOk = true;
			if ((str2.length) > 1) {
				info.setIsfsend(true);
				for (int i = 0; i < str2.length; i++) {
					// jid is overwritten for each recipient, and registerChatUser runs before
					// each send.
					activity.jid = (str2[i] + "@" + AppConfig.xmppDomain);

					SMSContentActivity.registerChatUser(activity);
					switch (info.getSmsType()) {
					case M:
						bool = ExtMessageSender.sendMemberMessage(
								activity.jid, content, this.info.getImgSize());
						break;
					case I:
						bool = ExtMessageSender.sendPresenceMessage(
								activity.jid, content, this.info.getImgSize());
						break;
					case V:
						bool = ExtMessageSender.sendVideoNotice(activity.jid,
								content, this.info.getXkId(),
								this.info.getAvLenght());
						break;
					case A:
						bool = ExtMessageSender.sendAudioNotice(activity.jid, content, this.info.getAvLenght());
						break;
					case T:
						bool = ExtMessageSender.sendTextMessage(activity.jid, content);
						break;
					default:
						break;
					}
					// Every recipient is still sent to after one fails. allOk starts true, and any
					// false result makes it false for good.
					allOk &= bool;
				}
				bool = allOk;

			} else {
				// With a single recipient, jid is built from the whole address. If no case
				// matches, bool stays false and the message is stored as failed.
				info.setIsfsend(false);
				activity.jid = (activity.address + "@" + AppConfig.xmppDomain);
				SMSContentActivity.registerChatUser(activity);
				switch (info.getSmsType()) {
				case M:
					bool = ExtMessageSender.sendMemberMessage(activity.jid,
							content, this.info.getImgSize());
					break;
				case I:
					bool = ExtMessageSender.sendPresenceMessage(activity.jid,
							content, this.info.getImgSize());
					break;
				case V:
					bool = ExtMessageSender.sendVideoNotice(activity.jid,
							content, this.info.getXkId(),
							this.info.getAvLenght());
					break;
				case A:
					bool = ExtMessageSender.sendAudioNotice(
							activity.jid, content, this.info.getAvLenght());
					break;
				case T:
					bool = ExtMessageSender.sendTextMessage(
							activity.jid, content);
					break;
				}
			}

			// In a group send, bool, the toast and isok are true only if every recipient succeeded.
			if (bool)
				Toast.makeText(SMSContentActivity.appContext, "私信已发送...", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(SMSContentActivity.appContext, "私信发送失败...", Toast.LENGTH_SHORT)
						.show();
			this.info.setIsok(bool);
			// Audio and video were already saved in onPreExecute, so they go through
			// updateSmsStatus here. The other types are saved now and broadcast with the SmsInfo
			// as the extra "smsInfo".
			if ((this.info.getSmsType() == SType.A)
					|| (this.info.getSmsType() == SType.V)) {
				System.out.println("得到修改短信的时间戳：" + this.info.getSmsTime());
				SMSContentActivity.updateSmsStatus(activity, this.info);
			} else {
				SMSContentActivity.saveSms(info);
				Intent intent = new Intent();
				intent.putExtra("smsInfo", info);
				intent.setAction("com.ixnetix.pocketlife.BROADCAST_MSG");
				activity.sendBroadcast(intent);// 发送广播
			}
			super.onPostExecute(content);
		}
	}

	@Override
	protected final void onPreExecute() {
		// The face button is shown and the send panel hidden as soon as sending starts, before any
		// upload.
		activity.faceButton.setVisibility(View.VISIBLE);
		activity.includeSendLayout.setVisibility(View.GONE);
		// Every field gets a default first, so each type below overrides only what it uses. For
		// example, a text message keeps xkId, avLenght and imgSize at "0".
		info.setMyAddress(AppConfig.getUserInfo().getPHONE().trim());
		info.setIsIfMySms(true);
		info.setSmsContext("");
		// smsTime is the current time in milliseconds, stored as text.
		info.setSmsTime(System.currentTimeMillis() + "");
		info.setSmsType(activity.messageType);
		info.setIsRead(true);
		info.setXkId("0");
		info.setFriend_address(activity.address.trim());
		info.setLocalPath("");
		info.setAvLenght("0");
		info.setImgSize("0");
		info.setIsfsend(false);
		info.setIsok(false);
		// Content depends on type: text uses the text itself, while images and files use the local
		// path plus activity.attachmentSize.
		if (activity.messageType == SType.T) {
			info.setSmsContext(text);
			info.setLocalPath("");
		} else if (activity.messageType == SType.I || activity.messageType == SType.M) {
			// For images and files, the local path doubles as the content until onPostExecute
			// replaces it with the uploaded URL.
			info.setLocalPath(localPath);
			info.setSmsContext(localPath);
			// activity.attachmentSize is also written by the download progress listeners.
			info.setImgSize(activity.attachmentSize);
		} else if (activity.messageType == SType.A || activity.messageType == SType.V) {
			// Audio and video are saved and the list reloaded before the upload, so they appear at
			// once. onPostExecute then calls updateSmsStatus for them instead of saving again.
			info.setSmsContext(localPath);
			info.setLocalPath(localPath);
			info.setAvLenght(activity.duration);
			info.setXkId(activity.xkId);
			System.out.println("得到修改短信的时间戳：" + info.getSmsTime());
			SMSContentActivity.saveSms(info);
			activity.reloadMessages();
		}

		super.onPreExecute();
	}

}
