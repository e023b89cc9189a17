/*
 * Toggles the emoji grid of the chat screen and swaps the toggle button's background to match:
 * n161 while the grid is open, n160 when it is closed.
 */
package com.ixnetix;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixnetix.pocketlife.R;

final class EmojiPanelToggleListener implements View.OnClickListener {
    EmojiPanelToggleListener(TribeExpChatActivity tribeexpchatactivity)
    {
        activity = tribeexpchatactivity;
    }

    public final void onClick(View view)
    {
        if(activity.faceGrid.isShown())
        {
            activity.faceGrid.setVisibility(View.GONE);
            activity.imageButton.setBackgroundResource(R.drawable.n160);
        } else
        {
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.messageText.getWindowToken(), 0);
            activity.faceGrid.setVisibility(View.VISIBLE);
            activity.imageButton.setBackgroundResource(R.drawable.n161);
        }
    }

    final TribeExpChatActivity activity;
}
