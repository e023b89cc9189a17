/*
 * Sends one chat message to one or more recipients and reports the outcome. Before running, it
 * hides the send panel and loads the stored messages for the constructor's address into smsInfo,
 * so smsInfo ends up holding the fields of the last row read. In the background it uploads the
 * local file for media types and turns the reply into a server address, or uses the stored text
 * for text messages. Back on the UI thread it sends through ExtMessageSender to each ';'-separated
 * entry in the activity's address, marks the stored row as sent when every send succeeds, and
 * reloads the activity's messages.
 */
package com.ixnetix;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.utils.HttpHelper;
import com.ixnetix.pocketlife.utils.HttpHelper.Type;
import com.ixnetix.pocketlife.utils.SmsDao;

import java.util.List;
import java.util.Map;

final class ChatSmsSendTask extends AsyncTask<Object, String, String> {
	/**
	 * Message being sent; onPreExecute fills it on the UI thread before doInBackground reads its
	 * type and local path, and onPostExecute gives it the send result.
	 */
	SmsInfo smsInfo = new SmsInfo();
	/**
	 * Number passed in, used only to look up stored messages in onPreExecute; the recipients for
	 * sending come from the activity's address.
	 */
	String address;
	private HttpHelper httpHelper = new HttpHelper();
	final SMSContentActivity activity;
	
	ChatSmsSendTask( final SMSContentActivity activity, String number ) {
		this.activity = activity;
		address = number;
	}
	
	@Override
	protected final String doInBackground(Object... params) {
		// Stays "0", the failure marker onPostExecute checks, when the type is none of the five
		// cases.
		String backrest = "0";
		switch (smsInfo.getSmsType()) {
		case M: {// 文件消息
			backrest = httpHelper.upload(smsInfo.getLocalPath(), Type.files, AppConfig.getUserInfo().getUID());
			// An upload reply of "0", even with surrounding spaces, means failure and is kept as
			// "0"; any other reply, untrimmed, is appended to the chat server's base address, and
			// the other media cases below do the same.
			backrest = backrest.trim().equals("0")?"0":"http://www.chatserver.example/" + backrest;
			break;
		}
		case I: {// 图片消息
			backrest = httpHelper.upload(smsInfo.getLocalPath(), Type.images, AppConfig.getUserInfo().getUID());
			backrest = backrest.trim().equals("0")?"0":"http://www.chatserver.example/" + backrest;
			break;
		}
		case V: {// 视频消息
			backrest = httpHelper.upload(smsInfo.getLocalPath(), Type.videos, AppConfig.getUserInfo().getUID());
			backrest = backrest.trim().equals("0")?"0":"http://www.chatserver.example/" + backrest;
			break;
		}
		case A: {// 语音消息
			backrest = httpHelper.upload(smsInfo.getLocalPath(), Type.sounds,
					AppConfig.getUserInfo().getUID());
			backrest = backrest.trim().equals("0")?"0":"http://www.chatserver.example/" + backrest;
			break;
		}
		case T: {// 文本消息
			// Text needs no upload, and a text whose content is "0" is still sent, since
			// onPostExecute treats "0" as failure only for media types.
			backrest = smsInfo.getSmsContext();
			break;
		}
		}
		return backrest;
	}

	@Override
	protected final void onPostExecute(String result) {
	    	
	    	if(result == null || (result.equals("0"))&&(!smsInfo.getSmsType().equals(SType.T))){
	    		Toast.makeText(SMSContentActivity.appContext, "私信发送失败，请检查网络...",
					Toast.LENGTH_SHORT).show();
	    		
	    	} else{
			  	System.out.println("得到返回值：" + result);
			 	 
			  	// From here the stored content becomes the uploaded file's address or the text
			  	// itself.
			  	smsInfo.setSmsContext(result);
			  	
			  	boolean isSend = false;
			  	// address holds recipients separated by ';'. More than one entry makes this
			  	// a group send with isfsend set.
			  	String[] address = activity.address.split(";");
			  	
			  	// The local array shadows the address field. String.split drops trailing empty
			  	// strings, so "138;" gives one entry and takes the single-recipient path, while
			  	// "138;139" gives two and takes the group path.
			  	if( address.length > 1 ) {
			  		
			  		smsInfo.setIsfsend( true );
			  		
			  		// Every recipient must succeed for the toast and the database update to
			  		// report the message as sent.
			  		boolean allSent = true;
			  		for (int i = 0; i < address.length; i++) {    //群发代码
			  			// jid is reassigned for each recipient and keeps the last one after
			  			// the loop.
			  			activity.jid = address[i] + "@" + AppConfig.xmppDomain;
			  			SMSContentActivity.registerChatUser(activity);
						switch (smsInfo.getSmsType()) {
						case M: {// 文件消息
							isSend = ExtMessageSender.sendMemberMessage(activity.jid, 
									result, smsInfo.getImgSize());
							break;
						}
						case I: {// 图片消息
							isSend = ExtMessageSender.sendPresenceMessage(activity.jid, result,
									smsInfo.getImgSize());
							break;
						}
						case V: {// 视频消息
							isSend = ExtMessageSender.sendVideoNotice(activity.jid, result,
									smsInfo.getXkId(), smsInfo.getAvLenght());
							break;
						}
						case A: {// 语音消息
							isSend = ExtMessageSender.sendAudioNotice(activity.jid, 
									result, smsInfo.getAvLenght());
							break;
						}
						case T: {// 文本消息
							isSend = ExtMessageSender.sendTextMessage(activity.jid, 
									result);
							break;
						}
						}
						// One failure makes the group fail: sends that return true then false
						// leave allSent false.
						allSent &= isSend;
					}
					isSend = allSent;
		  		} else{
		  			smsInfo.setIsfsend( false );
				  	// The single-recipient jid is built from the unsplit activity address.
				  	activity.jid = activity.address + "@" + AppConfig.xmppDomain;
				  	SMSContentActivity.registerChatUser(activity);
					// 发送消息
					switch (smsInfo.getSmsType()) {
					case M: {// 文件消息
						isSend = ExtMessageSender.sendMemberMessage(
								activity.jid, result,
								smsInfo.getImgSize());
						break;
					}
					case I: {// 图片消息
						isSend = ExtMessageSender.sendPresenceMessage(
								activity.jid, result,
								smsInfo.getImgSize());
						break;
					}
					case V: {// 视频消息
						isSend = ExtMessageSender.sendVideoNotice(
								activity.jid, result,
								smsInfo.getXkId(),
								smsInfo.getAvLenght());
						break;
					}
					case A: {// 语音消息
						isSend = ExtMessageSender.sendAudioNotice(
								activity.jid, result,
								smsInfo.getAvLenght());
						break;
					}
					case T: {// 文本消息
						isSend = ExtMessageSender.sendTextMessage(
								activity.jid, result);
						break;
					}
					}
		  		}
		  		// The database row is marked sent only when isSend is true; a failed send leaves
		  		// the stored row unchanged and only shows the failure toast.
		  		if (isSend) {
				  	//toast 显示发送成功
					try {
						Toast.makeText(SMSContentActivity.appContext, "私信已发送...",
								Toast.LENGTH_SHORT).show();
						// The helper is opened and closed within this block, and any exception
						// here, including one from reloadMessages, is swallowed after the success
						// toast has shown.
						DatabaseHelper databaseHelper = new DatabaseHelper( SMSContentActivity.appContext);
						SmsDao msgsDao = new SmsDao(databaseHelper.getReadableDatabase());
						msgsDao.updateOk(smsInfo.getId(), isSend);
						databaseHelper.close();
						activity.reloadMessages();
					} catch (Exception e) {}
				    
				} else {
					Toast.makeText(SMSContentActivity.appContext, "私信发送失败，请检查网络...",
							Toast.LENGTH_SHORT).show();
				}
	    	}

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		// Runs on the UI thread before doInBackground, so smsInfo is complete before the upload
		// reads it.
		activity.faceButton.setVisibility(View.VISIBLE);
		activity.includeSendLayout.setVisibility(View.GONE);
		DatabaseHelper dbHelper = new DatabaseHelper(SMSContentActivity.appContext);
		SmsDao sms = new SmsDao( dbHelper.getReadableDatabase() );
		List<Map<String, Object>> list = sms.listMessagesByDatetime( address );
		dbHelper.close();
				
		// Each row overwrites the same smsInfo fields, so after the loop they hold the last row's
		// values; a row that throws keeps only the fields set before the failure.
		for(int i=0;i<list.size();i++){
			try{
				smsInfo.setId((Integer) list.get(i).get("id"));
				
				// Only the string "1" reads as true for these flags.
				smsInfo.setIsIfMySms(list.get(i).get("fromORto").equals("1"));
							
				smsInfo.setIsfsend(list.get(i).get("isfsend").equals("1"));
				
				smsInfo.setIsok(list.get(i).get("isok").equals("1"));
				
				smsInfo.setSmsContext(list.get(i).get("msg").toString());
				
				// The stored type text is trimmed and upper-cased to match SType names, so " i "
				// becomes I; an unknown name throws and ends this row's fill.
				smsInfo.setSmsType(SType.valueOf(list.get(i).get("msgType").toString().trim().toUpperCase()));
				smsInfo.setFriend_address(list.get(i).get("address").toString());
				smsInfo.setSmsTime(list.get(i).get("datetime").toString());
				
				smsInfo.setLocalPath(list.get(i).get("subject").toString());	
				smsInfo.setXkId(list.get(i).get("xkid").toString());
				
				String audioLenght = list.get(i).get("avlenght").toString().trim();
		
				if(audioLenght==null)
				{
					audioLenght="0";
				}else
				{
					// An empty length or "null" in any case becomes "0"; for example " NULL " is
					// trimmed and lowercased to "null".
					if((audioLenght.trim().equals(""))||
							audioLenght.trim().toLowerCase().equals("null"))
					audioLenght="0";
				}
				smsInfo.setAvLenght(audioLenght);
				// String concatenation turns a missing imgsize into the text "null" instead of
				// throwing.
				smsInfo.setImgSize(""+list.get(i).get("imgsize"));
				
			}catch(Exception e){}
		}
		
		super.onPreExecute();
	}

}
