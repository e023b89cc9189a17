/*
 * Handles the clicks of the tribe create and edit form. The icon button offers camera or gallery
 * through TribeIconDialogListener, the address button starts an address picker under request code
 * 3, and the description button opens an edit dialog. The OK button validates the form into a
 * TribeInfo and uploads it on a new thread. With no tribeInfo on the activity this creates a
 * tribe, otherwise it updates the loaded one. Results come back as handler messages: 2 created, 6
 * updated, 3 on return code 3 from either call, 4 create failure, 7 update failure.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.api.TribeCreator;
import com.ixnetix.pocketlife.model.api.TribeWebApi;
import com.ixnetix.pocketlife.utils.HttpHelper;
import com.ixnetix.pocketlife.utils.Logger;
import com.fenravel.LoadingProgressDialog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class TribeCreateClickListener implements View.OnClickListener {
    final TribeCreateActivity activity;

    TribeCreateClickListener(TribeCreateActivity activity) {
        this.activity = activity;
    }

    /**
     * Delegates to the one-argument constructor; the byte argument is ignored.
     */
    TribeCreateClickListener(TribeCreateActivity activity, byte unused) {
        this(activity);
    }

    /**
     * Fills tribe from the form and returns false at the first missing or unreadable icon, name,
     * type or description, each with a toast. Fields set before a failing check stay set. A missing
     * address only warns and does not stop validation.
     */
    private boolean validateForm(TribeInfo tribe) {
        // The icon view's tag holds the picked image's location, either a content URI string or
        // the crop file path; a null tag means no icon was chosen.
        final Object tag = activity.iconView.getTag();
        if (tag == null) {
            Toast.makeText(activity.getApplicationContext(), "部落图腾不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The face is first set to the crop file path; with a new image that file is overwritten
        // below with the scaled square, and without one the face is replaced by the stored URL.
        tribe.setFace(TribeCreateActivity.tempImagePath);
        final Matrix matrix = new Matrix();
        if (activity.hasNewImage) {
            // Images taken from the local crop file are rotated by 90 degrees
            boolean rotate = false;
            try {
                BitmapFactory.decodeFile(tag.toString());
                Bitmap bitmap;
                // A tag other than the crop path is read through the content resolver as a URI and
                // is not rotated; the crop file itself is decoded directly.
                if (!TribeCreateActivity.tempImagePath.equals(tag.toString())) {
                    rotate = false;
                    InputStream in = activity.getContentResolver().openInputStream(Uri.parse(tag.toString()));
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        try { in.close(); } catch (IOException e) { }
                    }
                } else {
                    rotate = true;
                    bitmap = BitmapFactory.decodeFile(TribeCreateActivity.tempImagePath);
                }
                // A picture that no longer decodes, such as a crop file a cancelled crop left
                // empty, is not an icon.
                if (bitmap == null) {
                    Toast.makeText(activity.getApplicationContext(), "获取文件失败", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The square side is the shorter edge: a 640 by 480 picture gives size 480, and
                // with imageSize 120 the scale is 120/480 = 0.25, so createBitmap takes the
                // top-left 480 square and outputs 120 by 120.
                final int width = bitmap.getWidth();
                int size = bitmap.getHeight();
                if (width <= size) {
                    size = width;
                }
                final float scale = ((float)activity.imageSize) / size;
                matrix.postScale(scale, scale);
                // Rotation comes after scaling, and a quarter turn of a square keeps it square, so
                // the output size is the same either way.
                if (rotate) {
                    matrix.postRotate(90.0f);
                }
                // The square is written to the crop file, which the upload sends as the icon.
                FileOutputStream out = new FileOutputStream(TribeCreateActivity.tempImagePath);
                try {
                    Bitmap.createBitmap(bitmap, 0, 0, size, size, matrix, false).compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    try { out.close(); } catch (IOException e) { }
                }
            } catch (final FileNotFoundException e) {
                // A file that cannot be opened only shows a toast and does not fail validation, so
                // the form can still pass with the crop path as its face.
                Toast.makeText(activity.getApplicationContext(), "获取文件失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            // Without a newly picked image the form keeps the face URL the activity already holds.
            tribe.setFace(activity.faceUrl);
        }
        final String tribeName = activity.nameEdit.getText().toString();
        // A name of only whitespace counts as empty; the stored name is trimmed.
        if ((tribeName == null) || "".equals(tribeName.toString().trim())) {
            Toast.makeText(activity.getApplicationContext(), "部落名字不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        tribe.setTribeName(tribeName.toString().trim().toString());
        final String tribeAddress = activity.addressButton.getText().toString();
        // The address has the form "province|city"; a missing address only shows a warning
        if (tribeAddress.toString().indexOf('|') > 0) {
            // The '|' must follow at least one character, so "|City" counts as missing. The split
            // uses both ':' and '|', so "A|B" gives province A and city B, while in "A:x|B" the
            // city becomes x.
            final String[] address = tribeAddress.toString().split("[:|]");
            if (address.length > 1) {
                tribe.setProvince(address[0]);
                tribe.setCity(address[1].trim());
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "部落地址不能为空", Toast.LENGTH_SHORT).show();
        }
        if (activity.classSpinner.getSelectedItem() == null) {
            Toast.makeText(activity.getApplicationContext(), "部落分类不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The selected position indexes tribeTypes directly, so the spinner's entries must be in
        // the same order as that list.
        tribe.setTribeType(activity.tribeTypes.get(activity.classSpinner.getSelectedItemPosition()));
        final String description = activity.descriptionButton.getText().toString();
        if ((description == null) || "".equals(description.toString().trim())) {
            Toast.makeText(activity.getApplicationContext(), "部落简介不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        tribe.setDescription(description.toString().trim().toString());
        // Position 0 of the confirm spinner sends authentication "1"; any other position sends
        // "0".
        if (activity.confirmSpinner.getSelectedItemPosition() == 0) {
            tribe.setAuthentication("1");
        } else {
            tribe.setAuthentication("0");
        }
        return true;
    }

    @Override
    public final void onClick(final View view) {
        // Dispatches on the clicked view's id; views with other ids do nothing.
        switch (view.getId()) {
            case R.id.tribeCreateTribeIco: {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setItems(new String[] { "拍照取景", "本地图片" }, new TribeIconDialogListener(this));
                builder.show();
                break;
            }
            case R.id.tribeCreateTribeAddress: {
                final Intent mainIntent = new Intent();
                mainIntent.setClass(activity, AddressActivity.class);
                activity.startActivityForResult(mainIntent, 3);
                break;
            }
            case R.id.tribeCreateTribeDescription: {
                final LoadingProgressDialog descDialog = new LoadingProgressDialog(activity, R.layout.tribe_spinner_tribe_descrition);
                descDialog.setCanceledOnTouchOutside(true);
                descDialog.show();
                final Button okButton = (Button)descDialog.findViewById(R.id.tribeCreateTribeDescriptionBtOk);
                final Button cancelButton = (Button)descDialog.findViewById(R.id.tribeCreateTribeDescriptionBtCancel);
                final EditText descText = (EditText)descDialog.findViewById(R.id.tribeCreateTribeDescriptionText);
                // The dialog starts with the current description so an edit builds on the earlier
                // text; only the OK listener copies it back.
                descText.setText(activity.descriptionButton.getText());
                okButton.setOnClickListener(new DescriptionConfirmListener(this, descText, descDialog));
                cancelButton.setOnClickListener(new DescriptionCancelListener(this, descDialog));
                break;
            }
            case R.id.tribeCreateTribeBtOk: {
                // A fresh TribeInfo is filled by validateForm; on false the toast already shown is
                // the only feedback and nothing is uploaded.
                final TribeInfo tribe = new TribeInfo();
                if (validateForm(tribe)) {
                    Logger.debug("TribeCreateActivity", "验证通过");
                    Logger.debug("TribeCreateActivity", "图腾本地地址：" + tribe.getFace());
                    Logger.debug("TribeCreateActivity", "部落名：" + tribe.getTribeName());
                    Logger.debug("TribeCreateActivity", "省份：" + tribe.getProvince());
                    Logger.debug("TribeCreateActivity", "城市：" + tribe.getCity());
                    Logger.debug("TribeCreateActivity", "分类：" + tribe.getTribeType().getTypeId() + "->" + tribe.getTribeType().getTypeName());
                    Logger.debug("TribeCreateActivity", "简介：" + tribe.getDescription());
                    Logger.debug("TribeCreateActivity", "身份认真：" + tribe.getAuthentication());
                    Logger.debug("TribeCreateActivity", "音乐名：" + tribe.getMusicName());
                    Logger.debug("TribeCreateActivity", "音乐本地地址：" + tribe.getMusicUrl());
                    // The upload and the create or update calls run off the main thread; they report
                    // through the handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity's tribeInfo decides the mode: null creates a new tribe,
                            // otherwise the loaded tribe's id is copied and that tribe is updated.
                            if (activity.tribeInfo == null) {
                                Logger.debug("TribeCreateActivity", "创建部落");
                                final HttpHelper httpHelper = new HttpHelper();
                                final String iconUrl = httpHelper.upload(tribe.getFace(), HttpHelper.Type.tribe, AppConfig.getUserInfo().getUID());
                                Logger.debug("TribeCreateActivity", "上传图腾返回地址：" + iconUrl);
                                // An upload result of "0" sends message 4 and skips creation; any
                                // other result replaces the local path as the face.
                                if (!"0".equals(iconUrl)) {
                                    tribe.setFace(iconUrl);
                                    final String retCode = TribeCreator.createTribe(tribe);
                                    // Create codes: "1" sends 2, "3" sends 3, and anything else,
                                    // including null, sends 4.
                                    if ("1".equals(retCode)) {
                                        activity.handler.sendEmptyMessage(2);
                                    } else if ("3".equals(retCode)) {
                                        activity.handler.sendEmptyMessage(3);
                                    } else {
                                        activity.handler.sendEmptyMessage(4);
                                    }
                                } else {
                                    activity.handler.sendEmptyMessage(4);
                                }
                            } else {
                                tribe.setTribeId(activity.tribeInfo.getTribeId());
                                Logger.debug("TribeCreateActivity", "修改部落");
                                final HttpHelper helper = new HttpHelper();
                                // On update the icon is uploaded only when a new image was picked.
                                // Otherwise the site prefix is removed from the stored face URL,
                                // and the activity's field is overwritten with the result, so a
                                // second press strips nothing more.
                                if (activity.hasNewImage) {
                                    final String fileurl = helper.upload(tribe.getFace(), HttpHelper.Type.tribe, AppConfig.getUserInfo().getUID());
                                    Logger.debug("TribeCreateActivity", "上传图腾返回地址：" + fileurl);
                                    tribe.setFace(fileurl);
                                } else {
                                    activity.faceUrl = activity.faceUrl.replace("http://www.tribe-site.example/", "");
                                    tribe.setFace(activity.faceUrl);
                                }
                                // A face of "0" sends message 7 and skips the update call.
                                if ("0".equals(tribe.getFace())) {
                                    activity.handler.sendEmptyMessage(7);
                                } else {
                                    // The music URL gets the same prefix stripping, and the music
                                    // name is carried over from the loaded tribe, so an edit keeps
                                    // the tribe's music.
                                    activity.musicUrl = activity.musicUrl.replace("http://www.tribe-site.example/", "");
                                    tribe.setMusicUrl(activity.musicUrl);
                                    tribe.setMusicName(activity.tribeInfo.getMusicName());
                                    Logger.debug("TribeCreateActivity", "调用接口修改部落");
                                    final String updateCode = TribeWebApi.updateTribeName(tribe);
                                    // Update codes: "1" sends 6, "3" sends 3, and anything else
                                    // sends 7.
                                    if ("1".equals(updateCode)) {
                                        activity.handler.sendEmptyMessage(6);
                                    } else if ("3".equals(updateCode)) {
                                        activity.handler.sendEmptyMessage(3);
                                    } else {
                                        activity.handler.sendEmptyMessage(7);
                                    }
                                }
                            }
                        }
                    }).start();
                }
                break;
            }
        }
    }
}
