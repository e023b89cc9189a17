/*
 * Opens a profile when a comment in the share detail list is tapped. The current user's own
 * comment goes to ShareMyInforMationActivity; anyone else's goes to ShareBlogUserInfoActivity with
 * their uid and name.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.BlogDiscussDetail;

final class DiscussItemClickListener implements AdapterView.OnItemClickListener {
	private final ShareDetailActivity owner;

	DiscussItemClickListener(ShareDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The row id, cast to int, indexes discussList; a null uid throws here, and the catch
			// then shows the generic failure toast.
			if (((BlogDiscussDetail) owner.discussList.get((int) id)).getUid().equals(
					AppConfig.getInstance().getUID())) {
				Intent personalintent = new Intent(owner, ShareMyInforMationActivity.class);
				owner.startActivity(personalintent);
			} else {
				Intent intent = new Intent(owner, ShareBlogUserInfoActivity.class);
				// This point is reached only with a non-null uid, so in practice this checks the
				// username; a missing name shows a toast instead of opening the screen.
				if ((((BlogDiscussDetail) owner.discussList.get((int) id)).getUid() != null)
						&& (((BlogDiscussDetail) owner.discussList
								.get((int) id)).getUsername() != null)) {
					intent.putExtra("buddyid",
							((BlogDiscussDetail) owner.discussList.get((int) id)).getUid());
					intent.putExtra("buddyname",
							((BlogDiscussDetail) owner.discussList.get((int) id)).getUsername());
					owner.startActivity(intent);
				} else {
					Toast.makeText(owner, "获取好友信息失败!", 100).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(owner, "操作失败!", 100).show();
		}
	}
}
