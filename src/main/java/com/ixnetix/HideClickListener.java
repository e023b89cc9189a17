/*
 * Hides the live screen's content layout on click, using GONE so the layout also gives up its
 * space.
 */
package com.ixnetix;

import android.view.View;

final class HideClickListener
  implements View.OnClickListener
{
  final TribeContentLiveHuaKuaiActivity activity;

  HideClickListener(TribeContentLiveHuaKuaiActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    activity.contentLayout.setVisibility(View.GONE);
  }
}
