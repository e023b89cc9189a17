/*
 * Shows a grid of face icons, one per drawable resource id in the given list, reusing each cell's
 * image view through a FaceViewHolder kept as the view tag.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnetix.pocketlife.R;

import java.util.ArrayList;

public final class FaceGridAdapter extends BaseAdapter {
	ArrayList<Integer> faceIds = null;
	Context context = null;

	public FaceGridAdapter(Context context, ArrayList<Integer> faceIds) {
		this.context = context;
		this.faceIds = faceIds;
	}

	@Override
	public final int getCount() {
		return faceIds.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the resource id itself as an Integer.
		return faceIds.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FaceViewHolder holder ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sms_face_item, null);
			holder = new FaceViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.face_ItemImage);
			convertView.setTag(holder);
		} else {
			holder = (FaceViewHolder )convertView.getTag();
		}
		
		// Each entry must be a valid drawable resource id, or setImageResource cannot show it.
		holder.image.setImageResource(faceIds.get(position));

		return convertView;
	}
}
