/*
 * Reads the room's JID, id and name from the launching intent, announces entry into the room, then
 * chooses `ownerName` from the room's member list. Only members whose name is in the tribe name
 * list count. A role "1" member is taken at once; otherwise, among role "2" members, the one with
 * the largest numeric member id wins. Subclasses can rely on these protected fields once
 * `super.onCreate` has returned.
 */
package com.ixnetix;

import android.os.Bundle;

import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.api.TribeJoinDialog;
import com.ixnetix.pocketlife.model.api.TribeMemberFetcher;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.List;

public class TribeBaseChatActivity extends BaseActivity {
	protected String roomJid;
	protected String roomId;
	protected String roomName;
	protected String ownerName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		roomJid = getIntent().getStringExtra("roomJid");
		roomId = getIntent().getStringExtra("roomId");
		roomName= getIntent().getStringExtra("roomName");
		// 发送进入部落消息
		ExtMessageSender.sendEnterRoomMessage(roomJid, roomId, roomName, true);
		
		String
			owner = null;
		List<TribeMember> 
			tribeMembers = TribeMemberFetcher.getTribeMembers(roomId);
		List<String>
			tribeNameList = TribeJoinDialog.getTribeNames();
		// A null member list skips the search, so `ownerName` ends up null.
		if (null != tribeMembers) {// 遍历部落成员，找出职权人
			int payer = 0, salary = 0;
			String _temp_owner = null;// 职权人帐号
			for (int i = 0; i < tribeMembers.size(); i++) {
				int num = i;
				String username = tribeMembers.get(num).getMemberId(), memberRole = tribeMembers
						.get(num).getMemberRole(), memberName = tribeMembers
						.get(num).getMemberName();
				if (tribeNameList.contains(memberName)) {// 只考虑名单中的成员
					if ("1".equals(memberRole)) {// 部落主是最高职权
						ownerName = memberName;
						// Returning here skips the debug log and the assignment below, so
						// `ownerName` stays this role "1" member's name.
						return;
					}
					if ("2".equals(memberRole)) {// 判断职权级别、ID号
						if (_temp_owner == null) {
							_temp_owner = memberName;
							payer = Integer.parseInt(memberRole);
							// Member ids are parsed as ints, so a non-numeric id throws
							// `NumberFormatException` out of `onCreate`.
							salary = Integer.parseInt(username);
						} else {
							int q = Integer.parseInt(memberRole);
							if (q < payer) {
								_temp_owner = memberName;
								payer = q;
								salary = Integer.parseInt(username);
							} else if (q == payer) {
								int _uid = Integer.parseInt(username);
								if (_uid > salary) {
									_temp_owner = memberName;
									payer = q;
									salary = _uid;
								}
							}
						}
					}
				}
			}
			owner = _temp_owner;
		}
		Logger.debug("TribeAPI",
				"当前职权人帐号： " + owner);
		// This is null when there is no member list or no listed role "2" member.
		ownerName = owner;
		
	}

}
