/*
 * Binds RoomInfo items to phonefreelist rows of a friend list and reuses rows through
 * FriendViewHolder. RoomInfo fields carry friend data: getCreateTime is the value shown as the
 * phone and the key for the invite state, getOwnerId is a call-type code, and getBanner is the
 * avatar key. Invite states are read from the friend service once, in the constructor, and
 * updateStatus is the only way to change them afterwards.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.utils.ImageLoader2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FriendListAdapter2 extends BaseAdapter 
{
	private Context context;
	
	private List<RoomInfo> items; 
	
	//好友邀请状态
	private Map<String, Integer> inviteStatus;
	
	//图片加载类
	private ImageLoader2 imageLoader;
	
	public FriendListAdapter2(Context context, 
							List<RoomInfo> list
							) {
		this.context = context;
		this.items = list;
		
		/*初始化好友邀请状态*/
		try {
			// If the service throws, an empty map is used instead, so every row shows the n78
			// icon.
			inviteStatus = AppApplication.getInstance().getFriendService().getInviteStates();
		} catch(Exception e) {
			inviteStatus = new HashMap<String, Integer>();
		}
		
		//图片加载类
		imageLoader = new ImageLoader2(context);
	}
	
	/**
	 * Changes only phones that are already in the map; an unknown phone is ignored, yet the list
	 * is redrawn on every call.
	 */
	public final void updateStatus(String phone, int type) {
		if(inviteStatus.containsKey(phone)) {
			inviteStatus.put(phone, type);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RoomInfo ui = items.get(position);
		
		//构造基本视图
		FriendViewHolder holder;
		if(convertView == null) {
			//加载布局
			convertView = LayoutInflater.from(context).inflate(R.layout.phonefreelist, null);
			holder = new FriendViewHolder(this);
			holder.avatarImage = (ImageView)convertView.findViewById(R.id.phonefree_userimg);
			holder.statusImage = (ImageView)convertView.findViewById(R.id.phonefree_zhuangtai);
			holder.nameText = (TextView)convertView.findViewById(R.id.phonefree_txname);
			holder.phoneText = (TextView)convertView.findViewById(R.id.phonefree_txno);
			holder.callImage = (ImageView)convertView.findViewById(R.id.phonefree_dianhua);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder)convertView.getTag();
		}
		
		/*加载好友邀请状态*/
		if(inviteStatus == null || !inviteStatus.containsKey(ui.getCreateTime())) {
			holder.statusImage.setImageResource(R.drawable.n78);
		} else {
			holder.statusImage.setVisibility(View.VISIBLE);
			if(inviteStatus.get(ui.getCreateTime()) == 1) {
				holder.statusImage.setImageResource(R.drawable.n77);
			} else {
				holder.statusImage.setImageResource(R.drawable.n78);
			}
		}
		
		//绑定数据
		holder.callImage.setImageBitmap(null);
		// The call icon is cleared and hidden first so a recycled row never keeps an earlier
		// item's icon; codes 1 and 2 then show n29 or n30, and a null or any other code leaves it
		// hidden.
		holder.callImage.setVisibility(View.INVISIBLE);
		if(ui.getOwnerId() != null) 
		{
			if(ui.getOwnerId().equals("1")) 
			{
				holder.callImage.setVisibility(View.VISIBLE);
				holder.callImage.setImageResource(R.drawable.n29);
			} 
			else if(ui.getOwnerId().equals("2")) 
			{
				holder.callImage.setVisibility(View.VISIBLE);
				holder.callImage.setImageResource(R.drawable.n30);
			} 
			else 
			{
				holder.callImage.setImageBitmap(null);
				holder.callImage.setVisibility(View.INVISIBLE);
			}
		}
		
		//绑定头像
		if(ui.getBanner() != null && !"".equals(ui.getBanner()))
		{
			// Non-empty banner values are loaded by the image loader; null or empty ones get the
			// default avatar below.
			imageLoader.display(ui.getBanner(), holder.avatarImage);
		} 
		else 
		{
			holder.avatarImage.setImageResource(R.drawable.default_header);
		}
		
		// The name falls back to the creator value only when the display name is null; an empty
		// display name is shown as it is.
		holder.nameText.setText(ui.getDisplayName() == null ? ui.getCreator() : ui.getDisplayName());
		holder.phoneText.setText(ui.getCreateTime());
		
		// Each bind attaches a new no-op listener, which replaces the one set when this row was
		// last bound.
		holder.avatarImage.setOnClickListener(new FriendAvatarClickListener(this));
		return convertView;
	}

}
