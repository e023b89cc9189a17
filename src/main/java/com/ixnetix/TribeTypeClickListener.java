/*
 * Opens TribeListActivity for the clicked tribe type, passing its id and name; TribeListLoadTask
 * loads any id other than "-1" or "-2" through TribeRepository.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.TribeType;

final class TribeTypeClickListener implements AdapterView.OnItemClickListener {
    TribeTypeClickListener(TribeMainActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity, TribeListActivity.class);
        TribeType type = (TribeType) parent.getItemAtPosition(position);
        intent.putExtra("typeId", type.getTypeId());
        intent.putExtra("typeName", type.getTypeName());
        this.activity.startActivity(intent);
    }

    final TribeMainActivity activity;
}
