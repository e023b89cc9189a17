/*
 * Background loader for tribe members: it fetches the members of the intent's roomId, copies them
 * into activity.members, moves members whose name is in the tribe-name list to the front, then
 * posts message 1 to the handler.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.api.TribeJoinDialog;
import com.ixnetix.pocketlife.model.api.TribeMemberFetcher;

final class MembersLoadThread extends Thread {
    final TribeExpMembersActivity activity;

    MembersLoadThread(TribeExpMembersActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getIntent().getStringExtra("roomJid");
        activity.names = TribeJoinDialog.getTribeNames();
        java.util.List<TribeMember> found = TribeMemberFetcher.getTribeMembers(activity.getIntent().getStringExtra("roomId"));

        // A null result leaves members unchanged, but message 1 is still sent.
        if (found != null) {
            activity.members.clear();
            activity.members.addAll(found);
            for (int idx = 0; idx < activity.members.size(); idx++) {
                if (activity.names.contains(activity.members.get(idx).getMemberName())) {
                    activity.members.add(0, activity.members.remove(idx));
                }
            }
        }
        activity.handler.sendEmptyMessage(1);
    }
}
