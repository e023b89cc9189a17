/*
 * Shows the new-share fragment as the activity's whole content, adding it only when nothing
 * occupies the content container yet, so a fragment restored after recreation does not get a
 * second copy stacked on it.
 */
package com.ixnetix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 
 * 主页-写新分享
 */
public class ShareNewActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        // Add the fragment as our sole content.
        if(fm.findFragmentById(android.R.id.content) == null) {
                ShareNewFragment shareNewFragment  = new ShareNewFragment();
                fm.beginTransaction().add(android.R.id.content, shareNewFragment).commit();
        }
    }
}
