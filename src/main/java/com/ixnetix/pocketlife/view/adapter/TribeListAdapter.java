/*
 * Shows a list of tribes, one TribeInfo per tribe_list_item2 row, with rows recycled through a
 * TribeListViewHolder stored as the view's tag. For each row it loads the face image through
 * ImageLoader2 and sets the name, member count and type-prefixed description. It shows either a
 * red [Host] label or a hot marker, depending on whether the signed-in user from AppConfig created
 * the tribe.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.utils.ImageLoader2;

import java.util.List;

/**
 * 部落Adapter
 *
 */
public final class TribeListAdapter extends BaseAdapter {
	// 部落列表
	private List<TribeInfo> tribes;
	private LayoutInflater inflater;
	private ImageLoader2 imageLoader;
	
	public TribeListAdapter(Context context, List<TribeInfo> tribes) {
		this.tribes = tribes;
		imageLoader = new ImageLoader2(context);
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 返回列表数量
	 */
	@Override
	public int getCount() {
		// A null list counts as empty.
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
	 * 构建ListView列表项目
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TribeListViewHolder holder = null;
		
		if (convertView == null) {
			holder = new TribeListViewHolder(this);
			convertView = inflater.inflate(R.layout.tribe_list_item2, null);
			holder.about = (TextView) convertView
					.findViewById(R.id.tribe_list_item2_about);
			holder.face = (ImageView) convertView
					.findViewById(R.id.tribe_list_item2_face);
			holder.hotImage = (ImageView) convertView
					.findViewById(R.id.tribe_list_item2_hot);
			holder.name = (TextView) convertView
					.findViewById(R.id.tribe_list_item2_name);
			holder.id = (TextView) convertView
					.findViewById(R.id.tribe_list_item2_id);
			holder.memberCount = (TextView) convertView
					.findViewById(R.id.tribe_list_item2_member_count);
			convertView.setTag(holder);
		} else {
			holder = (TribeListViewHolder) convertView.getTag();
		}
		
		TribeInfo tribe = tribes.get(position);
		
		imageLoader.display(tribe.getFace(), holder.face);
		holder.name.setText(tribe.getTribeName());
		// The hot marker is hidden first so a reused row does not keep it; only the non-host
		// branch can show it again.
		holder.hotImage.setVisibility(View.GONE);
		// The creator of the tribe sees the [Host] label and never the hot marker, whatever the
		// member count.
		if(AppConfig.getUserInfo().getUSERNAME().equals(tribe.getCreateUser())) {
			holder.id.setText(Html.fromHtml("<font color='#ff0000'>[Host]</font>"));
			holder.id.setVisibility(View.VISIBLE);
		} else {
			holder.id.setVisibility(View.GONE);
			// Other users see the hot marker once the join count, stored as a string, reaches 30.
			// A count of "29" leaves it hidden, and a non-numeric count throws
			// NumberFormatException out of getView.
			if(Integer.parseInt(tribe.getJionUserCount()) >= 30) {
				holder.hotImage.setVisibility(View.VISIBLE);
			}
		}
		
		Spanned sp;
		sp = Html.fromHtml("<font color='#3C568F'>有</font>" +
				"<font color='#ff0000'>" + tribe.getJionUserCount() + "</font>" +
				"<font color='#3C568F'>原住民</font>");
		holder.memberCount.setText(sp);
		
		// The description gets the type name in square brackets as a prefix: type Sports with text
		// Hi gives "[Sports]Hi".
		holder.about.setText("[" + tribe.getTribeType().getTypeName() + "]" + tribe.getDescription());
		
		return convertView;
	}
}
