/*
 * Renders a live feed of TribeSummary messages, building a new row from tribe_content_live_item on
 * each getView call. Each row gets a header naming sender and recipient, a relative time, and the
 * description passed through SmileyParser2. One SmileyParser2 is created in the constructor and
 * shared by all rows. The current user's nickname from AppConfig shows in red wherever it appears
 * in the header.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeSummary;
import com.ixnetix.pocketlife.utils.SmileyParser2;

import java.util.List;

/**
 * 部落内容直播Adapter
 */
public final class TribeContentLiveAdapter extends BaseAdapter {
	private Context context;

	private SmileyParser2 textFormatter;

	private List<TribeSummary> messages;

	public TribeContentLiveAdapter(Context context, List<TribeSummary> messages) {
		this.context = context;
		this.messages = messages;
		textFormatter = new SmileyParser2(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TribeSummary item = messages.get(position);

		LinearLayout layout = new LinearLayout(context);
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater) context.getSystemService(inflater);
		li.inflate(R.layout.tribe_content_live_item, layout, true);
		TextView nameText = (TextView) layout.findViewById(R.id.tribe_content_live_name);
		// A region of "All" means the message goes to everyone, so only the sender, held in
		// category, is shown. Otherwise the header reads "sender 对 recipient 说" (sender says to
		// recipient), with the recipient taken from url.
		if("All".equals(item.getRegion())) {
			if(AppConfig.getUserInfo().getNICKNAME().equals(item.getCategory())) {
				nameText.setText(Html.fromHtml("<font color='#ff0000'>" + item.getCategory() + "</font>"));
			} else {
				nameText.setText(item.getCategory());
			}
		} else {
			// The sender is checked first, so when the user is both sender and recipient only the
			// sender name turns red.
			if(AppConfig.getUserInfo().getNICKNAME().equals(item.getCategory())) {
				nameText.setText(Html.fromHtml("<font color='#ff0000'>" + item.getCategory() + "</font> 对 " + item.getUrl() + " 说"));
			} else if(AppConfig.getUserInfo().getNICKNAME().equals(item.getUrl())) { 
				nameText.setText(Html.fromHtml(item.getCategory() + " 对 <font color='#ff0000'>" + item.getUrl() + "</font> 说"));
			} else {
				nameText.setText(item.getCategory() + " 对 " + item.getUrl() + " 说");
			}
		}
		TextView dateText = (TextView) layout.findViewById(R.id.tribe_content_live_date);
		// getLastActive is read as epoch milliseconds and shown relative to now inside round
		// brackets.
		dateText.setText("(" + DateUtils.getRelativeTimeSpanString(item.getLastActive()) + ")");
		TextView contentText = (TextView) layout.findViewById(R.id.tribe_content_live_text);
		// A space is appended before emoticon parsing; because of Java string concatenation, a
		// null description becomes the text "null ".
		contentText.setText(textFormatter.parseEmoticons(null, item.getDescription() + " "));

		return layout;
	}

}
