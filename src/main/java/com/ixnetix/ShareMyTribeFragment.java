/*
 * Share list fragment whose header title and filter type come from the static
 * ShareMyTribeActivity.shareType, read each time the view is created. A null shareType leaves the
 * header title unset and skips setFilterType.
 */
package com.ixnetix;

import android.os.Bundle;
import android.view.View;

public final class ShareMyTribeFragment extends
        com.fenravel.ShareListFragment {
    private String category = null;

    @Override
    public final void onViewCreated(View view,
            Bundle savedInstanceState) {
        this.showHeadView();
        // Each known type sets a title. "search" also passes the static shareKeys as the search
        // keyword.
        if (ShareMyTribeActivity.shareType != null) {
            if (ShareMyTribeActivity.shareType.equals("myblog")) {
                this.setHeadTitle("我的分享");
            } else if (ShareMyTribeActivity.shareType
                    .equals("mycanyu")) {
                this.setHeadTitle("我的参与");
            } else if (ShareMyTribeActivity.shareType
                    .equals("mycollect")) {
                this.setHeadTitle("我的收藏");
            } else if (ShareMyTribeActivity.shareType
                    .equals("search")) {
                this.setHeadTitle("搜索");
                this
                        .setSearchKeyword(ShareMyTribeActivity.shareKeys);
            }
        }

        if (ShareMyTribeActivity.shareType != null) {

            // The mapping is mycollect to "3", mycanyu to "4", myblog to "5" and search to "6".
            // Any other non-null type leaves category unchanged, which is null on the first run.
            if (ShareMyTribeActivity.shareType
                    .equals("mycollect")) {
                category = "3";
            } else if (ShareMyTribeActivity.shareType
                    .equals("mycanyu")) {
                category = "4";
            } else if (ShareMyTribeActivity.shareType
                    .equals("myblog")) {
                category = "5";
            } else if (ShareMyTribeActivity.shareType
                    .equals("search")) {
                category = "6";
            }

            this.setFilterType(category);
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
