package com.ixnetix;

import android.view.View;

final class ChatMoreButtonClickListener implements View.OnClickListener {
    ChatMoreButtonClickListener(TribeExpChatActivity tribeexpchatactivity)
    {
        activity = tribeexpchatactivity;
    }

    public final void onClick(View view)
    {
        // Toggles the live layout: hides it through hideLiveLayout when it is shown, and shows it
        // otherwise.
        if(activity.videoLayout.isShown())
        {
            TribeExpChatActivity.hideLiveLayout(activity);
            return;
        } else
        {
            activity.showLiveLayout();
            return;
        }
    }

    final TribeExpChatActivity activity;

}
