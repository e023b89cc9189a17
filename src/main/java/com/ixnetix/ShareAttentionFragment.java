/*
 * Share list fragment that sets list type "attention" before delegating to the base class's
 * onViewCreated.
 */
package com.ixnetix;

import android.os.Bundle;
import android.view.View;

import com.fenravel.ShareListFragment2;

public final class ShareAttentionFragment extends
        ShareListFragment2 {

    @Override
    public final void onViewCreated(View view,
            Bundle savedInstanceState) {
        this.setListType("attention");
        super.onViewCreated(view, savedInstanceState);
    }
}
