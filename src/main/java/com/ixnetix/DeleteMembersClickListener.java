/*
 * Click handler for the delete action on the members screen: it asks for confirmation, routing the
 * positive button to ConfirmDeleteClickListener and the negative one to CancelDialogClickListener.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.view.View;

final class DeleteMembersClickListener implements View.OnClickListener {
    DeleteMembersClickListener(TribeMembersActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onClick(View view) {
        new AlertDialog.Builder(this.activity).setTitle("提示").setMessage("是否删除选中的成员？").setPositiveButton("确定", new ConfirmDeleteClickListener(this)).setNegativeButton("取消", new CancelDialogClickListener(this)).show();
    }

    final TribeMembersActivity activity;
}
