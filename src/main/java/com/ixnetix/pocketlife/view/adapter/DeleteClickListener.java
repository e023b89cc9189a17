/*
 * Handles taps on grid delete buttons: it reads the button's tag as a position, removes that item
 * from the adapter's list and sends a message with what 1 and the item's "_id" to the activity's
 * handler. When the handler is null nothing happens.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixnetix.BigHeadPasteActivity;

// 删除事件监听器
final class DeleteClickListener implements View.OnClickListener {
	final BigHeadPasteAdapter adapter;

	DeleteClickListener(BigHeadPasteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View deleteButton) {
		Handler messageHandler2 = ((BigHeadPasteActivity) adapter.activity).handler;
		if (messageHandler2 != null) {
			Message deleteMsg = new Message();
			deleteMsg.what = 1;
			Bundle data = new Bundle();
			int pos = Integer.valueOf(deleteButton.getTag().toString());
			System.out.println("   size   ,,  pos   is    " + adapter.items.size()
					+ "   ,   " + pos);
			System.out.println("pos    is    " + pos);
			// 需在此判断数据结构是否已改变
			if (adapter.items.size() > 0 && adapter.items.size() > pos) {
				int id = adapter.items.get(pos).getId();
				adapter.items.remove(pos);
				data.putInt("_id", id);
				deleteMsg.setData(data);
				messageHandler2.sendMessage(deleteMsg);
			} else {
				System.out.println("   adpater  lisrt  size = = 0  ?  delete");
			}

		}
	}
}
