/*
 * Runnable that ShareListFragment2 posts after finding its list; it tells the list view that a
 * focusable view is available.
 */
package com.fenravel;

final class FocusRunnable implements Runnable {
    FocusRunnable(final ShareListFragment2 shareListFragment2) {
        owner = shareListFragment2;
    }

    public final void run() {
        owner.listView.focusableViewAvailable(owner.listView);
    }

    private final ShareListFragment2 owner;
}
