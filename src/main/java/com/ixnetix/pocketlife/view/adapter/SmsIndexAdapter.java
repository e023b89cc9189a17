/*
 * Binds FileEntry records to sms_index_item rows of a message index. FileEntry fields carry
 * message data: getName picks the avatar, getIcon is the sender text, getSize the message count,
 * getDate the message content and getTime a millisecond timestamp, while getLevel chooses between
 * status icons. getView catches only NumberFormatException, which covers a getTime value that is
 * not a number, and the content block absorbs its own errors.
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
import com.ixnetix.pocketlife.model.FileEntry;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.ixnetix.pocketlife.utils.SmileyParser2;

import java.util.List;

public final class SmsIndexAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount reports 0; it is held by reference and not copied.
	 */
	private List<FileEntry> records;
	
	private LayoutInflater inflater;
	private Context context;
	
	private ImageLoader2 imageLoader;
	
	/* 构造器*/
	public SmsIndexAdapter(Context context, List<FileEntry> dataList) {
		
		this.records = dataList;
		
		this.context = context;
	    this.inflater = LayoutInflater.from(context);
	    //图片加载初始化
	    imageLoader = new ImageLoader2(context);
	}
	
	/**
	 * Gives the platform's relative time string when DateUtils.isToday or either DateHelper check
	 * accepts the time, and date plus time otherwise; any exception yields an empty string.
	 */
	private String formatTime(long l) {
		String d = "";
		try {
			if(DateUtils.isToday(l)) {
				d = DateUtils.getRelativeTimeSpanString(l).toString();
			} else if(DateHelper.isYesterday(l)) {
				d = DateUtils.getRelativeTimeSpanString(l).toString();
			} else if(DateHelper.isThisWeek(l)) {
				d = DateUtils.getRelativeTimeSpanString(l).toString();
			} else {
				d = DateUtils.formatDateTime(context, l, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
			}	
		} catch(Exception e) {
			
		}
		return d;
	}
	
	@Override
	public final int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		//在view 视图中ｌａｙｏｕｔ文件里面取文件
		try {
			SmsIndexViewHolder hold;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sms_index_item, null);
				
				hold = new SmsIndexViewHolder(this);
				
				//图片
				hold.avatarImage = (ImageView) convertView.findViewById(R.id.sms_index_list_item_image);
				//发送人
				hold.nameText = (TextView) convertView.findViewById(R.id.sms_index_list_item_name);
				//列表头的数量
				hold.countText = (TextView) convertView.findViewById(R.id.sms_index_list_item_date);
				//消息内容
				hold.contentText = (TextView) convertView.findViewById(R.id.sms_index_list_item_content);
				//时间
				hold.timeText = (TextView) convertView.findViewById(R.id.sms_index_list_item_time);
				//状态标志
				hold.statusImage = (ImageView) convertView.findViewById(R.id.sms_index_list_itme_struts);
				
				convertView.setTag(hold);
			} else {
				//如果当前视图已经存在，获取视图的ＨＯＬＤ对象
				hold = (SmsIndexViewHolder)convertView.getTag();
			}
			
			// A level above 0 selects n150 and any other level n148; the media branch below may
			// swap these for n149 or n147.
			if(records.get(position).getLevel() > 0) {
				hold.statusImage.setImageResource(R.drawable.n150);
			} else {
				hold.statusImage.setImageResource(R.drawable.n148);
			}
			
			// Null, blank or "2" names get the default avatar and "1" gets n224; any other name
			// goes to the image loader untrimmed, although the checks compare the trimmed value.
			if(records.get(position).getName() == null || records.get(position).getName().trim().equals("") 
					|| records.get(position).getName().trim().equals("2")) {
				//设置默认头像 如果头像名称是空或者为2
				hold.avatarImage.setImageResource(R.drawable.default_header);
			} else if(records.get(position).getName().trim().equals("1")) {
				hold.avatarImage.setImageResource(R.drawable.n224);
			} else {
				//加载头像
				imageLoader.display(records.get(position).getName(), hold.avatarImage);
			}
			
			//发送人
			hold.nameText.setText(records.get(position).getIcon());
			
			//消息数量
			if (records.get(position).getIcon().trim().endsWith(";")) {
				// Sender text ending in ';' multiplies the count by its number of parts; for
				// example "a;b;" with size 3 splits into 2 parts, because split drops the trailing
				// empty part, and shows (6).
				int level = records.get(position).getIcon().trim().split(";").length;
				hold.countText.setText("(" + records.get(position).getSize() * level + ")");
			} else {
				hold.countText.setText("(" + records.get(position).getSize() + ")");
			}
			
			//消息内容
			System.out.println(records.get(position).getDate());
			
			try {
				// Content is first set with its emoticons parsed; text starting with http or mp4:,
				// in any case, is then replaced by the media placeholder and the media status
				// icons. Content shorter than four characters makes substring throw, and the empty
				// catch absorbs that after the parsed text is already set.
				hold.contentText.setText(new SmileyParser2(this.context).parseEmoticons(null, records.get(position).getDate()));
				if(records.get(position).getDate().trim().substring(0, 4).toLowerCase().equals("http") ||
						records.get(position).getDate().trim().substring(0, 4).toLowerCase().equals("mp4:")) {
					hold.contentText.setText("点击查看多媒体私信...");
					if(records.get(position).getLevel() > 0) {
						hold.statusImage.setImageResource(R.drawable.n149);
					} else {
						hold.statusImage.setImageResource(R.drawable.n147);
					}
				}
			} catch(Exception e) {
				
			}
			
			//时间
			hold.timeText.setText("(" + formatTime(Long.parseLong(records.get(position).getTime())) + ")");
			
		} catch (NumberFormatException e) {
			// A getTime value that is not a number lands here, after the other fields are bound,
			// and the row is still returned.
			e.printStackTrace();
		}
		return convertView;
	}

}
