/*
 * Shows each TribeInfo in ShareInvateMyTribeActivity's list as a row with a face image, the tribe
 * name and a description. A null list reports zero items and null from getItem. Item ids are the
 * row positions.
 */
package com.ixnetix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeInfo;

import java.util.List;

final class ShareTribeAdapter extends BaseAdapter {
    final ShareInvateMyTribeActivity activity;
    private List<TribeInfo> tribes;

    public ShareTribeAdapter(
            ShareInvateMyTribeActivity activity, List tribes) {
        this.activity = activity;
        this.tribes = tribes;
    }

    @Override
    public final int getCount() {
        return tribes != null ? tribes.size() : 0;
    }

    @Override
    public final Object getItem(int location) {
        return tribes != null ? tribes.get(location) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        // A new share_mytribe_item row is inflated on every call instead of reusing convertView,
        // so no row carries content from an earlier position.
        convertView = LayoutInflater.from(activity).inflate(
                R.layout.share_mytribe_item, null);
        ImageView faceImageView = (ImageView) convertView
                .findViewById(R.id.tribe_list_item2_face);
        TextView nameTextView = (TextView) convertView
                .findViewById(R.id.tribe_list_item2_name);
        TextView textView = (TextView) convertView
                .findViewById(R.id.tribe_list_item2_about);

        // The list is read here without a null check. A ListView asks only for positions below
        // getCount, which is 0 for a null list.
        activity.imageLoader.loadImage(tribes
                .get(position).getFace(), faceImageView);
        nameTextView.setText(tribes.get(position).getTribeName());
        textView.setText(tribes.get(position).getDescription());
        convertView.findViewById(R.id.tribe_check);

        return convertView;
    }

}
