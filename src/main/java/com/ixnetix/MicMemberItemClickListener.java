/*
 * Mic-list click handler for the room creator: in grab-mic mode it either assigns the live turn to
 * the clicked member or, when someone is already live, offers to interrupt them. Clicks from other
 * users have no effect.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.service.MessageServiceBinder;

final class MicMemberItemClickListener implements AdapterView.OnItemClickListener {
    MicMemberItemClickListener(TribeMicMembersActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String user = AppConfig.getUserInfo().getUSERNAME();
        String creater = this.activity.getIntent().getStringExtra("createUser");
        // Only the tribe creator may hand the mic to a member
        if (user.equals(creater)) {
            MessageServiceBinder binder = AppApplication.getInstance().getMessageServiceBinder();
            String room = this.activity.roomJid;
            // Room info comes from the app's message service binder; in queue mode assignment is
            // refused with a toast.
            if (!binder.getRoomInfo().isGrabMicMode()) {
                Toast.makeText(this.activity, "麦序模式，不能指定。请开启抢麦后再试！", Toast.LENGTH_SHORT).show();
                return;
            }
            TribeMember speaker = (TribeMember) this.activity.micMembers.get(position);
            // A null currentSpeaker means nobody is live, so the chosen member is confirmed
            // through confirmAssignLive.
            if (this.activity.currentSpeaker == null) {
                TribeMicMembersActivity.confirmAssignLive(this.activity, speaker);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("提示");
                builder.setMessage(new StringBuilder(String.valueOf(this.activity.currentSpeaker.getMemberNick())).append("正在直播，是否中断？").toString());
                // Interrupting does not assign the clicked member; once the interrupt clears
                // currentSpeaker, a second click reaches confirmAssignLive.
                builder.setPositiveButton("是", new MicInterruptClickListener(this));
                // A null listener just closes the dialog.
                builder.setNegativeButton("否", null);
                builder.create().show();
            }
        }
    }

    final TribeMicMembersActivity activity;
}
