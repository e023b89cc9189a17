/*
 * Builds one row per blog comment, showing nickname, avatar, relative time, emoticon-parsed text
 * and an optional photo. Each call inflates a fresh view and ignores convertView, so no row state
 * carries over between positions.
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
import com.ixnetix.pocketlife.model.BlogDiscussDetail;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.ixnetix.pocketlife.utils.SmileyParser2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class DiscussAdapter extends BaseAdapter {
	private Context context;
	private List<BlogDiscussDetail> discussions;
	private ImageLoader2 imageLoader;
	private SimpleDateFormat dateFormat;
	private SmileyParser2 formatter;

	public DiscussAdapter(Context context,
			List<BlogDiscussDetail> discussions) {
		super();
		this.context = context;
		// Dates are parsed in the pattern yyyy-MM-dd HH:mm, e.g. "2020-01-02 08:30"; text that
		// fails to parse is shown unchanged.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		this.discussions = discussions;
		this.formatter = new SmileyParser2(this.context);
		this.imageLoader = new ImageLoader2(this.context);
	}

	@Override
	public final int getCount() {
		return discussions.size();
	}

	@Override
	public final Object getItem(int position) {
		return discussions.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BlogDiscussDetail detail = discussions.get(position);
		View view = LayoutInflater.from(context).inflate(
				R.layout.share_discuss_item, null);
		TextView nameView = (TextView) view
				.findViewById(R.id.tv_discuss_name);
		TextView timeView = (TextView) view
				.findViewById(R.id.tv_discuss_time);
		TextView contentView = (TextView) view
				.findViewById(R.id.tv_discuss_content);
		// 设置昵称
		nameView.setText(detail.getNickname());
		// 设置头像
		ImageView headView = (ImageView) view
				.findViewById(R.id.img_discuss_head);
		// An empty or null face value falls back to drawable n26.
		if (detail.getFace() != null && !"".equals(detail.getFace())) {
			imageLoader.display(detail.getFace(), headView);
		} else {
			headView.setImageResource(R.drawable.n26);
		}
		// 设置时间
		try {
			Date date = this.dateFormat.parse(detail.getDateline());
			timeView.setText(DateUtils.getRelativeTimeSpanString(
					context, date.getTime()));
		} catch (ParseException e) {
			timeView.setText(detail.getDateline());
		}
		// 设置正文
		contentView.setText(formatter.parseEmoticons(null, detail.getContent()));
		// 设置图片
		final ImageView photoView = (ImageView) view
				.findViewById(R.id.image);
		// The photo view is hidden when there is no photo value, so it takes no space.
		if (detail.getPhoto() != null && !"".equals(detail.getPhoto())) {
			photoView.setVisibility(View.VISIBLE);
			imageLoader.display(detail.getPhoto(), photoView);
		} else {
			photoView.setVisibility(View.GONE);
		}
		return view;
	}
}
