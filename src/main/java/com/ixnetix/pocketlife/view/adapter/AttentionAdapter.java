/*
 * Fills a list of user rows from FeedItem objects, reusing each row's child views through an
 * AttentionHolder stored in the row's tag. Each row shows a name, remark, age, avatar, gender icon
 * and a follow button, with fallbacks for empty fields. The type string given at construction
 * switches the button between a fixed cancel state ("attention") and a follow/cancel state taken
 * from the item's title. A button click starts a FollowTask that is handed the
 * AttentionMessageHandler created here, which edits items and redraws; an avatar click opens the
 * user's profile.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.utils.ImageLoader2;

import java.util.List;

public final class AttentionAdapter extends BaseAdapter {
    /**
     * The click listeners and the message handler in this package read context, items, handler and
     * type directly.
     */
    Context context;
    List<FeedItem> items;
    Handler handler;
    String type;
    private ImageLoader2 imageLoader;

    public AttentionAdapter(Context context, List<FeedItem> items, String type) {
        // Handler() binds to the looper of the thread running this constructor, so messages sent
        // to it are handled on that thread.
        this.handler = new AttentionMessageHandler(this);
        this.items = items;
        this.context = context;
        this.type = type;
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
        AttentionHolder holder;
        FeedItem item;
        if (convertView == null) {
            holder = new AttentionHolder(this);
            // Inflated with a null parent, so the layout root's layout parameters are not taken
            // from the list.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.share_attention_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.share_attention_item_name);
            holder.remarkText = (TextView) convertView.findViewById(R.id.share_attention_item_remark);
            holder.ageText = (TextView) convertView.findViewById(R.id.share_attention_item_age);
            holder.headImage = (ImageView) convertView.findViewById(R.id.share_attention_item_head);
            holder.sexImage = (ImageView) convertView.findViewById(R.id.share_attention_item_sex);
            holder.moreButton = (TextView) convertView.findViewById(R.id.share_attention_item_more);
            convertView.setTag(holder);
        } else {
            holder = (AttentionHolder) convertView.getTag();
        }
        item = this.items.get(position);
        // The name falls back to imageUrl when time is empty; the avatar click handler sends the
        // same imageUrl as the user's name.
        if (item.getTime() == null || "".equals(item.getTime())) {
            holder.nameText.setText(item.getImageUrl());
        } else {
            holder.nameText.setText(item.getTime());
        }
        if (item.getAuthor() == null || "".equals(item.getAuthor())) {
            holder.headImage.setImageResource(R.drawable.n26);
        } else {
            this.imageLoader.display(item.getAuthor(), holder.headImage);
        }
        holder.headImage.setOnClickListener(new ShareUserClickListener(this, item));
        // Besides null and empty, the literal text "null" also counts as no remark and shows the
        // fixed default text.
        if (item.getLocation() == null || "".equals(item.getLocation()) || "null".equals(item.getLocation())) {
            holder.remarkText.setText("掌上E族视频分享很给力!");
        } else {
            holder.remarkText.setText(item.getLocation());
        }
        // type holds the gender: "2" shows n30, anything else n29.
        int imageResource = "2".equals(item.getType()) ? R.drawable.n30 : R.drawable.n29;
        holder.sexImage.setImageResource(imageResource);
        // An age of null, empty or "0" hides the age view, and any other value shows it;
        // visibility is set both ways because a recycled row keeps the previous row's state.
        if (item.getCreateTime() == null || item.getCreateTime().equals("") || "0".equals(item.getCreateTime())) {
            holder.ageText.setVisibility(View.GONE);
        } else {
            holder.ageText.setVisibility(View.VISIBLE);
            holder.ageText.setText(item.getCreateTime());
        }
        // Outside "attention" mode, the title holds the follow state: "0" shows the follow label
        // with btn_attention_selector, and any other non-empty value shows the cancel label with
        // btn_attention_selector2. Here -1 is opaque white as an ARGB colour int. A null or empty
        // title leaves the button as it was.
        if (!this.type.equals("attention")) {
            if (item.getTitle() != null && !"".equals(item.getTitle())) {
                if (item.getTitle().equals("0")) {
                    holder.moreButton.setText("关注");
                    holder.moreButton.setTextColor(-1);
                    holder.moreButton.setBackgroundResource(R.drawable.btn_attention_selector);
                } else {
                    holder.moreButton.setText("取消");
                    holder.moreButton.setTextColor(-1);
                    holder.moreButton.setBackgroundResource(R.drawable.btn_attention_selector2);
                }
            }
        } else {
            // In "attention" mode every row shows the cancel state, whatever its title.
            holder.moreButton.setText("取消");
            holder.moreButton.setTextColor(-1);
            holder.moreButton.setBackgroundResource(R.drawable.btn_attention_selector2);
        }
        // The position goes to FollowTask as a string along with the handler, and that handler
        // reads message.what as an index into items.
        holder.moreButton.setOnClickListener(new FollowClickListener(this, item, position));
        return convertView;
    }
}
