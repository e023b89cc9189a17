/*
 * Fills a two-column grid of tribe tiles for an Activity. Each layout_zone_item tile shows the
 * tribe name, face image, join count over maximum and a hot marker. The constructor sizes the
 * square tiles once from the display width, and getView applies those shared layout params and
 * padding to each tile. The tribe list starts empty and setTribes replaces it; tiles are recycled
 * through a ZoneViewHolder kept as the view's tag.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 部落Adapter
 *
 */
public final class ZoneGridAdapter extends BaseAdapter {
	// 部落列表
	private List<TribeInfo> tribes = new ArrayList<TribeInfo>();
	private LayoutInflater inflater;
	private ImageLoader2 imageLoader;
	private AbsListView.LayoutParams itemParams;
	private Activity activity;

	private Display display;
	/**
	 * The constructor divides the display width by this column count to size the tiles.
	 */
	int columns = 2;

	public ZoneGridAdapter(Activity activity) {
		this.activity = activity;
		display = this.activity.getWindowManager().getDefaultDisplay();
		inflater = this.activity.getLayoutInflater();
		// Tile side is display width over columns minus 15 pixels. A 480-pixel-wide display gives
		// 480 / 2 - 15 = 225, so tiles are 225 by 225, fixed at construction.
		int height = display.getWidth() / columns - 15;
		itemParams = new AbsListView.LayoutParams(height, height);
		imageLoader = new ImageLoader2(activity);
	}

	/**
	 * 设置新的部落列表
	 * 
	 * @param tribes
	 */
	public void setTribes(List<TribeInfo> tribes) {
		// Replaces the list without notifying observers, so the grid redraws only after
		// notifyDataSetChanged; a null list counts as empty.
		this.tribes = tribes;
	}

	/**
	 * 返回列表数量
	 */
	@Override
	public int getCount() {
		return tribes == null ? 0 : tribes.size();
	}

	/**
	 * 获取列表项目
	 */
	@Override
	public Object getItem(int position) {
		return tribes.get(position);
	}

	/**
	 * 获取列表项目Id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 构建列表项目
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZoneViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_zone_item, null);
			holder = new ZoneViewHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.zoneItemName);
			holder.people = (TextView) convertView.findViewById(R.id.zoneItemPeople);
			holder.image = (ImageView) convertView.findViewById(R.id.zoneItemImage);
			holder.hotImage = (ImageView) convertView.findViewById(R.id.zoneItemImage_hot);
			convertView.setTag(holder);
		} else {
			holder = (ZoneViewHolder) convertView.getTag();
		}

		TribeInfo tribe = tribes.get(position);
		holder.name.setText(tribe.getTribeName());
		imageLoader.display(tribe.getFace(), holder.image);
		// The hot marker shows only for tribes the current user did not create that have at least
		// 30 joined users. For the creator, && skips parsing the count.
		if(!AppConfig.getUserInfo().getUSERNAME().equals(tribe.getCreateUser()) && Integer.parseInt(tribe.getJionUserCount()) >= 30) {
			holder.hotImage.setVisibility(View.VISIBLE);
		} else {
			holder.hotImage.setVisibility(View.GONE);
		}
		holder.people.setText(tribe.getJionUserCount() + "/" + tribe.getMaxUserCount());
		convertView.setLayoutParams(itemParams);
		convertView.setPadding(10, 10, 0, 0);
		return convertView;
	}
}
