/*
 * Binds UserProfile call records to rows of the phonehistorylist layout and reuses recycled rows
 * through CallHistoryViewHolder. The constructor takes two snapshots once: the phone states read
 * through PhoneFreeDao and the invite states from the friend service. getView reads both snapshots
 * on every bind, so later changes appear only when a new adapter is built. Profile fields carry
 * call data: getNickname holds the call time in epoch milliseconds, and a non-numeric value throws
 * NumberFormatException out of getView; getSignature selects the call-type icon.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.UserProfile;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.ixnetix.pocketlife.utils.ImageLoader2;

import java.util.List;
import java.util.Map;

public final class CallHistoryAdapter extends BaseAdapter {
	private Context context;
	
	/**
	 * Held by reference and not copied, so the caller's edits appear after notifyDataSetChanged.
	 */
	private List<UserProfile> records;
	
	//好友邀请状态
	private Map<String, Integer> statusMap;
	
	//已添加好友的记录
	private Map<String, String> remarkMap;
	
	//图片加载类
	private ImageLoader2 imageLoader;
	
	private DatabaseHelper dbHelper;
	private PhoneFreeDao friendDao;
	
	public CallHistoryAdapter(Context context, List<UserProfile> dataList) {
		super();
		this.context = context;
		this.records = dataList;
		
		dbHelper = new DatabaseHelper(context);
		
		// Busy-waits in 10 ms sleeps until no other thread holds the database lock; an interrupt
		// is printed and the loop goes on.
		SQLiteDatabase mydb = dbHelper.getReadableDatabase();
		//等待其他线程释放数据库锁
		while(mydb.isDbLockedByOtherThreads()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		friendDao = new PhoneFreeDao(mydb);
		// A phone-keyed map read once; only its keys are used, to decide whether a row shows a
		// status icon at all.
		remarkMap = friendDao.getPhoneStates();
		// The helper is closed right after this single read, so friendDao is not used to reach the
		// database again.
		dbHelper.close();
		
		//初始化邀请状态
		statusMap = AppApplication.getInstance().getFriendService().getInviteStates();
		
		//初始加在图片框架
		imageLoader = new ImageLoader2(context);
	}
	
	@Override
	public final int getCount() {
		return records.size();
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
	public final View getView(int position, View convertView, ViewGroup parent) {;
		UserProfile ui = this.records.get(position);
		
		CallHistoryViewHolder hold;
		// A row is inflated only when no recycled view is passed in; the holder stored as its tag
		// saves the findViewById lookups on later binds.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.phonehistorylist, null);
			
			//基本视图数据绑定
			hold = new CallHistoryViewHolder(this);
			
			//头像
			hold.avatarImage = (ImageView)convertView.findViewById(R.id.phonehis_userimg);
			
			//列表项状态
			hold.statusImage = (ImageView)convertView.findViewById(R.id.phonehis_zhuangtai);
			
			//通话类型
			hold.callImage = (ImageView)convertView.findViewById(R.id.phonehis_dianhua);
			
			//名称
			hold.nameText = (TextView)convertView.findViewById(R.id.phonehis_txname);
			
			//号码
			hold.phoneText = (TextView)convertView.findViewById(R.id.phonehis_txno);
			
			//通话时间
			hold.timeText = (TextView)convertView.findViewById(R.id.phonehis_txtime);
			
			//整体的设置缓存视图tag
			convertView.setTag(hold);
		} else {
			hold = (CallHistoryViewHolder)convertView.getTag();
		}
		
		/*动态数据绑定，头像、名称、号码、时间、状态*/
		
		//头像
		if(ui.getUid() == null || "".equals(ui.getUid())) {
			// A null or empty uid shows the default avatar; any other uid is handed to the image
			// loader as its key.
			hold.avatarImage.setImageResource(R.drawable.default_header);
		} else {
			imageLoader.display(ui.getUid(), hold.avatarImage);
		}
		
		//名称
		hold.nameText.setText(ui.getUsername());
		
		//号码
		hold.phoneText.setText(ui.getPhone());
		
		//时间
		hold.timeText.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(ui.getNickname())));
		
		//类型
		String avatarColor = ui.getSignature();
		// Codes 1, 2 and 3 each pick a call-type background; any other code sets none, so the row
		// keeps the background it already had.
		if(avatarColor.equals("1")) {
			hold.callImage.setBackgroundResource(R.drawable.n84_01);
		} else if(avatarColor.equals("2")) {
			hold.callImage.setBackgroundResource(R.drawable.n83);
		} else if(avatarColor.equals("3")) {
			hold.callImage.setBackgroundResource(R.drawable.n84);
		}
		
		//状态
		if(remarkMap.containsKey(ui.getPhone())) {
			// A row whose phone is in the stored phone states always shows the icon: n77 when its
			// invite state is 1, and n78 when the state is anything else, is missing, or the map
			// is null.
			if(statusMap == null || !statusMap.containsKey(ui.getPhone())) {
				hold.statusImage.setVisibility(View.VISIBLE);
				hold.statusImage.setImageResource(R.drawable.n78);
			} else {
				hold.statusImage.setVisibility(View.VISIBLE);
				if(statusMap.get(ui.getPhone()) == 1) {
					hold.statusImage.setImageResource(R.drawable.n77);
				} else {
					hold.statusImage.setImageResource(R.drawable.n78);
				}
			}	
		} else {
			// Rows without a stored phone state hide the icon with GONE, which also frees its
			// space in the layout.
			hold.statusImage.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
