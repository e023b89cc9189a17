/*
 * Positive button of the assign-live dialog for one member: it sends a live-start message naming
 * that member for the room held by the activity, then branches on whether the send returned true.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.TribeMember;

final class AssignSpeakerListener implements DialogInterface.OnClickListener {
    final TribeExpMicMembersActivity activity;
    private final TribeMember member;

    AssignSpeakerListener(TribeExpMicMembersActivity activity, TribeMember member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The member's address is getMemberName with a fixed suffix appended; room JID, id and
        // name come straight from the activity, and the session id is a literal string.
        boolean sent = com.ixnetix.pocketlife.service.ExtMessageSender.sendLiveStart(activity.roomJid, activity.roomId, member.getMemberName() + "@im.example", activity.roomName, "sessionId");
        // Only a successful send passes member to selectMember; on failure state is unchanged and a
        // toast is shown.
        if (sent) {
            TribeExpMicMembersActivity.selectMember(activity, member);
            com.ixnetix.pocketlife.utils.Logger.debug("TribeExpMicMembersActivity", "指派成员“" + member.getMemberNick() + "”直播成功");
        } else {
            Toast.makeText(activity, "指派失败", Toast.LENGTH_SHORT).show();
            com.ixnetix.pocketlife.utils.Logger.debug("TribeExpMicMembersActivity", "指派成员“" + member.getMemberNick() + "”直播失败");
        }
    }
}
