/*
 * Toggles mic grabbing on click: it flips an open state kept in view tags, swaps label, icon and
 * background to match, and on closing empties micMembers.
 */
package com.ixnetix;

import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;

final class GrabToggleListener implements View.OnClickListener {
    final TribeExpMicMembersActivity activity;

    GrabToggleListener(TribeExpMicMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A non-null tag on openCloseTxt marks a toggle in progress, so a click while it is set is
        // ignored; the tag is cleared at the end.
        if (activity.openCloseTxt.getTag() != null) {
            return;
        }
        TribeExpMicMembersActivity.vibrate(activity);
        activity.openCloseTxt.setTag("tag");
        // toggle states
        Object openFlag = v.getTag();
        // v's tag must be non-null since toString is called on it; parseBoolean yields true only
        // for "true" in any case, so a tag of Boolean.TRUE gives newOpen false, and the result is
        // stored on openCloseArea.
        boolean newOpen = !Boolean.parseBoolean(openFlag.toString());
        if (newOpen) {
            activity.openCloseTxt.setText("关闭抢麦");
            activity.openCloseImg.setImageResource(R.drawable.n220);
            activity.openCloseArea.setBackgroundResource(R.drawable.n35);
        } else {
            activity.openCloseTxt.setText("开启抢麦");
            activity.openCloseImg.setImageResource(R.drawable.n219);
            activity.openCloseArea.setBackgroundResource(R.drawable.n34);
        }
        activity.openCloseArea.setTag(newOpen);
        if (newOpen) {
            Toast.makeText(activity, "开启抢麦成功", Toast.LENGTH_SHORT).show();
        } else {
            activity.micMembers.clear();
            activity.micAdapter.notifyDataSetChanged();
            Toast.makeText(activity, "关闭抢麦成功", Toast.LENGTH_SHORT).show();
        }
        activity.openCloseTxt.setTag(null);
    }
}
