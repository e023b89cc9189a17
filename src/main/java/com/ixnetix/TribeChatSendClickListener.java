/*
 * Handles the chat send button, which does one of two jobs depending on the activity's liveState.
 * In state 1 it requests the mic. If the service's MicLiveState is free, it sends a mic request.
 * Otherwise it drops queued members who are not online, adds the current user, sets status 1 and
 * publishes the state as the room subject. Either success sets liveState to 0. In every other
 * state it sends the typed text to the room or to the filtered user, records it as a TribeSummary
 * in the list and the database, and clears the input.
 */
package com.ixnetix;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.TribeSummary;
import com.ixnetix.pocketlife.model.db.TribeDao;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.service.MessageServiceBinder;
import com.ixnetix.pocketlife.utils.GlobalData;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.view.adapter.TribeContentLiveAdapter;

import java.util.ArrayList;
import java.util.List;

final class TribeChatSendClickListener implements
		View.OnClickListener {
	final TribeChatActivity activity;

	TribeChatSendClickListener(TribeChatActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.liveState == 1) {
			MessageServiceBinder service = AppApplication.getInstance().getMessageService();
			String s1 = activity.roomJid;
			MicLiveState micLiveState = service
					.getMicLiveState();

			// The two outcomes of the free check use different channels: a direct mic request, or
			// an updated queue published as the room subject.
			if (micLiveState.isFree()) {
				if (ExtMessageSender.sendMicRequest(
						activity.roomJid,
								activity.roomId,
								activity.roomName)) {
					Toast.makeText(activity, "抢麦成功", Toast.LENGTH_SHORT)
							.show();
					activity.liveState = 0;
					activity.setSendButtonState(false);
				} else {
					Toast.makeText(activity, "抢麦失败", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// Pruning runs only when the queue has entries and the global service exists;
				// otherwise the current user is added to the queue as it is.
				if (!micLiveState.getQueue().isEmpty() && GlobalData.service != null) {
					List indexToRemove = new ArrayList();

					for (int i = 0; i < micLiveState.getQueue().size(); i++) {
						// A member is kept only if its name is in the service's online users. The
						// rest have their indexes collected first, so the queue is not changed
						// while it is being scanned. For example, queue [a, b, c] with b offline
						// collects index 1.
						if (!GlobalData.service.getOnlineUsers().contains(
								((TribeMember) micLiveState
										.getQueue().get(i))
										.getMemberName())) {
							indexToRemove.add(Integer.valueOf(i));
						}
					}

					// remove from the highest index down so earlier removals do not shift later ones
					for (int i = indexToRemove.size() - 1; i >= 0; i--) {
						try {
							// A failed removal is printed, and the loop goes on with the next
							// lower index.
							micLiveState.getQueue().remove(
									((Integer) indexToRemove.get(i))
											.intValue());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				micLiveState
						.addMember(TribeMember.getCurrentUser());
				// Status 1 and the updated queue are published together. The boolean result of
				// setRoomSubject decides the toast and whether liveState becomes 0.
				micLiveState.setStatus(1);

				MessageServiceBinder service2 = AppApplication.getInstance().getMessageService();
				String s3 = activity.roomJid;
				boolean flag = MessageServiceBinder.setRoomSubject(micLiveState);

				if (flag) {
					activity.liveState = 0;
					activity.setSendButtonState(false);
					Toast.makeText(activity, "抢麦成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(activity, "抢麦失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		else {
			// The text is trimmed, so whitespace-only input counts as empty and sends nothing.
			String text = activity.messageEditText
					.getText().toString().trim();

			// The room's owner typing exactly del2012 empties the mic queue and publishes status
			// 198903 instead of sending a message. From anyone else it is sent as text.
			if ("del2012".equals(text) && AppConfig.getUserInfo().getUSERNAME().equals(activity.ownerName)) {
				activity.messageEditText.setText("");
				MicLiveState micLiveState2 = AppApplication.getInstance().getMessageService().getMicLiveState();

				micLiveState2.getQueue().clear();
				micLiveState2.setStatus(198903);

				MessageServiceBinder service4 = AppApplication.getInstance().getMessageService();
				String s5 = activity.roomJid;
				boolean flag1 = MessageServiceBinder.setRoomSubject(micLiveState2);

				Logger.debug("TribeChatActivity",
						(new StringBuilder("清除排序列表： ")).append(flag1)
								.toString());
			} else if (!"".equals(text)) {
				boolean flag2 = false;

				// A filterType of "All" sends to the room. Any other value is used as a user name,
				// and the text is sent as a private message to that name on a fixed chat domain.
				if ("All".equals(activity.filterType)) {
					flag2 = ExtMessageSender.sendRoomChatMessage(activity.roomJid, activity.roomId, activity.roomName, ExtMessage.SType.T, text);
				} else {
					flag2 = ExtMessageSender
							.sendChatMessage(
									(new StringBuilder(String.valueOf(activity.filterType)))
											.append("@im.example").toString(),
											ExtMessage.SType.T,
											activity.roomJid,
											activity.roomId,
											activity.roomName, text);
				}
				// If the send fails, nothing is stored or cleared, so the text stays in the field
				// for another try.
				if (flag2) {
					TribeSummary tribeSummary = new TribeSummary();

					// Room messages get the TS logo and target "All". Private ones get the PR
					// logo, target the filtered user and use lastSentText as the nick.
					if ("All".equals(activity.filterType)) {
						tribeSummary.setLogo(ExtMessage.Logo.TS.toString());
						tribeSummary.setTarget("All");
						tribeSummary.setTargetNick("");
					} else {
						tribeSummary.setLogo(ExtMessage.Logo.PR.toString());
						tribeSummary.setTarget(activity.filterType);
						tribeSummary.setTargetNick(activity.lastSentText);
					}
					tribeSummary.setType(ExtMessage.SType.T.toString());
					tribeSummary.setContent(text);
					tribeSummary.setRoomJid(activity.roomJid);
					tribeSummary.setRoomId(activity.roomId);
					tribeSummary.setRoomName(activity.roomName);
					tribeSummary.setUserName(AppConfig.getUserInfo().getUSERNAME());
					tribeSummary.setNickName(AppConfig.getUserInfo().getNICKNAME());
					tribeSummary.setTime(System.currentTimeMillis());
					// A room message is shown locally only when flagQ is not true; a private
					// message is always shown. A new adapter is set each time, and the list
					// scrolls to the last item.
					if (activity.flagQ != true || !"All".equals(activity.filterType)) {
						activity.chatItems.add(tribeSummary);
						activity.liveMessageList.setAdapter(new TribeContentLiveAdapter(activity, activity.chatItems));
						activity.liveMessageList.setSelection(activity.chatItems
								.size() - 1);
					}
					activity.messageEditText.setText("");

					// The summary is saved whether or not it was shown, through a writable
					// database that is closed right after.
					SQLiteDatabase db = activity.dbHelper.getWritableDatabase();
					TribeDao tribeDao = new TribeDao(db);
					tribeDao.insertMessage(tribeSummary);
					db.close();
				}
			}
		}
	}
}
