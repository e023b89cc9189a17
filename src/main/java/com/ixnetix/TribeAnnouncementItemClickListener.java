/*
 * Opens TribeAnnouncementContentActivity for a tapped row and passes the announcement's id under
 * the extra key "annId". The row position indexes activity.announcements directly, so the list and
 * the adapter must stay in the same order.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.TribeAnnouncement;

final class TribeAnnouncementItemClickListener implements AdapterView.OnItemClickListener {
	final TribeAnnouncementActivity activity;

	TribeAnnouncementItemClickListener(TribeAnnouncementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, TribeAnnouncementContentActivity.class);
		intent.putExtra("annId", ((TribeAnnouncement) activity.announcements.get(position)).getId());
		activity.startActivity(intent);
	}
}
