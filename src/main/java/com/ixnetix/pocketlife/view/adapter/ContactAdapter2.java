/*
 * Lists contacts with a section header, avatar, online-status icon and a tappable contact-type
 * label per row. The constructor reads the contact-type map from the database once and takes the
 * status map from the application's contact cache; getView reads both on each bind.
 * setContactStatus changes a status and redraws the list. Rows are compared with the previous
 * row's getCity value to decide whether a header shows.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ProfileInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.ixnetix.pocketlife.utils.MobilePhoneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactAdapter2 extends BaseAdapter {

	Context context;
	private List<ProfileInfo> contacts;
	private List<ProfileInfo> filteredContacts = new ArrayList<ProfileInfo>();

	private Map<String, Integer> filteredIndex = new HashMap<String, Integer>();
	private Map<String, Integer> statusMap;
	private ImageLoader2 imageLoader;
	Map<String, String> contactTypes;
	DatabaseHelper dbHelper;
	MobilePhoneUtil phoneUtil;

	public ContactAdapter2(Context context, List<ProfileInfo> contacts) {
		this.context = context;
		this.contacts = contacts;
		statusMap = new HashMap<String, Integer>();
		// This map may be null; getView checks for that before reading it.
		statusMap = AppApplication.getInstance().getContactCache().getContactStatus();

		dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// 等待其他线程释放数据库锁
		while (db.isDbLockedByOtherThreads()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		PhoneFreeDao dao = new PhoneFreeDao(db);
		// Contact types are loaded once here; later database changes are not seen until a new
		// adapter is built.
		contactTypes = dao.getPhoneStates();
		dbHelper.close();

		imageLoader = new ImageLoader2(context);
		phoneUtil = new MobilePhoneUtil(context);
	}

	public final List<ProfileInfo> getFilteredContacts() {
		return contacts;
	}

	@Override
	public final int getCount() {
		return contacts.size();
	}

	@Override
	public final Object getItem(int position) {
		return contacts.get(position);
	}

	/**
	 * Phones missing from the status map are ignored, but the list is still redrawn.
	 */
	public final void setContactStatus(final String phone, final int status) {
		if (statusMap.containsKey(phone)) {
			statusMap.put(phone, status);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final ProfileInfo contactInfo = contacts.get(position);

		ContactViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.phonediretorylist, null);
			holder = new ContactViewHolder(this);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.phonetextbtn);
			holder.avatarImage = (ImageView) convertView
					.findViewById(R.id.phonetx_listimg);
			holder.statusImage = (ImageView) convertView
					.findViewById(R.id.phonetx_zhuangtai);
			holder.nameText = (TextView) convertView.findViewById(R.id.alpha);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.phonetx_listname);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.phonetx_listno);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		holder.phoneText.setText(contactInfo.getAvatar());
			// The type label is hidden when the contact's getProvince value, trimmed, equals the
			// signed-in user's phone.
			if(AppConfig.getUserInfo().getPHONE().trim().equals(contactInfo.getProvince().trim()))
			{
				holder.timeText.setVisibility(View.GONE);
			}else{
				holder.timeText.setVisibility(View.VISIBLE);
		if (contactTypes != null) {
			// A missing key gives type 00 and values "1" to "3" pick the matching text; any other
			// value, or a null map, leaves the label's earlier text, which on a recycled row
			// belongs to another contact.
			if (!contactTypes.containsKey(contactInfo.getProvince())) {
				holder.timeText.setText(R.string.phone_contact_type00);
			} else if ("1".equals(contactTypes.get(contactInfo.getProvince()))) {
				holder.timeText.setText(R.string.phone_contact_type01);
			} else if ("2".equals(contactTypes.get(contactInfo.getProvince()))) {
				holder.timeText.setText(R.string.phone_contact_type02);
			} else if ("3".equals(contactTypes.get(contactInfo.getProvince()))) {
				holder.timeText.setText(R.string.phone_contact_type03);
			}
		}}
		if (statusMap != null && statusMap.containsKey(contactInfo.getProvince())) {
			// Status 1 selects icon n77 and any other stored status selects n78; phones not in the
			// map hide the icon.
			if (statusMap.get(contactInfo.getProvince()) == 1) {
				holder.statusImage.setVisibility(View.VISIBLE);
				holder.statusImage.setImageResource(R.drawable.n77); // 更改状态图标
			} else {
				holder.statusImage.setVisibility(View.VISIBLE);
				holder.statusImage.setImageResource(R.drawable.n78);
			}
		} else {
			holder.statusImage.setVisibility(View.GONE);
		}
		// A non-empty getName value is passed to the image loader as the avatar source; otherwise
		// the default header image is shown.
		if (contactInfo.getName() != null && !"".equals(contactInfo.getName())) {
			imageLoader.display(contactInfo.getName(), holder.avatarImage);
		} else {
			holder.avatarImage.setImageResource(R.drawable.default_header);
		}

		holder.detailText.setText(contactInfo.getProvince());
		String currentStr = contactInfo.getCity();
		// Row 0 is compared with a single space, so its header normally shows; for cities A, A, B,
		// headers show on rows 0 and 2.
		String previousStr = position - 1 >= 0 ? contacts.get(position - 1)
				.getCity() : " ";
		if (!previousStr.equals(currentStr)) {
			holder.nameText.setVisibility(View.VISIBLE);
			holder.nameText.setText(currentStr);
		} else {
			holder.nameText.setVisibility(View.GONE);
		}
		holder.timeText.setTag(contactInfo);
		// A new listener is made on every bind so that taps act on this row's contact rather than
		// on the one the recycled view showed before.
		holder.timeText.setOnClickListener(new ContactActionListener(this,
				contactInfo));
		holder.avatarImage.setOnClickListener(new NoOpClickListener(this));
		return convertView;
	}
}
