/*
 * Each toggle of the camera switch flips myStreamCenter to the other camera; the checked state is
 * ignored. Nothing happens while the stream center is null or when checkCamera returns false.
 */
package com.ixnetix;

import android.widget.CompoundButton;

class PhoneCallVoidCameraSwitchListener implements CompoundButton.OnCheckedChangeListener {
    PhoneCallVoidActivity activity;

    PhoneCallVoidCameraSwitchListener(PhoneCallVoidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (activity.myStreamCenter != null) {
            if (activity.myStreamCenter.checkCamera()) {
                activity.myStreamCenter.switchCamera();
            }
        }
    }
}
