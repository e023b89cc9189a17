/*
 * Handles the members-loaded message by building a list adapter over the activity's members and
 * binding it to the pull list. Message 1 is the only one acted on. It replaces the adapter, ends
 * the refresh indicator, shows a notice when the refresh button set isRefreshing, and clears that
 * flag.
 */
package com.ixnetix;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.utils.ImageLoader2;

final class MembersUpdateHandler extends Handler {
    MembersUpdateHandler(final TribeExpMembersActivity tribeexpmembersactivity)
    {
        activity = tribeexpmembersactivity;
    }

    public final void handleMessage(Message message)
    {
        if(message.what == 1)
        {
            activity.adapter = new BaseAdapter() {

                // The adapter reads activity.members on each call rather than holding a copy. It
                // reflects whatever list the field refers to at that moment.
                public final int getCount()
                {
                    return activity.members.size();
                }

                public final Object getItem(int i)
                {
                    return activity.members.get(i);
                }

                public final long getItemId(int i)
                {
                    // The id equals the position; MemberItemClickListener relies on this when it
                    // indexes members by id.
                    return (long)i;
                }

                public final View getView(int i, View view, ViewGroup viewgroup)
                {
                    // A new row is inflated on every call; the passed-in view is not reused.
                    View view1 = LayoutInflater.from(activity).inflate(R.layout.tribe_xianchanglist, null);
                    ImageView imageview = (ImageView)view1.findViewById(R.id.wbl_xcmlistimg);
                    ImageView imageview1 = (ImageView)view1.findViewById(R.id.tribe_xianchanglist_sex);
                    TextView textview = (TextView)view1.findViewById(R.id.wbl_xclistname);
                    TextView textview1 = (TextView)view1.findViewById(R.id.wbl_xcmlistqm);
                    ImageView imageview2 = (ImageView)view1.findViewById(R.id.tribe_xiangchanglist_detail);
                    ImageView imageview3 = (ImageView)view1.findViewById(R.id.wbl_xcmlistzhuangtai);
                    TribeMember tribemember = (TribeMember)activity.members.get(i);
                    imageLoader.display(tribemember.getFace(), imageview);
                    // Sex "1" shows n29 and any other value shows n30. A name found in
                    // activity.names shows n77; otherwise the row shows n78.
                    if("1".equals(tribemember.getMemberSex()))
                        imageview1.setImageResource(R.drawable.n29);
                    else
                        imageview1.setImageResource(R.drawable.n30);
                    if(activity.names.contains(tribemember.getMemberName()))
                        imageview3.setImageResource(R.drawable.n77);
                    else
                        imageview3.setImageResource(R.drawable.n78);
                    // On the signed-in user's own row, the detail arrow is hidden but keeps its
                    // space.
                    if(AppConfig.getUserInfo().getUSERNAME().equals(tribemember.getMemberName()))
                        imageview2.setVisibility(View.INVISIBLE);
                    else
                        imageview2.setVisibility(View.VISIBLE);
                    textview.setText(tribemember.getMemberNick());
                    textview1.setText(tribemember.getMemberAbout());
                    return view1;
                }

                // One image loader is created per adapter and shared by all its rows.
                private final ImageLoader2 imageLoader = new ImageLoader2(activity);

            }
;
            activity.listView.bindAdapter(activity.adapter);
            activity.listView.onRefreshComplete();
            if(activity.isRefreshing)
                Toast.makeText(activity, "已更新", Toast.LENGTH_SHORT).show();
            // The flag is cleared even when no notice was shown. A later refresh action stays
            // silent unless the button sets the flag again.
            activity.isRefreshing = false;
        }
    }

    final TribeExpMembersActivity activity;

}
