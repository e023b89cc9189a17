/*
 * Opens ShareBlogUserInfoActivity for a tapped list row, passing the item's getContent value as
 * "buddyid" and its getImageUrl value as "buddyname". If either value is null, a failure toast is
 * shown instead.
 */
package com.fenravel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixnetix.ShareBlogUserInfoActivity;

final class UserInfoItemClickListener implements AdapterView.OnItemClickListener {
    UserInfoItemClickListener(final ShareListFragment2 shareListFragment2) {
        owner = shareListFragment2;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int i,
            long l) {
        final Intent intent = new Intent(owner.getActivity(), ShareBlogUserInfoActivity.class);
        // owner.items is indexed by the row id l rather than the position i, so this works only
        // when the adapter's item id equals the item's index in owner.items.
        intent.putExtra("buddyid", owner.items.get((int) l)
                .getContent());
        intent.putExtra("buddyname", owner.items.get((int) l)
                .getImageUrl());
        // The extras are added before this check, but the activity starts only when both values
        // are non-null.
        if (owner.items.get((int) l).getContent() != null
                && owner.items.get((int) l).getImageUrl() != null) {
            owner.getActivity().startActivity(intent);
        } else {
            Toast.makeText(owner.getActivity(), "\u64CD\u4F5C\u5931\u8D25!", 100).show();
        }
    }

    private final ShareListFragment2 owner;
}
