/*
 * Registered as the list's refresh listener; each refresh gesture calls
 * ShareListFragment2.refreshList, which reloads from the first page.
 */
package com.fenravel;

final class LoadMoreListener implements ActionCallback {
    LoadMoreListener(final ShareListFragment2 shareListFragment2) {
        owner = shareListFragment2;
    }

    public final void onAction() {
        owner.refreshList();
    }

    private final ShareListFragment2 owner;
}
