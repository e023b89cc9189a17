/*
 * Binds RoomInfo entries to selectable contact rows, each with a checkbox, avatar and name,
 * reusing row views through a ContactHolder kept in the view tag. The checkbox mirrors isVisible.
 * The avatar loads from the banner URL or falls back to default_header. The name uses displayName,
 * or creator when displayName is null. Binding runs in two guarded stages, so a failure while
 * filling fields still returns a row.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.utils.ImageLoader2;

import java.util.List;

public final class ContactAdapter extends BaseAdapter {
    private Context context;
    private List<RoomInfo> items;
    private ImageLoader2 imageLoader;

    public ContactAdapter(Context context, List<RoomInfo> items) {
        this.context = context;
        this.items = items;
        this.imageLoader = new ImageLoader2(context);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RoomInfo item;
        ContactHolder holder;
        // If looking up the item or inflating fails, the given convertView is returned as is,
        // which is null when no recycled row was offered.
        try {
            item = this.items.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.sms_select_phonefreelist, null);
                holder = new ContactHolder(this);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.sms_select_phone_cb);
                holder.avatar = (ImageView) convertView.findViewById(R.id.sms_select_phonefree_userimg);
                holder.nameText = (TextView) convertView.findViewById(R.id.sms_select_phonefree_txname);
                convertView.setTag(holder);
            } else {
                holder = (ContactHolder) convertView.getTag();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return convertView;
        }
        try {
            // The checked state is written on every call because a recycled row still carries the
            // previous contact's state.
            if (item.isVisible()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // A banner made only of whitespace counts as empty after trim.
            if (item.getBanner() == null || item.getBanner().trim().equals("")) {
                holder.avatar.setImageResource(R.drawable.default_header);
            } else {
                this.imageLoader.display(item.getBanner(), holder.avatar);
            }
            holder.nameText.setText(item.getDisplayName() == null ? item.getCreator() : item.getDisplayName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
