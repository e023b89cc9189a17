/*
 * Lists the invite activity's friends as rows with a face image, a name, a text line and an invite
 * button. It keeps no list of its own and reads the activity's friends on every call. Rows are
 * recycled through a TribeInviteViewHolder stored as the view tag, and each row's button gets a
 * TribeInviteClickListener bound to that row's friend. Once a friend's logo is "invited", the
 * button shows the sent label and is disabled.
 */
package com.ixnetix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.RoomInfo;

final class TribeInviteAdapter extends BaseAdapter {
	
	final TribeInviteActivity activity;
	
	TribeInviteAdapter(TribeInviteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return this.activity.friends.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.activity.friends.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		TribeInviteViewHolder holder;
		
		// A row is inflated only when no recycled view is offered. The holder caches the four
		// child views so later binds skip findViewById.
		if (convertView == null) {
			holder = new TribeInviteViewHolder(this.activity, (byte) 0);
			convertView = this.activity.getLayoutInflater().inflate(R.layout.share_mytribe_item, null);
			holder.face = (ImageView)convertView.findViewById(R.id.tribe_list_item2_face);
			holder.name = (TextView)convertView.findViewById(R.id.tribe_list_item2_name);
			holder.about = (TextView)convertView.findViewById(R.id.tribe_list_item2_about);
			holder.checkButton = (TextView)convertView.findViewById(R.id.tribe_check);
			convertView.setTag(holder);
		} else {
			holder = (TribeInviteViewHolder)convertView.getTag();
		}

		final RoomInfo friend = (RoomInfo)this.activity.friends.get(position);

		// The face tag keeps the phone of the friend last bound to this row. The row is rebuilt,
		// including a new image load and listener, only when the phone differs. A null tag
		// compares as "null".
		if (!friend.getCreateTime().equals("" + holder.face.getTag())) {
			holder.face.setTag(friend.getCreateTime());
			this.activity.imageLoader.display(friend.getBanner(), holder.face);
			holder.name.setText(friend.getCreator());
			holder.about.setText(friend.getCreateTime());
			holder.checkButton.setText("邀  请");
			holder.checkButton.setOnClickListener(new TribeInviteClickListener(this, friend));
		}

		// This check runs on every bind, not only on rebuilds, because the logo can change while
		// the phone stays the same. For example, after friend "A" is invited the tag still
		// matches, so only this step switches the button to "已发送" and disables it.
		if ("invited".equals(friend.getLogo())) {
			holder.checkButton.setText("已发送");
			holder.checkButton.setEnabled(false);
		} else {
			// Re-enables a recycled button that was disabled while bound to an invited friend.
			holder.checkButton.setEnabled(true);
		}

		return convertView;
	}
}
