/*
 * Row click handler for the member list that opens the clicked member's profile, passing the
 * member's id and name as "buddyid" and "buddyname"; a click on one's own row does nothing.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeMember;

final class MemberItemClickListener2 implements AdapterView.OnItemClickListener {
    MemberItemClickListener2(TribeMembersActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TribeMember member;
        try {
            // The row id, not the position, is the index; TribeMemberAdapter.getItemId returns the
            // row index, so the id matches members when that adapter supplies it.
            member = (TribeMember) this.activity.members.get((int) id);
            String userName = AppConfig.getUserInfo().getUSERNAME();
            if (!userName.equals(member.getMemberName())) {
                Intent intent = new Intent();
                intent.putExtra("buddyid", member.getMemberId());
                intent.putExtra("buddyname", member.getMemberName());
                intent.setClass(this.activity, ShareBlogUserInfoActivity.class);
                this.activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final TribeMembersActivity activity;
}
