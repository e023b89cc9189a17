/*
 * Switches between selecting all members and clearing every selection; allSelected being true
 * means the next click selects.
 */
package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.model.TribeMember;

final class SelectAllClickListener implements View.OnClickListener {
    SelectAllClickListener(TribeMembersActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.allSelected) {
            this.activity.allSelected = false;
            // The button now shows the label of the opposite action.
            this.activity.selectButton.setText("取消全选");
            for (int i = 0; i < this.activity.members.size(); i++) {
                ((TribeMember) this.activity.members.get(i)).setBool(true);
                // Role "1" members are reset right after being set, as in
                // MemberCheckClickListener, so a bulk delete never includes them.
                if (((TribeMember) this.activity.members.get(i)).getMemberRole().trim().equals("1")) {
                    ((TribeMember) this.activity.members.get(i)).setBool(false);
                }
            }
        } else {
            this.activity.allSelected = true;
            this.activity.selectButton.setText("全选");
            for (int i = 0; i < this.activity.members.size(); i++) {
                ((TribeMember) this.activity.members.get(i)).setBool(false);
            }
        }
        // The adapter exists only after the first load message, so a click before that updates the
        // model alone.
        if (this.activity.memberAdapter != null) {
            this.activity.memberAdapter.notifyDataSetChanged();
        }
    }

    final TribeMembersActivity activity;
}
