/*
 * Checkbox handler for one member row: each click flips the member's selection flag, which
 * DeleteMembersThread later reads.
 */
package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.model.TribeMember;

final class MemberCheckClickListener implements View.OnClickListener {
    MemberCheckClickListener(TribeMemberAdapter parent, int position, TribeMember member) {
        this.adapter = parent;
        this.position = position;
        this.member = member;
    }

    @Override
    public final void onClick(View view) {
        System.out.println("得到position：" + this.position);
        // No adapter refresh follows, so the row keeps the box's own toggled state until it is
        // bound again.
        if (this.member.getBool()) {
            this.member.setBool(false);
        } else {
            this.member.setBool(true);
        }
        // Members with role "1" can never be selected
        if (this.member.getMemberRole().trim().equals("1")) {
            this.member.setBool(false);
        }
    }

    private final int position;
    final TribeMemberAdapter adapter;
    private final TribeMember member;
}
