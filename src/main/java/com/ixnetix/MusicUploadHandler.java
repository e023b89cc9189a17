/*
 * Runs on the activity's looper and turns numbered messages from the upload thread and timer into
 * UI steps. Message 1 moves the progress bar, 2 closes it and 3 reports a failed upload. Message 4
 * opens a conversion dialog and sends a conversion request by chat, 5 closes that dialog, 6 hands
 * the file name back to the caller, and 7 reports a conversion error. Messages 4, 6 and 7 reuse
 * message 5 to close the dialog.
 */
package com.ixnetix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.ExtMessage.Logo;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.model.ExtMessage.Type;

final class MusicUploadHandler extends Handler
{
  final TribeMusicListLocalActivity activity;

  MusicUploadHandler(TribeMusicListLocalActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    if (msg.what == 1)
    {
      if (this.activity.progressDialog != null)
        this.activity.progressDialog.setProgress(msg.arg1);
    }
    else if (msg.what == 2)
    {
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      {
        this.activity.progressDialog.dismiss();
        // Nulling the field lets a later message 2 skip the dialog that is already gone.
        this.activity.progressDialog = null;
      }
    }
    else if (msg.what == 3)
      Toast.makeText(this.activity, "上传失败", Toast.LENGTH_SHORT).show();
    else if (msg.what == 4)
    {
      this.activity.loadingDialog = new ProgressDialog(this.activity);
      this.activity.loadingDialog.setTitle("提示");
      this.activity.loadingDialog.setMessage("正在格式您上传的音乐···");
      this.activity.loadingDialog.setCancelable(false);
      this.activity.loadingDialog.show();
      // The current time in milliseconds becomes the title and is sent as the request's file name,
      // while the body carries the uploaded file name kept in pendingUrl.
      this.activity.pendingTitle = String.valueOf(System.currentTimeMillis());
      String fileName = this.activity.pendingUrl;
      String formatTime = this.activity.pendingTitle;
      // ask the server to convert the uploaded file
      ExtMessage request = new ExtMessage();
      request.setMessageType(Type.WN);
      request.setLogo(Logo.SC);
      request.setSType(SType.A);
      request.setBody(fileName);
      request.setFileName(formatTime);
      if (!AppApplication.getInstance().getServiceBinder().sendChatMessage(request, "filelive@im.example"))
      {
        // On a failed send, message 5 closes the dialog just opened, and the button text changes
        // so the user can try again.
        this.activity.handler.sendEmptyMessage(5);
        Toast.makeText(this.activity, "格式音乐出错", Toast.LENGTH_SHORT).show();
        this.activity.updateButton.setText("重试");
      }
      else
      {
        // The timer posts message 7 after 20000 ms through MusicUploadTimeoutCallback.
        this.activity.titleView.schedule(new MusicUploadTimeoutCallback(this), 20000L);
      }
    }
    else if (msg.what == 5)
    {
      if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing()))
      {
        this.activity.loadingDialog.dismiss();
        this.activity.loadingDialog = null;
      }
    }
    else if (msg.what == 6)
    {
      this.activity.handler.sendEmptyMessage(5);
      Toast.makeText(this.activity, "格式音乐成功", Toast.LENGTH_SHORT).show();
      Intent intent = new Intent();
      intent.putExtra("updateMusic", true);
      intent.putExtra("fileName", this.activity.pendingUrl);
      // -1 is Activity.RESULT_OK, so the caller receives updateMusic true and the converted file
      // name.
      this.activity.setResult(-1, intent);
      this.activity.finish();
    }
    else if (msg.what == 7)
    {
      this.activity.handler.sendEmptyMessage(5);
      Toast.makeText(this.activity, "格式音乐出错", Toast.LENGTH_SHORT).show();
      this.activity.updateButton.setText("重试");
    }
  }
}
