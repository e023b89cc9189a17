/*
 * Search button handler: a non-empty trimmed query opens TribeListActivity in search mode with
 * typeId "-2", using the text as both the title and the keywords.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class TribeSearchClickListener implements View.OnClickListener {
    TribeSearchClickListener(TribeMainActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onClick(View view) {
        String keywords = this.activity.searchEdit.getText().toString().trim();
        // A blank or all-space entry trims to length 0 and only shows a toast.
        if (keywords.length() <= 0) {
            Toast.makeText(this.activity, "你没有输入任何内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this.activity, TribeListActivity.class);
        intent.putExtra("typeId", "-2");
        intent.putExtra("typeName", keywords);
        intent.putExtra("keywords", keywords);
        this.activity.startActivity(intent);
    }

    final TribeMainActivity activity;
}
