/*
 * Shows a confirm dialog that asks to join a tribe, with a send button that hands the request to
 * JoinClickListener. It also exposes the names held by the global service.
 */
package com.ixnetix.pocketlife.model.api;

import android.app.AlertDialog;
import android.content.Context;

import com.ixnetix.pocketlife.utils.GlobalData;

import java.util.ArrayList;
import java.util.List;

/**
 * 加群对话框
 */
public final class TribeJoinDialog {

	public static List<String> getTribeNames() {
		List<String> names = new ArrayList<String>();
		if (GlobalData.service != null) {
			// Without a service, an empty list is returned.
			names = GlobalData.service.getNames();
		}
		return names;
	}

	/**
	 * 显示加群对话框
	 */
	public static void showJoinDialog(Context context, String tribeId,
			String tribeAdmin, String tribeName, String sayHiToAdmin) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("将发送申请加入");
		// Arguments are reordered for the listener: sayHiToAdmin becomes the greeting, tribeAdmin
		// the user id and tribeName the nickname.
		builder.setPositiveButton(
				"发送",
				new JoinClickListener(tribeId, sayHiToAdmin, tribeAdmin,
						tribeName, context));
		builder.setNegativeButton(
				"取消", null);
		builder.create().show();
	}
}
