/*
 * Saves the merged bitmap as a JPEG at quality 70 and returns its path to the caller as
 * tmpPhotoFile, with RESULT_OK, before closing the screen. The static noRahmen flag picks the
 * folder: a year-month folder under the app data directory, or the cache image directory
 * otherwise. The folder is created when it is missing.
 */
package com.ixnetix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.utils.CacheDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

final class PhotoSaveClickListener implements View.OnClickListener {
	final SMSFriendContentPhoneActivity activity;
	
	PhotoSaveClickListener(SMSFriendContentPhoneActivity smsfriendcontentphoneactivity) {
		super();
		this.activity = smsfriendcontentphoneactivity;
	}
	
	
	@Override
	public final void onClick(View view) {
		try {
			if (SMSFriendContentPhoneActivity.noRahmen) {
				// The pattern yyyyMM gives a six-digit folder name, so photos are grouped by
				// month.
				String time = new SimpleDateFormat("yyyyMM").format(new Date());
				activity.lastPath = AppConfig.appDataDir + "/bhp/" + time;
			} else {
				CacheDirs dirs = new CacheDirs(activity);
				activity.lastPath = dirs.getImageDir().getAbsolutePath();
			}
			File file2 = new File(activity.lastPath);
			if(!file2.exists()) file2.mkdirs();
			
			// The file name is MI followed by the current milliseconds, so saves made at different
			// times get different names.
			activity.lastPath = activity.lastPath + "/MI"
					+ System.currentTimeMillis() + ".jpg";
			File file1 = new File(activity.lastPath);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file1);
				activity.mergedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				fos.close();
			} catch (Exception exception1) {
				exception1.printStackTrace();
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception ignored) {
					}
				}
			}
			
			Intent intent = new Intent();
			intent.putExtra("tmpPhotoFile", activity.lastPath);
			activity.setResult(-1, intent);
			
			activity.finish();
			return;
		} catch (Exception e) {
			// Failures before the result is set, such as a folder that cannot be resolved, are
			// logged, and the screen stays open.
			e.printStackTrace();
		}
	}
}
