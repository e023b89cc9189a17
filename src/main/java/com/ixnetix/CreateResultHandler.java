/*
 * Turns result codes posted to the tribe-create screen into toasts. Codes 2 and 6 report create or
 * edit success and close the screen; 3, 4 and 7 report an existing tribe or a failure and leave it
 * open.
 */
package com.ixnetix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CreateResultHandler extends Handler
{
  final TribeCreateActivity activity;

  CreateResultHandler(TribeCreateActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // Codes 1 and 5 fall into empty branches, and any code outside 1 to 7 matches no branch, so
    // all of these are ignored.
    if (msg.what == 1);
    else if (msg.what == 2)
    {
      Toast.makeText(activity, "创建成功", Toast.LENGTH_SHORT).show();

      activity.finish();
    }
    else if (msg.what == 3)
    {
      Toast.makeText(activity, "部落已存在", Toast.LENGTH_SHORT).show();
    }
    else if (msg.what == 4)
    {
      Toast.makeText(activity, "创建失败", Toast.LENGTH_SHORT).show();
    }
    else if (msg.what == 5);
    else if (msg.what == 6)
    {
      Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();

      activity.finish();
    }
    else if (msg.what == 7)
    {
      Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
    }
  }
}
