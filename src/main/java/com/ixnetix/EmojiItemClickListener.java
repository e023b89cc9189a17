/*
 * Inserts the tapped emoji into the chat message. The grid item's string form is parsed as a
 * number and handed to insertFace, and the grid is then hidden if any view in the activity holds
 * focus.
 */
package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

final class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    EmojiItemClickListener(TribeExpChatActivity tribeexpchatactivity)
    {
        activity = tribeexpchatactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.insertFace(Integer.parseInt(adapterview.getItemAtPosition(i).toString()));
        if(activity.getCurrentFocus() != null)
            activity.faceGrid.setVisibility(View.GONE);
    }

    final TribeExpChatActivity activity;

}
