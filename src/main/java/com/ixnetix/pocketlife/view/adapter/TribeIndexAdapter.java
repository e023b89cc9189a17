/*
 * Fills a grid of tribe menu entries, each cell showing a MenuItem's text and icon from
 * tribe_index_item. Cells are recycled through a TribeIndexViewHolder kept as the view's tag. An
 * item with a positive badge count gets a BadgeView attached to its icon showing that number.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.MenuItem;
import com.fenravel.BadgeView;

import java.util.List;

public final class TribeIndexAdapter extends BaseAdapter {
	private List<MenuItem> items;
	private LayoutInflater inflater;
	
	private Context context;

	public TribeIndexAdapter(Context context, List<MenuItem> list) {
		items = list;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * 返回列表数量
	 */
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}

	/**
	 * 获取列表项目
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 获取列表项目Id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TribeIndexViewHolder holder = null;
		
		// Only a newly inflated cell needs its child views looked up; a recycled cell brings its
		// holder in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tribe_index_item, null);
			
			holder = new TribeIndexViewHolder(this);
			holder.text = (TextView) convertView.findViewById(R.id.wbl_gridview_textView_ItemText);
			holder.image = (ImageView) convertView.findViewById(R.id.wbl_gridview_imageView_ItemImage);
			convertView.setTag(holder);
		} else {
			holder = (TribeIndexViewHolder) convertView.getTag();
		}
		
		holder.text.setText(items.get(position).getText());
		holder.image.setImageResource(items.get(position).getImageResId());
		// A count of zero or less adds no badge. A count of 5 shows the text "5" at text size 13
		// on the badge_ifaux background.
		if(items.get(position).getBadgeCount() > 0) {
			BadgeView badgeView = new BadgeView(context, holder.image);
			badgeView.setText(items.get(position).getBadgeCount() + "");
			badgeView.setBackgroundResource(R.drawable.badge_ifaux);
			badgeView.setTextSize(13);
			badgeView.resetMargins();
			badgeView.show();
		}
		return convertView;
	}

}
