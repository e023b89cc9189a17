/*
 * Applies the user's pick from the live-mode dialog opened in TribeChatListener.onLiveStart. It
 * cancels the 30-second give-up timer, records the mode and share flag, swaps the start button for
 * the stop button, and starts the live session.
 */
package com.ixnetix;

import android.view.View;

import com.fenravel.PlayChoiceDialog;
import com.fenravel.PlayChoiceListener;

final class ChoiceDialogListener
  implements PlayChoiceListener
{
  final TribeChatListener parent;

  ChoiceDialogListener(TribeChatListener parent)
  {
    this.parent = parent;
  }

  @Override
  public final void onChoice(PlayChoiceDialog dialog, int choice)
  {
    parent.activity.liveTimerText.cancel();

    parent.activity.isShareEnabled = dialog.isChecked();
    dialog.disableChoice();

    // Choice 0 clears video mode and forces sharing off even if the box was checked, and 1 sets
    // video mode; any other value keeps the previous mode.
    if (choice == 0)
    {
      parent.activity.isVideoMode = false;
      parent.activity.isShareEnabled = false;
    }
    else if (choice == 1)
    {
      parent.activity.isVideoMode = true;
    }

    parent.activity.videoStopButton.setVisibility(View.VISIBLE);
    parent.activity.videoStartButton.setVisibility(View.GONE);

    parent.activity.videoStartButton.setTag(null);
    parent.activity.startLive();
  }
}
