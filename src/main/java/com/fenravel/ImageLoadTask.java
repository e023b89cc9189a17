/*
 * Runnable that downloads an image by name over HTTP and decodes it. It stores the bitmap in the
 * shared cache under that name, then sends the handler a message with what 10 and the item
 * position. It does blocking network I/O, so it must run off the main thread. The handler then
 * handles the message on its own looper.
 */
package com.fenravel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public final class ImageLoadTask implements Runnable {
  Bundle data;
  // 业务数据下标
  int position;
  Message message;
  HashMap<String, Bitmap> cache;
  private Handler handler;
  private String imageName;

  public ImageLoadTask(int position, String imageName, HashMap<String, Bitmap> cache, Handler handler) {
    this.imageName = imageName;
    this.cache = cache;
    this.handler = handler;
    this.position = position;
  }

  @Override
  public final void run() {
    try {
      System.out.println("开始加载" + imageName);
      URL url = new URL("http://www.images.example/" + imageName);
      // The stream is closed in finally, even if decoding throws.
      InputStream in = url.openStream();
      Bitmap bitmap;
      try {
        bitmap = BitmapFactory.decodeStream(in);
      } finally {
        in.close();
      }
      // bitmap requested information loaded to cache
      cache.put(this.imageName, bitmap);
      // sent notify message to handler
      message = new Message();
      data = new Bundle();
      // The key is spelled "postion", and receivers must read it with exactly this spelling.
      data.putInt("postion", position);
      message.setData(data);
      message.what = 10;
      handler.sendMessage(message);

      System.out.println(" downlaod  thread  cache size  " + cache.size());
    } catch (MalformedURLException e) {
      // URL and I/O errors are only printed. No message is sent in that case, so the handler never
      // learns that the load failed.
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();

    }

  }

}
