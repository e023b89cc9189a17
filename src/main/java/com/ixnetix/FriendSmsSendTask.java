/*
 * Sends one newly composed message from the friend screen to one or more recipients, then records
 * it. onPreExecute fills smsInfo from the activity's current message type and its file, audio and
 * video fields. doInBackground uploads the constructor's subject for media types or passes the
 * text through. onPostExecute sends to each ';'-separated recipient, sets isok to whether every
 * send succeeded, and saves and broadcasts the message whether or not sending worked.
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

final class FriendSmsSendTask extends AsyncTask<Object, String, String> {
	SmsInfo smsInfo = new SmsInfo();
	private HttpHelper httpHelper = new HttpHelper();

	String text;
	/**
	 * Path that doInBackground uploads for every media type; for images and files, smsInfo's own
	 * local path comes from the activity's filePath instead.
	 */
	String localPath;
	String recipients;
	String extra;
	final SMSFriendActivity activity;
	
	FriendSmsSendTask( final SMSFriendActivity activity, String text, String subject, String recipients, String imgSize ) {

		this.activity = activity;
		
		this.text = text;
		this.localPath = subject;
		this.recipients = recipients;
		this.extra = imgSize;
	}
	
 	@Override
	protected final String doInBackground(Object... params) {
		// Stays "0000" only when the type is none of the five cases; a failed upload gives "0"
		// instead.
		String backrest = "0000";
		switch (smsInfo.getSmsType()) {
		case M: {// 文件消息
			backrest = httpHelper.upload(localPath, Type.files, AppConfig.getUserInfo().getUID());
			// A trimmed reply of "0" means the upload failed; any other reply, untrimmed, is
			// appended to the chat server's base address.
			backrest = backrest.trim().equals("0")?"0":"http://www.chatserver.example/" + backrest;
			break;
		}
		case I: {// 图片消息
			backrest = httpHelper.upload(localPath, Type.images, AppConfig.getUserInfo().getUID());
			backrest = backrest.trim().equals("0")?"0":"http://www.chatserver.example/" + backrest;
			break;
		}
		case V: {// 视频消息
			backrest = httpHelper.upload(localPath, Type.videos, AppConfig.getUserInfo().getUID());
			backrest = backrest.trim().equals("0")?"0":"http://www.chatserver.example/" + backrest;
			break;
		}
		case A: {// 语音消息
			backrest = httpHelper.upload(localPath, Type.sounds, AppConfig.getUserInfo().getUID());
			backrest = backrest.trim().equals("0")?"0":"http://www.chatserver.example/" + backrest;
			break;
		}
		case T: {// 文本消息
			backrest = text;
			break;
		}
		}

		return backrest;
	}

	@Override
	protected final void onPostExecute(String result) {
		smsInfo.setSmsContext(result);
		// isok starts false and is replaced by the send outcome in both branches below.
		smsInfo.setIsok(false);
		
		boolean isSend = false;

		// An empty recipients string splits to one empty entry, so it takes the single-recipient
		// path with an address of "".
		String[] friend_address = recipients.split(";");
		
		if(friend_address.length > 1) {
			
			smsInfo.setIsfsend( true );
			// A group message stores the whole trimmed recipients string as its friend address,
			// not any single entry.
			smsInfo.setFriend_address(recipients.trim());
			boolean allSent = true;
			
			for (int i = 0; i < friend_address.length; i++) {
				// pendingData is overwritten for each recipient and keeps the last one's jid after
				// the loop; each entry is trimmed, so "138; 139" yields two jids without spaces.
				activity.pendingData = friend_address[i].trim() + "@" + AppConfig.xmppDomain;
				SMSFriendActivity.setCurrentUser(activity.pendingData);
					// The media send is skipped when the upload failed ("0"); text is sent
					// whatever it contains.
					if(result.equals("0")&&(!smsInfo.getSmsType().equals(SType.T)))
						isSend = false;
					else{
						switch (smsInfo.getSmsType()) {
						case M: {// 文件消息
							isSend = ExtMessageSender.sendMemberMessage(
									activity.pendingData, result,
									smsInfo.getImgSize());
							break;
						}
						case I: {// 图片消息
							isSend = ExtMessageSender.sendPresenceMessage(
									activity.pendingData, result,
									smsInfo.getImgSize());
							break;
						}
						case V: {// 视频消息
							isSend = ExtMessageSender.sendVideoNotice(
									activity.pendingData, result,
									smsInfo.getXkId(),
									smsInfo.getAvLenght());
							break;
						}
						case A: {// 语音消息
							isSend = ExtMessageSender.sendAudioNotice(
									activity.pendingData, result,
									smsInfo.getAvLenght());
							break;
						}
						case T: {// 文本消息
							isSend = ExtMessageSender.sendTextMessage(
									activity.pendingData, result);
							break;
						}
						}
					}
					// With sends that return true then false, allSent ends false.
					allSent &= isSend;
			}
			isSend = allSent;
		  	// isok and the toast say sent only if every recipient got the message.
		  	smsInfo.setIsok( isSend );
	  		if (isSend) //发送成功
				Toast.makeText(SMSFriendActivity.appContext, "私信已发送...",
					Toast.LENGTH_SHORT).show();
			
			else
				Toast.makeText(SMSFriendActivity.appContext, "私信发送失败,请检测网络...",
						Toast.LENGTH_SHORT).show();
		} else {
			smsInfo.setIsfsend( false );

			// Only the first entry is used, and for a single recipient it is the whole string,
			// trimmed.
			smsInfo.setFriend_address(friend_address[0].trim());
			activity.pendingData = friend_address[0].trim() + "@" + AppConfig.xmppDomain;
			SMSFriendActivity.setCurrentUser(activity.pendingData);

				if(result.equals("0")&&(!smsInfo.getSmsType().equals(SType.T)))
					isSend = false;
				else{
					switch (smsInfo.getSmsType()) {
					case M: {// 文件消息
						isSend = ExtMessageSender.sendMemberMessage(
							activity.pendingData, result, smsInfo.getImgSize());
						break;
					}
					case I: {// 图片消息
						isSend = ExtMessageSender.sendPresenceMessage(
							activity.pendingData, result, smsInfo.getImgSize());
						break;
					}
					case V: {// 视频消息
						isSend = ExtMessageSender.sendVideoNotice(
							activity.pendingData, result, smsInfo.getXkId(),
							smsInfo.getAvLenght());
						break;
					}
					case A: {// 语音消息
						isSend = ExtMessageSender.sendAudioNotice(
							activity.pendingData, result, smsInfo.getAvLenght());
						break;
					}
					case T: {// 文本消息
						isSend = ExtMessageSender.sendTextMessage(
							activity.pendingData, result);
						break;
					}
					}
				}
		  	smsInfo.setIsok( isSend );
	  		if (isSend) //发送成功
	  			Toast.makeText(SMSFriendActivity.appContext, "私信已发送...",
	  					Toast.LENGTH_SHORT).show();

	  		else
					
	  			Toast.makeText(SMSFriendActivity.appContext, "私信发送失败,请检测网络...",
					Toast.LENGTH_SHORT).show();

		}	
		// This runs after both branches, so failed messages are saved and broadcast too, carrying
		// isok false.
		activity.saveSmsInfo(smsInfo);
			
		Intent intent = new Intent();
		// Receivers get the whole smsInfo under the key "smsInfo", sent with the BROADCAST_MSG
		// action.
		intent.putExtra("smsInfo", smsInfo);
		intent.setAction("com.ixnetix.pocketlife.BROADCAST_MSG");
		activity.sendBroadcast(intent);
	
		
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		activity.faceButton.setVisibility(View.VISIBLE);
		activity.sendPanel.setVisibility(View.GONE);
		
		// Runs on the UI thread before doInBackground, so the type set here decides which upload
		// runs.
		smsInfo.setMyAddress( AppConfig.getUserInfo().getPHONE().trim() );
		smsInfo.setIsIfMySms( true );
		
		// The send time is stored as the epoch-millisecond count in decimal text.
		smsInfo.setSmsTime(System.currentTimeMillis()+"");
		smsInfo.setSmsType(activity.messageType);
		smsInfo.setIsRead( true );

		// The "0" defaults cover the fields a type does not set; text, for example, keeps all
		// three at "0".
		smsInfo.setXkId("0");
		smsInfo.setAvLenght("0");
		smsInfo.setImgSize("0");

		if (activity.messageType == SType.T) {
			smsInfo.setSmsContext(text);
			smsInfo.setLocalPath("");
		} else if (activity.messageType == SType.I || activity.messageType == SType.M) {
			smsInfo.setLocalPath(activity.filePath);
			smsInfo.setImgSize(activity.fileSize);
		} else if (activity.messageType == SType.A
				|| activity.messageType == SType.V) {
			smsInfo.setLocalPath(localPath);
			smsInfo.setAvLenght(activity.audioTime);

			smsInfo.setXkId(activity.videoId);
		}
		
		super.onPreExecute();
	}
	
}
