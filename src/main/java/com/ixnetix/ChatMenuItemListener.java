/*
 * Acts on a chat menu choice whose data holds a number. 1 or 2 switch the live filter and reload
 * messages, 3 and 4 set the microphone flag, and 6 closes the face panel or tears down the
 * session.
 */
package com.ixnetix;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.db.TribeDao;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.view.adapter.TribeContentLiveAdapter;
import com.fenravel.ItemFilter;
import com.fenravel.PickerItem;

final class ChatMenuItemListener implements ItemFilter
{

    ChatMenuItemListener(TribeExpChatActivity tribeexpchatactivity)
    {
        activity = tribeexpchatactivity;
    }

    public final boolean filter(PickerItem pickeritem, int i)
    {
        // Data that is not a number makes parseInt throw NumberFormatException. Numbers other than
        // 1, 2, 3, 4 and 6 change nothing and return false.
        int j = Integer.parseInt(pickeritem.data.toString());
        if(j == 1 || j == 2)
        {
            if(j == 1)
                activity.liveReady = true;
            else
                activity.liveReady = false;
            SQLiteDatabase sqlitedatabase = activity.dbHelper.getWritableDatabase();
            TribeDao tribedao = new TribeDao(sqlitedatabase);
            // Messages are reloaded from the database with the new liveReady value, and a fresh
            // adapter is built over them. The database is closed only after the list has been set
            // and scrolled to its last row.
            activity.messages = tribedao.queryMessages(activity.roomJid, activity.liveReady);
            activity.liveList.setAdapter(new TribeContentLiveAdapter(activity, activity.messages));
            activity.liveList.setSelection( activity.messages.size() - 1);
            sqlitedatabase.close();
        } else
        if(j == 4)
            activity.isMicOpen = false;
        else
        if(j == 3)
            activity.isMicOpen = true;
        else
        if(j == 6)
        {
            // an open face panel is only closed
            if(activity.faceGrid.isShown())
            {
                activity.faceGrid.setVisibility(View.GONE);
                activity.imageButton.setBackgroundResource(R.drawable.n160);
                // Only this path returns true; every other path returns false.
                return true;
            }
            // Exit path: stop and release the timer before closeStream runs.
            activity.timerText.stop();
            activity.timerText.release();
            TribeExpChatActivity.closeStream(activity);
            Logger.debug("TribeExpChatActivity", "退出微部落，释放资源");
        }
        return false;
    }

    final TribeExpChatActivity activity;

}
