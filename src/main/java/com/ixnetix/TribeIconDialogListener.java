/*
 * Acts on the icon source picked in the create form. Item 0 makes a fresh empty file and starts
 * the camera to write into it under request code 2. Item 1 recreates the crop file and starts a
 * crop intent that writes into it under request code 1. An IOException shows a toast, and if
 * createNewFile returns false nothing is started.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;

import java.io.File;
import java.io.IOException;

final class TribeIconDialogListener implements DialogInterface.OnClickListener {
    final TribeCreateClickListener owner;

    TribeIconDialogListener(TribeCreateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                try {
                    Intent cameraIntent = new Intent();
                    cameraIntent.setAction("android.media.action.IMAGE_CAPTURE");
                    // The name is the current time in milliseconds plus ".jpg", appended to
                    // appDataDir with no separator, so that path must end with one; the static
                    // field keeps the path for the result.
                    TribeCreateActivity.tempCamcorderPath = (new StringBuilder(String.valueOf(AppConfig.appDataDir))).append(System.currentTimeMillis()).append(".jpg").toString();
                    final File file = new File(TribeCreateActivity.tempCamcorderPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    // "output" is the MediaStore EXTRA_OUTPUT key, telling the camera app where to
                    // save the full-size picture.
                    if (file.createNewFile()) {
                        cameraIntent.putExtra("output", Uri.fromFile(file));
                        owner.activity.startActivityForResult(cameraIntent, 2);
                    }
                } catch (final IOException e) {
                    Toast.makeText(owner.activity.getApplicationContext(), "创建文件失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    final File file = new File(TribeCreateActivity.tempImagePath);
                    File parentFile = file.getParentFile();
                    if(file.exists()) {
                        file.delete();
                    }
                    else if(parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    if(file.createNewFile()) {
                        owner.activity.startActivityForResult(TribeCreateActivity.createCropIntent(false, null, Uri.fromFile(file)), 1);
                    }
                } catch (IOException e) {
                    Toast.makeText(owner.activity.getApplicationContext(), "创建文件失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }
    }
}
