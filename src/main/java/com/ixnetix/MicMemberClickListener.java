/*
 * Handles a tap on a mic member: only the user whose username equals the intent's createUser acts,
 * either assigning the member live at once or first asking whether to interrupt the current
 * speaker.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.AppConfig;

final class MicMemberClickListener implements AdapterView.OnItemClickListener {
    final TribeExpMicMembersActivity activity;

    MicMemberClickListener(TribeExpMicMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // only the room creator may pick a member
        String user = AppConfig.getUserInfo().getUSERNAME();
        // equals is called on the username, so it must be non-null; a null createUser extra makes
        // the tap do nothing.
        if (user.equals(activity.getIntent().getStringExtra("createUser"))) {
            TribeMember clicked = activity.micMembers.get(position);
            // With no live member, the clicked member goes straight to confirmAssignLive; otherwise the
            // creator first confirms interrupting selectedNick.
            if (activity.selectedNick == null) {
                TribeExpMicMembersActivity.confirmAssignLive(activity, clicked);
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle("提示");
                dialog.setMessage(activity.selectedNick + "正在直播，是否中断？");
                // The interrupt listener reaches the activity through this listener's activity
                // field; choosing no just closes the dialog.
                dialog.setPositiveButton("是", new InterruptConfirmListener(this));
                dialog.setNegativeButton("否", null).create().show();
            }
        }
    }
}
