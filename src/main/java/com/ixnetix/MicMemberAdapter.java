/*
 * List adapter over the activity's micMembers, read on every call, so changes to that list show
 * after notifyDataSetChanged; each row shows a member's nick, with a live suffix when its state is
 * "live".
 */
package com.ixnetix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeMember;

final class MicMemberAdapter extends BaseAdapter {
    final TribeExpMicMembersActivity activity;

    MicMemberAdapter(TribeExpMicMembersActivity activity) {
        this.activity = activity;
    }

    private TribeMember getMember(int index) {
        return activity.micMembers.get(index);
    }

    @Override
    public int getCount() {
        return activity.micMembers.size();
    }

    @Override
    public Object getItem(int index) {
        return getMember(index);
    }

    @Override
    public long getItemId(int index) {
        // Ids are positions, so the same id can refer to different members after the list changes.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.tribe_qiangmailist, null);
        TextView nickView = (TextView) itemView.findViewById(R.id.web_qmlisttxt);
        TribeMember member = getMember(index);
        nickView.setText(member.getMemberNick());
        if ("live".equals(member.getLiveState())) {
            nickView.append(" | 正在直播");
        }
        return itemView;
    }
}
