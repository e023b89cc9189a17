/*
 * Renders SmsInfo rows in one recycled layout that holds both a left and a right bubble. getView
 * shows the right bubble for the user's own messages and the left one otherwise, then fills in the
 * avatar, forward label, text or media, and a formatted time. The own avatar comes from
 * AppConfig's user and the friend's from the hosting activity's "userImg" extra. The list is kept
 * by reference, so whoever changes it must call notifyDataSetChanged.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.ixnetix.pocketlife.utils.SmileyParser2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Chat rows: the friend's messages on the left, one's own on the right. The rows take no clicks;
 * the list's own listeners act on them.
 */
public final class ChatAdapter extends BaseAdapter {

	private final Context context;
	private final List<SmsInfo> messages;
	private final LayoutInflater inflater;
	private final ImageLoader2 imageLoader;
	private final SmileyParser2 smileyParser;
	/**
	 * One formatter is reused for every row and is used only inside getView.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public ChatAdapter(Context context, List<SmsInfo> messages) {
		this.context = context;
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageLoader2(context);
		this.smileyParser = new SmileyParser2(context);
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Every field below is set again on each call, because a recycled row may still carry
			// the other side's state.
			convertView = inflater.inflate(R.layout.sms_content_item, null);
		}
		SmsInfo sms = messages.get(position);
		boolean mine = sms.getIsIfMySms();
		convertView.findViewById(R.id.chat_item_left).setVisibility(mine ? View.GONE : View.VISIBLE);
		convertView.findViewById(R.id.chat_item_right).setVisibility(mine ? View.VISIBLE : View.GONE);

		ImageView avatar = (ImageView) convertView.findViewById(mine ? R.id.chat_item_right_avatar : R.id.chat_item_left_avatar);
		TextView label = (TextView) convertView.findViewById(mine ? R.id.chat_item_right_name : R.id.chat_item_left_name);
		TextView text = (TextView) convertView.findViewById(mine ? R.id.chat_item_right_text : R.id.chat_item_left_text);
		ImageView media = (ImageView) convertView.findViewById(mine ? R.id.chat_item_right_media : R.id.chat_item_left_media);

		// The friend's avatar needs the context to be an Activity with a "userImg" extra; any
		// other context gives null and the default header.
		String face = mine ? AppConfig.getUserInfo().getFACE()
				: context instanceof Activity ? ((Activity) context).getIntent().getStringExtra("userImg") : null;
		if (face == null || face.trim().equals("")) {
			avatar.setImageResource(R.drawable.default_header);
		} else {
			imageLoader.display(face, avatar);
		}

		// Copies of a message sent to several friends name the friend they went to.
		if (sms.isIsfsend() && sms.getFriend_address() != null) {
			label.setText("→" + sms.getFriend_address());
			label.setVisibility(View.VISIBLE);
		} else {
			label.setVisibility(View.GONE);
		}

		String content = sms.getSmsContext() == null ? "" : sms.getSmsContext();
		// The media view is made visible first and hidden only for plain text, since a recycled
		// row may have hidden it.
		media.setVisibility(View.VISIBLE);
		SType type = sms.getSmsType();
		if (type == SType.I) {
			text.setText("图片");
			// An image message whose content starts with http is loaded from that url; any other
			// content shows a placeholder icon.
			if (content.startsWith("http")) {
				imageLoader.display(content, media);
			} else {
				media.setImageResource(R.drawable.sms_chat_image);
			}
		} else if (type == SType.A) {
			// Boolean.TRUE.equals treats a null flag as not playing; a 5-second clip reads 语音 5''.
			media.setImageResource(Boolean.TRUE.equals(sms.getIfPlanAudio()) ? R.drawable.sms_chat_voice_playing : R.drawable.sms_chat_voice);
			text.setText((Boolean.TRUE.equals(sms.getIfPlanAudio()) ? "播放中 " : "语音 ") + sms.getAvLenght() + "''");
		} else if (type == SType.V) {
			media.setImageResource(R.drawable.sms_chat_video);
			text.setText("视频 " + sms.getAvLenght() + "''");
		} else if (type == SType.M) {
			media.setImageResource(R.drawable.sms_chat_file);
			text.setText("文件 " + sms.getImgSize());
		} else {
			media.setVisibility(View.GONE);
			// Plain text, and any type not listed above, has its emoticon codes turned into
			// images.
			text.setText(smileyParser.parseEmoticons(null, content));
		}

		TextView time = (TextView) convertView.findViewById(R.id.chat_item_time);
		// SmsTime is expected as milliseconds since the epoch; a value that is not numeric is
		// shown as it is.
		try {
			time.setText(timeFormat.format(new Date(Long.parseLong(sms.getSmsTime()))));
		} catch (Exception e) {
			time.setText(sms.getSmsTime());
		}
		// The failed marker shows only on own messages whose isIsok is false.
		convertView.findViewById(R.id.chat_item_right_failed).setVisibility(mine && !sms.isIsok() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
