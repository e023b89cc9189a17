/*
 * Builds and shows the drop-down list of chat recipients: an "All" entry first, then each tribe
 * name that matches a fetched member. The picked entry is then recorded on the activity. The
 * member list is fetched lazily from the room id and kept on the activity. The popup is created
 * once and later only refilled, so its item filter is attached a single time.
 */
package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.api.TribeJoinDialog;
import com.ixnetix.pocketlife.model.api.TribeMemberFetcher;
import com.fenravel.ItemFilter;
import com.fenravel.PickerItem;
import com.fenravel.PopupMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ChatMemberMenuClickListener implements View.OnClickListener {
    ChatMemberMenuClickListener(TribeExpChatActivity tribeexpchatactivity)
    {
        activity = tribeexpchatactivity;
    }

    public final void onClick(View view)
    {
        // Members are fetched only when none are cached, so a null or empty result triggers a new
        // fetch on each open until one returns entries.
        if(activity.members == null || activity.members.isEmpty())
            activity.members = TribeMemberFetcher.getTribeMembers(activity.roomId);
        String s;
        List list = new ArrayList<PickerItem>();
        String s1 = activity.roomJid;
        List list1 = TribeJoinDialog.getTribeNames();
        // If the fetch returned null, the list stays empty and the popup shows no entries.
        if(activity.members != null)
        {
            list.add(new PickerItem(R.drawable.n206, "所有人", "All"));
            for(int i = 0; i < list1.size(); i++)
            {
                s = (String)list1.get(i);
                // The signed-in user's name is skipped. A null name passes this test but can never
                // match a member below.
                if(s == null || !s.equals(AppConfig.getUserInfo().getUSERNAME()))
                {
                    Iterator iterator = activity.members.iterator();
                    while(iterator.hasNext()) 
                    {
                        TribeMember tribemember1 = (TribeMember)iterator.next();
                        // A name is added once per matching member, so duplicate member names give
                        // duplicate rows. Sex "1" picks n212 and any other value picks n211.
                        if(s != null && s.equals(tribemember1.getMemberName()))
                        {
                            int l = R.drawable.n211;
                            if("1".equals(tribemember1.getMemberSex()))
                                l = R.drawable.n212;
                            list.add(new PickerItem(l, tribemember1.getMemberNick(), s));
                        }
                    }
    
                }
            }
    
        }
        if(activity.popup == null)
        {
            activity.popup = new PopupMenu(activity, 260, list);
            activity.popup.init();
            activity.popup.setItemFilter(new ItemFilter() {
    
                // Picking an entry stores its data (the user name, or "All" for the first row) as
                // filterTarget and its text as selectedUser. It also puts the name into the
                // message box hint, and returns false to the popup.
                public final boolean filter(PickerItem pickeritem, int i)
                {
                    activity.filterTarget = pickeritem.data.toString();
                    activity.selectedUser = pickeritem.text;
                    activity.messageText.setHint((new StringBuilder("对")).append(activity.selectedUser).append("说").toString());
                    return false;
                }
    
            }
            );
        } else
        {
            activity.popup.setItems(list);
        }
        activity.popup.showAsDropDown(view);
    }

    final TribeExpChatActivity activity;

}
