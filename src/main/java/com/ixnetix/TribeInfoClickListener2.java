/*
 * Dialog button handler that opens TribeInfoActivity for the tribe at a list position captured
 * when the dialog was built.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.TribeInfo;

final class TribeInfoClickListener2 implements DialogInterface.OnClickListener {
    TribeInfoClickListener2(TribeListLongPressListener parent, AdapterView adapterView, int position) {
        this.host = parent;
        this.listView = adapterView;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The item is read when the button is clicked, so it reflects the list at that moment, and
        // it is passed under "tribeInfo".
        TribeInfo tribeInfo = (TribeInfo) this.listView.getItemAtPosition(this.position);
        Intent intent = new Intent(this.host.activity, TribeInfoActivity.class);
        intent.putExtra("tribeInfo", tribeInfo);
        this.host.activity.startActivity(intent);
    }

    private final AdapterView listView;
    private final int position;
    final TribeListLongPressListener host;
}
