/*
 * Handles the photo source dialog of the user edit screen: option 0 starts the camera and option 1
 * starts the image picker, both with an output file URI. Each branch first prepares an empty file
 * at the static Share_edit_userActivity.cameraFilePath, so the activity's result handling reads
 * that same static path, which this code may replace with a new name.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.utils.Logger;

import java.io.File;

final class ShareEditUserImageChoiceListener implements
		DialogInterface.OnClickListener {

	final Share_edit_userActivity activity;

	ShareEditUserImageChoiceListener(Share_edit_userActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int option) {
		switch (option) {

		case 0: {// 相机拍照

			try {
				Intent intent = new Intent();
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

				File f = new File(Share_edit_userActivity.cameraFilePath);

				// 照相文件已经存在
				if (f.exists()) {
					boolean b = f.delete();// 删除原先文件

					// 上个文件无法删除，使用新文件名称
					if (!b) {
						// If the old file cannot be removed, the shared static path is switched to
						// a new name under AppConfig.appDataDir, built from the current
						// millisecond count plus .jpg.
						Share_edit_userActivity.cameraFilePath = AppConfig.appDataDir
								+ System.currentTimeMillis() + ".jpg";
						f = new File(Share_edit_userActivity.cameraFilePath);
					}
				}
				// createNewFile returns false when the file already exists, so the camera is
				// started only with a newly created empty file; any I/O or security error goes to
				// the catch and nothing is launched.
				boolean b = f.createNewFile();
				if (b) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
					// Request code 2 marks a camera result; the picker branch uses 1.
					activity.startActivityForResult(intent, 2);
				}
			} catch (Exception e) {
				Logger.error("share_edit_useractivity", e.getMessage());
			}

			break;
		}
		case 1: { // 从相册中获取

			try {
				File f = new File(Share_edit_userActivity.cameraFilePath);

				if (f.exists()) {
					boolean b = f.delete();// 删除原先文件

					// 上个文件无法删除，使用新文件名称
					if (!b) {
						Share_edit_userActivity.cameraFilePath = AppConfig.appDataDir
								+ System.currentTimeMillis() + ".jpg";
						f = new File(Share_edit_userActivity.cameraFilePath);
					}
				}

				boolean b = f.createNewFile();
				if (b) {
					// Same file preparation as the camera branch; the picker intent gets the file
					// URI and request code 1.
					activity
							.startActivityForResult(
									Share_edit_userActivity.createImageIntent(
											false, Uri.fromFile(f)), 1);
				}
			} catch (Exception e) {
				Logger.error("share_edit_useractivity", e.getMessage());
			}

			break;
		}
		// Any other option index does nothing.
		default:
			break;
		}

	}
}
