/*
 * Loads the tribe list for TribeListActivity off the main thread and publishes it to both the grid
 * and the list adapters. The activity's typeId picks the source: "-1" and "-2" come from
 * TribeMainMenuClickListener and TribeSearchClickListener, and any other value is a type id loaded
 * through TribeRepository.
 */
package com.ixnetix;

import android.os.AsyncTask;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.api.TribeLoader;
import com.ixnetix.pocketlife.model.api.TribeLoader2;
import com.ixnetix.pocketlife.model.api.TribeRepository;

import java.util.List;

final class TribeListLoadTask extends AsyncTask<Integer, Void, List<TribeInfo>> {
    TribeListLoadTask(TribeListActivity parent, byte b) {
        this(parent);
    }

    TribeListLoadTask(TribeListActivity parent) {
        this.activity = parent;
    }

    @Override
    protected final List<TribeInfo> doInBackground(Integer... params) {
        List<TribeInfo> list = null;
        if ("-1".equals(this.activity.typeId)) {
            list = TribeLoader.loadTribes();
        } else if ("-2".equals(this.activity.typeId)) {
            // The search branch reads the "keywords" extra that TribeSearchClickListener put on
            // the intent.
            list = TribeLoader2.loadTribes(this.activity.getIntent().getStringExtra("keywords"));
        } else {
            list = TribeRepository.loadTribes(this.activity.typeId);
        }
        return list;
    }

    @Override
    protected final void onPostExecute(List<TribeInfo> tribes) {
        // A null result leaves the shown list unchanged.
        if (tribes != null) {
            // Tribes created by the current user go to the top
            for (int i = 0; i < tribes.size(); i++) {
                TribeInfo tribeInfo = (TribeInfo) tribes.get(i);
                String userName = AppConfig.getUserInfo().getUSERNAME();
                if (userName.equals(tribeInfo.getCreateUser())) {
                    // Removing at i and reinserting at 0 leaves later elements in place, so each
                    // created tribe moves to the front and the last one found ends up first.
                    tribes.add(0, tribes.remove(i));
                }
            }
            this.activity.tribeList.clear();
            this.activity.tribeList.addAll(tribes);
            this.activity.gridAdapter.notifyDataSetChanged();
            this.activity.listAdapter.notifyDataSetChanged();
        }
    }

    final TribeListActivity activity;
}
