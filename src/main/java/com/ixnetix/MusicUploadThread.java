/*
 * Uploads one file on a background thread with progress reporting. If the activity is still
 * sharing afterwards, it posts message 4 with the uploaded file name, or message 3 on failure. It
 * then posts message 2 to close the progress dialog and clears the sharing flag.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.utils.HttpHelper;
import com.ixnetix.pocketlife.utils.HttpHelper.Type;
import com.ixnetix.pocketlife.utils.Logger;

final class MusicUploadThread extends Thread
{
  final TribeMusicListLocalActivity activity;
  private final String filePath;

  MusicUploadThread(TribeMusicListLocalActivity activity, String filePath)
  {
    this.activity = activity;
    this.filePath = filePath;
  }

  @Override
  public final void run()
  {
    String str = new HttpHelper().uploadWithProgress(this.filePath, Type.bgmp3, UserInfo.getInstance().getUID(), new MusicUploadProgressListener(this));
    if (this.activity.sharing)
    {
      Logger.debug("TribeMusicListLocalActivity", "上传音乐返回地址：" + str);
      // "0" means the upload failed
      if (!"0".equals(str))
      {
        Logger.debug("TribeMusicListLocalActivity", "发送openfire消息给FMS转码");
        // Keeps only the text after the last slash, e.g. a/b/c.mp3 gives c.mp3; with no slash,
        // lastIndexOf is -1 and the whole string is kept.
        this.activity.pendingUrl = str.substring(1 + str.lastIndexOf("/"));
        Logger.debug("TribeMusicListLocalActivity", "文件名： " + this.activity.pendingUrl);
        this.activity.handler.sendEmptyMessage(4);
      }
      else
      {
        Logger.debug("TribeMusicListLocalActivity", "上传失败");
        this.activity.handler.sendEmptyMessage(3);
      }
      this.activity.handler.sendEmptyMessage(2);
      this.activity.sharing = false;
    }
  }
}
