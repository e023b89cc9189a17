/*
 * Binds the activity's shareItems, a list of string maps, to rows inflated from
 * one_key_share_listitem. getView reuses a recycled row through the ShareItemHolder stored in its
 * tag. It refills the row only when the tid remembered on its image view differs from the item's
 * tid.
 */
package com.ixnetix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;

import java.util.Map;

/**
 * 分享列表数据适配器
 * 
 */
final class ShareListAdapter extends BaseAdapter {
    final OneKeyShareActivity activity;

    ShareListAdapter(OneKeyShareActivity activity) {
		this.activity = activity;
	}

	@Override
    public final int getCount() {
        return this.activity.shareItems.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.activity.shareItems.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The position doubles as the id, so an id names the same item only while the list order
        // stays the same.
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        ShareItemHolder holder;
        View itemLayout;
        // A new row is inflated and its views are looked up once. The holder is then kept in the
        // row's tag for later reuse.
        if (convertView == null) {
            holder = new ShareItemHolder(this.activity);
            itemLayout = this.activity.getLayoutInflater().inflate(
                    R.layout.one_key_share_listitem, null);

            holder.imageView = (ImageView)itemLayout.findViewById(R.id.one_key_share_listitem_imgVideo);
            holder.titleView =(TextView)itemLayout.findViewById(R.id.one_key_share_listitem_txtTribeName);
            holder.typeView =(TextView)itemLayout.findViewById(R.id.one_key_share_listitem_txtTribeType);
            holder.descriptionView =(TextView)itemLayout.findViewById(R.id.one_key_share_listitem_txtDescript);
            holder.detailImageView = (ImageView)itemLayout.findViewById(R.id.one_key_share_listitem_imgDetail);

            itemLayout.setTag(holder);
        } else {
            itemLayout = convertView;
            holder = (ShareItemHolder)itemLayout.getTag();
        }
        Map<String, String> item = this.activity.shareItems.get(position);

        // The image view's tag holds the tid last bound to it. For example, a recycled row still
        // tagged "7" that is asked to show an item with tid "7" is returned as is, with no image
        // load or text update.
        Object imgTag = holder.imageView.getTag();
        // Every item needs a non-null tid, because equals is called on it.
        String newTag = (String)item.get("tid");
        if (!newTag.equals(imgTag)) {
            holder.imageView.setTag(item.get("tid"));
            // The image comes from the item's videoimg value and is loaded through the activity's
            // avatarLoader.
            this.activity.avatarLoader.display((String) item.get("videoimg"), holder.imageView);
            holder.titleView.setText((CharSequence) item.get("roomName"));
            holder.typeView.setText("[" + (String) item.get("cname") + "]");
            holder.descriptionView.setText((CharSequence) item.get("description"));
        }
        
        return itemLayout;
    }

}
