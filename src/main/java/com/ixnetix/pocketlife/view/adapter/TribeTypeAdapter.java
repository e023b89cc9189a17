/*
 * Shows tribe types in a grid built from the tribe_index_item cell layout. Each cell holds a type
 * name, an icon loaded through ImageLoader2 from the type's icon address, and the number of tribes
 * of that type. Cells are recycled through a TribeTypeViewHolder stored as the view's tag, so the
 * three child views are looked up once per inflated cell.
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
import com.ixnetix.pocketlife.model.TribeType;
import com.ixnetix.pocketlife.utils.ImageLoader2;

import java.util.List;

/**
 * 部落类型Adapter
 *
 */
public final class TribeTypeAdapter extends BaseAdapter {
	// 部落类型列表
	private List<TribeType> types;
	private LayoutInflater inflater;
	private ImageLoader2 imageLoader;

	public TribeTypeAdapter(Context context, List<TribeType> types) {
		this.types = types;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader2(context);
	}

	/**
	 * 返回列表数量
	 */
	@Override
	public int getCount() {
		// A null list counts as empty.
		return types != null ? types.size() : 0;
	}

	/**
	 * 获取列表项目
	 */
	@Override
	public Object getItem(int position) {
		return types.get(position);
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
		TribeTypeViewHolder holder = null;

		// Child lookups happen only when a new cell is inflated; a recycled cell brings its holder
		// in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tribe_index_item, null);

			holder = new TribeTypeViewHolder(this);
			holder.text = (TextView) convertView.findViewById(R.id.wbl_gridview_textView_ItemText);
			holder.image = (ImageView) convertView.findViewById(R.id.wbl_gridview_imageView_ItemImage);
			holder.count = (TextView) convertView.findViewById(R.id.wbl_gridview_textView_num);
			convertView.setTag(holder);
		} else {
			holder = (TribeTypeViewHolder) convertView.getTag();
		}

		holder.text.setText(types.get(position).getTypeName());
		imageLoader.display(types.get(position).getTypeIconUrl(), holder.image);
		holder.count.setText(types.get(position).getTribeCount());
		return convertView;
	}
}
