/*
 * Handles the send button. In expState 1 a click first tries a mic request, and on success it
 * drops to state 0 and disables sending. Otherwise the trimmed input goes to the whole room when
 * filterTarget is All, or privately to that target. On success the input is stored in the
 * database, listed, and cleared.
 */
package com.ixnetix;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage.Logo;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.model.TribeSummary;
import com.ixnetix.pocketlife.model.db.TribeDao;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.view.adapter.TribeContentLiveAdapter;

/**
 * 文字信息发送监听器
 */
final class SendMessageClickListener implements View.OnClickListener {
	final TribeExpChatActivity activity;

	SendMessageClickListener(TribeExpChatActivity activity) {
		this.activity = activity;
		
	}
	
	public final void onClick(View v) {
		
		// Because InputWatcher moves to state 2 on typing, state 1 usually means an empty box, so
		// a failed request normally ends at the empty check below.
		if(activity.expState == 1 && ExtMessageSender.sendMicRequest(activity.roomJid, activity.roomId, activity.roomName)){
			Toast.makeText(activity, "抢麦成功", Toast.LENGTH_SHORT).show();
			activity.expState = 0;
			activity.setSendEnabled(false);
			return;
		}

		String tmpMsg = activity.messageText.getText().toString().trim();
		
		//如果没有输入内容
		if ("".equals(tmpMsg)) {
			return;
		}
		
		boolean result = ("All".equals(activity.filterTarget)) ?
			
			//群发消息
			ExtMessageSender.sendRoomChatMessage(activity.roomJid, activity.roomId, activity.roomName, SType.T,tmpMsg):
				
			//发给指定的用户消息	
			ExtMessageSender.sendChatMessage(activity.filterTarget+"@im.example", SType.T,activity.roomJid, activity.roomId, activity.roomName, tmpMsg);
		
		//如果发送消息成功
		if(result){
			
			//记录到数据库
			TribeSummary message = new TribeSummary();
			// TribeSummary fields serve as a message record: id holds the TS or PR logo, region
			// the target, url the selected user, cover and owner the room jid and id, createdTime
			// the room name, and updatedTime and category the sender.
			if ("All".equals(activity.filterTarget)) {//群发消息
				message.setId(Logo.TS.toString());
				message.setRegion("All");
				message.setUrl("");
			}else{//指定发送消息
				message.setId(Logo.PR.toString());
				message.setRegion(activity.filterTarget);
				message.setUrl(activity.selectedUser);
			}
			message.setName(SType.T.toString());
			message.setDescription(tmpMsg);
			message.setCover(activity.roomJid);
			message.setOwner(activity.roomId);
			message.setCreatedTime(activity.roomName);
			message.setUpdatedTime(AppConfig.getUserInfo().getUSERNAME());
			message.setCategory(AppConfig.getUserInfo().getNICKNAME());
			message.setLastActive(System.currentTimeMillis());
			
			//直播中的群发消息不加入总列表
			if(!(activity.liveReady && "All".equals(activity.filterTarget))){
				activity.messages.add(message);	
				// The adapter is rebuilt over the whole list each time, and the list scrolls to
				// the last item, the new message.
				activity.liveList.setAdapter(new TribeContentLiveAdapter(activity, activity.messages));
				activity.liveList.setSelection(activity.messages.size() - 1);
			}
			
			activity.messageText.setText("");
			// 获取数据库文件
			SQLiteDatabase db = activity.dbHelper.getWritableDatabase();
			new TribeDao(db).insertMessage(message);
			db.close();
		}
		
		
		
	}
}
