/*
 * Background thread that posts 2 to show the progress dialog, loads tribes, then posts 1 so the
 * handler shows the list.
 */
package com.ixnetix;

final class FriendLoadThread extends Thread {
    final TribeFriendActivity activity;

    FriendLoadThread(TribeFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(2);
        TribeFriendActivity.loadTribes(activity);
        activity.handler.sendEmptyMessage(1);
    }
}
