package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.TribeInfo;

/**
 * Row click handler for the tribe list; it passes the clicked TribeInfo to
 * TribeListActivity.openTribe.
 */
final class TribeListItemClickListener2 implements AdapterView.OnItemClickListener {
    TribeListItemClickListener2(TribeListActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TribeInfo tribeInfo = (TribeInfo) parent.getItemAtPosition(position);
        TribeListActivity.openTribe(this.activity, tribeInfo);
    }

    final TribeListActivity activity;
}
