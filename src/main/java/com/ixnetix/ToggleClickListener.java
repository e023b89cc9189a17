/*
 * Toggles the live video area on click: when it is shown, it is hidden through
 * TribeChatActivity.hideVideoLayout; otherwise showLiveHelp is called.
 */
package com.ixnetix;

import android.view.View;

final class ToggleClickListener
  implements View.OnClickListener
{
  final TribeChatActivity activity;

  ToggleClickListener(TribeChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    if (activity.liveVideoLayout.isShown())
      TribeChatActivity.hideVideoLayout(activity);
    else
      activity.showLiveHelp();
  }
}
