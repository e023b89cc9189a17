/*
 * Runs when the 30-second timeout set in TribeChatListener.onLiveStart fires. It removes the
 * current user from the service's mic live state, sets that state to 2 and pushes it back, then
 * closes a still-showing choice dialog and refreshes the activity's live state.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.service.MessageServiceBinder;
import com.fenravel.TickListener;

final class LiveTimeoutListener
  implements TickListener
{
  final TribeChatListener parent;
  private final String roomId;

  LiveTimeoutListener(TribeChatListener parent, String roomId)
  {
    this.parent = parent;
    this.roomId = roomId;
  }

  @Override
  public final void onTick()
  {
    MessageServiceBinder binder = AppApplication.getInstance().getServiceBinder();
    MicLiveState state = binder.getMicLiveState();
    if (state != null)
    {
      // Drop the current user from the live state's members
      boolean removed = false;
      // Removing by index and breaking at once stops the loop from skipping the element that
      // shifts into the removed slot; only the first match is dropped.
      for (int i = 0; i < state.getMembers().size(); i++)
      {
        try
        {
          if (AppConfig.getUserInfo().getUSERNAME().equals(((TribeMember) state.getMembers().get(i)).getMemberName()))
          {
            state.getMembers().remove(i);
            removed = true;
            break;
          }
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
      // The state is pushed only when the user was found, so a timeout for a user who is not in
      // the list sends nothing.
      if (removed)
      {
        state.setState(2);
        AppApplication.getInstance().getServiceBinder();
        MessageServiceBinder.updateMicLiveState(state);
      }
    }

    if ((parent.activity.shareDialog != null) && (parent.activity.shareDialog.isShowing()))
    {
      // A failure while dismissing or refreshing is swallowed, so it does not propagate out of the
      // tick.
      try
      {
        parent.activity.shareDialog.dismiss();
        parent.activity.liveState = 1;
        parent.activity.refreshLiveState(new boolean[0]);
      }
      catch (Exception ex)
      {
      }
    }
  }
}
