/*
 * Fills a grid of friend pictures from KeyValuePair items, where each item's name holds an image
 * URL or the marker "1". It inflates a new view on every call and does not reuse convertView. The
 * last cell shows n199, and so does any name equal to "1". Any other non-empty name is loaded as
 * an image, and an empty name shows default_header.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.KeyValuePair;
import com.ixnetix.pocketlife.utils.ImageLoader2;

import java.util.List;

public final class FriendGridAdapter extends BaseAdapter {
    private Context context;
    private List<KeyValuePair> items;
    private ImageLoader2 imageLoader;

    public FriendGridAdapter(Context context, List<KeyValuePair> items) {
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
        KeyValuePair item;
        View view;
        try {
            item = this.items.get(position);
            view = LayoutInflater.from(this.context).inflate(R.layout.sms_fridens_item, null);
        } catch (Exception e) {
            e.printStackTrace();
            return convertView;
        }
        try {
            FriendsHolder holder = new FriendsHolder(this);
            holder.image = (ImageView) view.findViewById(R.id.ItemImage);
            view.setTag(holder);
            System.out.println("得到图片路径：" + item.getName() + "//总条数" + getCount() + "//当前条数" + position);
            // The last position also rewrites its item's name to "1", so that item keeps showing
            // n199 even after more items are appended behind it.
            if (position == getCount() - 1) {
                this.items.get(position).setName("1");
                System.out.println("当前应该显示虚线图");
                holder.image.setImageResource(R.drawable.n199);
            } else if (item.getName() != null && !item.getName().trim().equals("")) {
                if (item.getName().equals("1")) {
                    System.out.println("当前应该显示虚线图,哈哈哈");
                    holder.image.setImageResource(R.drawable.n199);
                } else {
                    System.out.println("当前应该显示网络图片");
                    this.imageLoader.display(item.getName(), holder.image);
                }
            } else {
                System.out.println("当前应该显示默认图片");
                holder.image.setImageResource(R.drawable.default_header);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
