/*
 * Binds the activity's members list to member-screen rows and reuses row views through
 * MemberViewHolder. Each row shows the avatar, the sex and status icons, the nickname, the
 * signature, and either a detail icon or a selection checkbox, depending on deleteFlag. Checkbox
 * clicks go to MemberCheckClickListener, which edits the selection flag that DeleteMembersThread
 * reads.
 */
package com.ixnetix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.utils.ImageLoader2;

final class TribeMemberAdapter extends BaseAdapter {
    TribeMemberAdapter(TribeMembersHandler parent) {
        this.handler = parent;
        // Each adapter gets one image loader, and TribeMembersHandler builds a new adapter on
        // every load.
        this.imageLoader = new ImageLoader2(this.handler.activity);
    }

    @Override
    public final int getCount() {
        return this.handler.activity.members.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.handler.activity.members.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids equal positions, which MemberItemClickListener2 uses as the index into members.
        return (long) i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        System.out.println("得到adapter的position：" + position);
        TribeMember member = (TribeMember) this.handler.activity.members.get(position);
        MemberViewHolder holder = new MemberViewHolder(this);
        View v;
        if (convertView == null) {
            v = LayoutInflater.from(this.handler.activity).inflate(R.layout.tribe_xianchanglist, null);
            holder.avatarView = (ImageView) v.findViewById(R.id.wbl_xcmlistimg);
            holder.sexView = (ImageView) v.findViewById(R.id.tribe_xianchanglist_sex);
            holder.nameView = (TextView) v.findViewById(R.id.wbl_xclistname);
            holder.signatureView = (TextView) v.findViewById(R.id.wbl_xcmlistqm);
            holder.detailView = (ImageView) v.findViewById(R.id.tribe_xiangchanglist_detail);
            holder.statusView = (ImageView) v.findViewById(R.id.wbl_xcmlistzhuangtai);
            holder.detailView2 = (ImageView) v.findViewById(R.id.tribe_xiangchanglist_detail);
            holder.checkBox = (CheckBox) v.findViewById(R.id.tribe_member_checkBox);
            v.setTag(holder);
            convertView = v;
        } else {
            // On reuse, the holder from the tag replaces the one just created, so views are looked
            // up only once per inflated row.
            holder = (MemberViewHolder) convertView.getTag();
        }
        this.imageLoader.display(member.getFace(), holder.avatarView);
        // A sex value of "1" picks n29; any other value, including null, picks n30.
        if ("1".equals(member.getMemberSex())) {
            holder.sexView.setImageResource(R.drawable.n29);
        } else {
            holder.sexView.setImageResource(R.drawable.n30);
        }
        // Members in selectedNames get n77 and the rest get n78; MembersLoadThread2 also moves
        // these members to the front.
        if (this.handler.activity.selectedNames.contains(member.getMemberName())) {
            holder.statusView.setImageResource(R.drawable.n77);
        } else {
            holder.statusView.setImageResource(R.drawable.n78);
        }
        String userName = AppConfig.getUserInfo().getUSERNAME();
        // Hides the detail icon on the user's own row, because MemberItemClickListener2 opens no
        // profile for it.
        if (userName.equals(member.getMemberName())) {
            holder.detailView.setVisibility(View.INVISIBLE);
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(member.getMemberNick());
        holder.signatureView.setText(member.getMemberAbout());
        // In delete mode the checkbox is VISIBLE (0) and detailView2 is GONE (8). Outside delete
        // mode the checkbox is GONE and detailView2 keeps the own-row visibility above.
        if (this.handler.activity.deleteFlag) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // detailView2 and detailView share one view id, so this GONE overrides the own-row
            // setting above.
            holder.detailView2.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.detailView2.setVisibility(userName.equals(member.getMemberName()) ? 4 : 0);
        }
        // Every bind sets the checked state explicitly, so a reused view never shows the previous
        // member's check.
        if (member.getBool()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // A fresh listener on each bind ties the box to the member now shown, not to the one a
        // recycled view held before.
        holder.checkBox.setOnClickListener(new MemberCheckClickListener(this, position, member));
        return convertView;
    }

    final TribeMembersHandler handler;
    ImageLoader2 imageLoader;
}
