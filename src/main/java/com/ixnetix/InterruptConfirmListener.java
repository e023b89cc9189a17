/*
 * Positive button of the interrupt-live dialog: it sends a not-live status for the room through
 * the parent's activity, and on success clears selectedNick so the next mic member tap goes
 * straight to assigning.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.TribeMember;

final class InterruptConfirmListener implements DialogInterface.OnClickListener {
    final MicMemberClickListener parent;

    InterruptConfirmListener(MicMemberClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // interrupt live
        boolean sent = com.ixnetix.pocketlife.service.ExtMessageSender.sendLiveStatus(parent.activity.roomJid, parent.activity.roomId, parent.activity.roomName, false, 2, null);
        if (sent) {
            // selectedNick must be non-null here since equals is called on it; if any member's
            // nick matches, the whole list is cleared, not just that member.
            for (TribeMember m : parent.activity.micMembers) {
                if (parent.activity.selectedNick.equals(m.getMemberNick())) {
                    parent.activity.micMembers.clear();
                    parent.activity.micAdapter.notifyDataSetChanged();
                    break;
                }
            }
            parent.activity.selectedNick = null;
        } else {
            Toast.makeText(parent.activity, "中断失败", Toast.LENGTH_SHORT).show();
        }
    }
}
