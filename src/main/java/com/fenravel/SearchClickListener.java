/*
 * Click handler for a SearchPopup view. A non-blank query closes the popup and opens
 * ShareMyTribeActivity with "type" set to "search" and the trimmed text as "keys". A blank query
 * shows a toast instead.
 */
package com.fenravel;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixnetix.ShareMyTribeActivity;

final class SearchClickListener implements View.OnClickListener {
    SearchClickListener(final SearchPopup searchPopup) {
        owner = searchPopup;
    }

    public final void onClick(View view) {
        // The input is trimmed before the check, so text made only of whitespace counts as empty.
        if (!owner.searchInput.getText().toString().trim().equals("")) {
            final Intent intent = new Intent(owner.context, ShareMyTribeActivity.class);
            intent.putExtra("type", "search");
            intent.putExtra("keys", owner.searchInput.getText().toString().trim());
            owner.dismiss();
            owner.context.startActivity(intent);
            return;
        } else {
            Toast.makeText(owner.context, "\u8BF7\u8F93\u5165\u5173\u952E\u5B57!", 100).show();
            return;
        }
    }

    private final SearchPopup owner;
}
