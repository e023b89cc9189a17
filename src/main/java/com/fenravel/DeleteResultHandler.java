/*
 * Receives the result of a PostActionTask. Only message code 1 acts on it: the row at
 * selectedPosition is removed, the list is redrawn and the cached copy is deleted by tid. Any
 * exception in these steps becomes a toast.
 */
package com.fenravel;

import android.os.Handler;
import android.os.Message;

import com.ixnetix.pocketlife.view.adapter.ShareListAdapter;

final class DeleteResultHandler extends Handler {

	final ShareListFragment fragment;

	DeleteResultHandler(ShareListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (this.fragment.adapter instanceof ShareListAdapter) {
				try {
					((ShareListAdapter) this.fragment.adapter)
							.removeItem(this.fragment.selectedPosition);
					((ShareListAdapter) this.fragment.adapter)
							.notifyDataSetChanged();
					this.fragment.cacheDao.deleteByTid(this.fragment.selectedItem
							.getTid());
				} catch (Exception e) {
					this.fragment.showToast("删除失败!");
				}
			}
			break;
		default:
			break;
		}
	}
}
