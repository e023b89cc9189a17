/*
 * Opens the profile screen of a tapped member, skipping the signed-in user's own row.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeMember;

final class MemberItemClickListener implements AdapterView.OnItemClickListener {
    MemberItemClickListener(TribeExpMembersActivity tribeexpmembersactivity)
    {
        activity = tribeexpmembersactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        try
        {
            // The row id, not the position, indexes members. The members adapter returns the
            // position as the id, so the two agree for its rows. Any failure here, such as an
            // index out of range, is caught and only printed.
            TribeMember tribemember = (TribeMember)activity.members.get((int)l);
            if(AppConfig.getUserInfo().getUSERNAME().equals(tribemember.getMemberName()))
                return;
            Intent intent = new Intent();
            // The profile screen receives the member id as "buddyid" and the member name as
            // "buddyname".
            intent.putExtra("buddyid", tribemember.getMemberId());
            intent.putExtra("buddyname", tribemember.getMemberName());
            intent.setClass(activity, ShareBlogUserInfoActivity.class);
            activity.startActivity(intent);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    final TribeExpMembersActivity activity;
}
