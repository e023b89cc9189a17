/*
 * Shows tribe announcements in a list, one recycled row per TribeAnnouncement. getView inflates
 * the row layout once and keeps its child views in an AnnouncementViewHolder stored as the row's
 * tag. It then fills the image, unread marker, tribe name, emoticon-parsed content and relative
 * release time. A single ImageLoader2 created in the constructor loads remote images for all rows.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeAnnouncement;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.ixnetix.pocketlife.utils.SmileyParser2;

import java.util.List;

/**
 * 部落通告列表Adapter
 *
 */
public final class TribeAnnouncementAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TribeAnnouncement> tribes;
	private Context context;
	private ImageLoader2 imageLoader;
	
	public TribeAnnouncementAdapter(Context context, List<TribeAnnouncement> tribes) {
		this.tribes = tribes;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader2(context);
	} 
	
	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
		return tribes != null ? tribes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return tribes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnnouncementViewHolder holder = null;
		// Only NumberFormatException is caught; it comes from parsing the release time, and by
		// then the row's other fields are already set.
		try {
			// A recycled row already carries its holder as its tag, so the findViewById lookups
			// run only for newly inflated rows.
			if (convertView != null) {
				holder = (AnnouncementViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.tribe_announcement_list, null);
				holder = new AnnouncementViewHolder(this);
				holder.image = (ImageView) convertView.findViewById(R.id.tribe_announcement_list_item_image);
				holder.name = (TextView) convertView.findViewById(R.id.tribe_announcement_list_item_name);
				holder.content = (TextView) convertView.findViewById(R.id.tribe_announcement_list_item_content);
				holder.date = (TextView) convertView.findViewById(R.id.tribe_announcement_list_item_date);
				holder.searchIcon = (ImageView) convertView.findViewById(R.id.tribe_announcement_list_search);
				convertView.setTag(holder);
			}

			// A null or blank image address falls back to the launcher icon, which also replaces
			// any image left from the row's earlier use.
			if (tribes.get(position).getReleaseImage() != null && !tribes.get(position).getReleaseImage().trim().equals("")) {
				imageLoader.display(tribes.get(position)
						.getReleaseImage(),holder.image);
			} else {
				holder.image.setImageResource(R.drawable.ic_launcher);
			}
			// The search icon shows only for unread announcements; both branches set visibility
			// because the row may be reused.
			if(tribes.get(position).isRead() == true) {
				holder.searchIcon.setVisibility(View.GONE);
			} else {
				holder.searchIcon.setVisibility(View.VISIBLE);
			}
			holder.name.setText(tribes.get(position).getTribeName());
			SmileyParser2 parser = new SmileyParser2(context);
			holder.content.setText(parser.parseEmoticons(null, tribes
							.get(position).getReleaseContent()));
			// The release time is a string of epoch milliseconds, shown relative to now inside
			// round brackets, such as "(1 hour ago)".
			holder.date.setText("(" + DateUtils.getRelativeTimeSpanString(Long.parseLong(tribes.get(position).getReleaseTime())).toString() + ")");
		} catch (NumberFormatException e) {
			e.printStackTrace();
			holder.date.setText("");
		}
		return convertView;
	}
}
