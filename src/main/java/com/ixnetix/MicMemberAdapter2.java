/*
 * List adapter that renders the activity's micMembers as text rows, one per member in list order,
 * showing the nickname and a live marker.
 */
package com.ixnetix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeMember;

final class MicMemberAdapter2 extends BaseAdapter {
    MicMemberAdapter2(TribeMicMembersActivity parent) {
        this.activity = parent;
    }

    private TribeMember getMember(int position) {
        return (TribeMember) this.activity.micMembers.get(position);
    }

    @Override
    public final int getCount() {
        // The size is read from the live list, so notifyDataSetChanged picks up changes without a
        // new adapter.
        return this.activity.micMembers.size();
    }

    @Override
    public final Object getItem(int position) {
        return getMember(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so no text from a member shown earlier can linger
        // in it.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.tribe_qiangmailist, null);
        TextView txtv = (TextView) view.findViewById(R.id.web_qmlisttxt);
        TribeMember member = getMember(position);
        txtv.setText(member.getMemberNick());
        // The suffix is appended only when the state equals "live" exactly; a null state gives the
        // plain nickname.
        if ("live".equals(member.getLiveState())) {
            txtv.append(" | 正在直播");
        }
        return view;
    }

    final TribeMicMembersActivity activity;
}
