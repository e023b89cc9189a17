/*
 * Applies a loaded tribe list to TribeListActivity on the UI thread when it matches what the
 * screen shows. A result is taken when its type equals the activity's typeId; for type "-2" the
 * keywords must also equal the activity's "keywords" intent extra. An accepted list replaces
 * tribeList and both adapters are notified. A null or empty list changes nothing.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.List;

final class TribeListUpdateRunnable implements Runnable {
	
	private final String type;
	
	private final String keywords;
	
	private final List tribes;
	
	final TribeListUpdateListener listener;
	
	TribeListUpdateRunnable(TribeListUpdateListener listener, List tribes, String type, String keywords) {
		this.listener = listener;
		this.tribes = tribes;
		this.type = type;
		this.keywords = keywords;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void run() {
		if (tribes != null && !tribes.isEmpty() && ("-1".equals(this.listener.activity.typeId) && "-1".equals(this.type) || (("-2".equals(this.listener.activity.typeId) && "-2".equals(this.type) && this.keywords.equals(this.listener.activity.getIntent().getStringExtra("keywords"))) || !"-2".equals(this.type) && this.listener.activity.typeId.equals(this.type)))) {
			Logger.debug("TribeListActivity", "监听到部落列表数据有变化-数据条数： " + this.tribes.size());
			// tribes created by the current user are moved to the front
			for (int index = 0; index < tribes.size(); index++) {
				TribeInfo tribeInfo = (TribeInfo)tribes.get(index);
				if (AppConfig.getUserInfo().getUSERNAME().equals(tribeInfo.getCreateUser())) {
					// After remove(index) and add(0, ...) the earlier items shift up by one, so
					// index again holds an already-checked item and the loop misses none. For
					// example, [a, b, c] with a and c created by the user becomes [c, a, b], which
					// puts the user's tribes in the reverse of their incoming order.
					tribes.add(0, (TribeInfo)tribes.remove(index));
				}
			}
			// The incoming list is reordered in place and then copied into tribeList after
			// clearing it, so the activity keeps the same list object and only its contents
			// change.
			this.listener.activity.tribeList.clear();
			this.listener.activity.tribeList.addAll(tribes);
			
			this.listener.activity.gridAdapter.notifyDataSetChanged();
			this.listener.activity.listAdapter.notifyDataSetChanged();
		}
	}
}
