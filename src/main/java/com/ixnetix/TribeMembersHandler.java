/*
 * Applies worker-thread results on the thread this handler was created on. Message 1 from
 * MembersLoadThread2 installs a new adapter and ends the refresh; messages 2 and 3 from
 * DeleteMembersThread close the progress dialog and report the outcome.
 */
package com.ixnetix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class TribeMembersHandler extends Handler {
    TribeMembersHandler(TribeMembersActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.activity.memberAdapter = new TribeMemberAdapter(this);
            this.activity.memberListView.bindAdapter(this.activity.memberAdapter);
            this.activity.memberListView.onRefreshComplete();
            // Only the refresh button sets selectAllFlag, so the toast appears after a manual
            // refresh, and the flag is reset each time.
            if (this.activity.selectAllFlag) {
                Toast.makeText(this.activity, "已更新", Toast.LENGTH_SHORT).show();
            }
            this.activity.selectAllFlag = false;
        } else if (msg.what == 2) {
            this.activity.progressDialog.dismiss();
            Toast.makeText(this.activity, "删除成功", Toast.LENGTH_SHORT).show();
            // On success the list is reloaded, so deleted members disappear.
            this.activity.loadMembers();
        } else if (msg.what == 3) {
            this.activity.progressDialog.dismiss();
            Toast.makeText(this.activity, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    final TribeMembersActivity activity;
}
