/*
 * Positive-button handler of the interrupt dialog: it tells the room the live broadcast has
 * stopped, clears the mic list if the current speaker is in it, and forgets the speaker.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.service.ExtMessageSender;

import java.util.Iterator;

final class MicInterruptClickListener implements DialogInterface.OnClickListener {
    MicInterruptClickListener(MicMemberItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if (!ExtMessageSender.sendLiveStatus(this.parent.activity.roomJid, this.parent.activity.roomId, this.parent.activity.roomName, false, 2, null)) {
            // On a failed send, currentSpeaker and the mic list keep their values.
            Toast.makeText(this.parent.activity, "中断失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Iterator<TribeMember> iterator = this.parent.activity.micMembers.iterator();
        while (iterator.hasNext()) {
            if (this.parent.activity.currentSpeaker.getMemberName().equals(((TribeMember) iterator.next()).getMemberName())) {
                // The whole list is emptied, not only the speaker's entry, and the scan stops.
                this.parent.activity.micMembers.clear();
                this.parent.activity.memberAdapter.notifyDataSetChanged();
                break;
            }
        }
        // After a successful send this runs even when no matching member was found, so the next
        // item click goes to confirmAssignLive.
        this.parent.activity.currentSpeaker = null;
    }

    final MicMemberItemClickListener parent;
}
