/*
 * Background loader that fetches the members of the room named by the intent's "roomId", stores
 * them in the activity and signals TribeMembersHandler with message 1.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.api.TribeJoinDialog;
import com.ixnetix.pocketlife.model.api.TribeMemberFetcher;

import java.util.List;

final class MembersLoadThread2 extends Thread {
    MembersLoadThread2(TribeMembersActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void run() {
        this.activity.getIntent().getStringExtra("roomJid");
        this.activity.selectedNames = TribeJoinDialog.getTribeNames();
        List<TribeMember> tribeMembers = TribeMemberFetcher.getTribeMembers(this.activity.getIntent().getStringExtra("roomId"));
        if (tribeMembers != null) {
            this.activity.members.clear();
            this.activity.members.addAll(tribeMembers);
            // Members found in selectedNames are moved to the front
            for (int i = 0; i < this.activity.members.size(); i++) {
                // Example: with [A,B,C] and B and C matched, i=1 moves B to give [B,A,C] and i=2
                // moves C to give [C,B,A], so matches end up at the front in reverse order.
                if (this.activity.selectedNames.contains(((TribeMember) this.activity.members.get(i)).getMemberName())) {
                    this.activity.members.add(0, this.activity.members.remove(i));
                }
            }
        }
        // Sent even when the fetch returns null, so the refresh still completes and shows the
        // previous list.
        this.activity.handler.sendEmptyMessage(1);
    }

    final TribeMembersActivity activity;
}
