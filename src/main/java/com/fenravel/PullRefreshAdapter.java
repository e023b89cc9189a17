/*
 * Pull-to-refresh callback on the list view; it reloads the list from its first page.
 */
package com.fenravel;

final class PullRefreshAdapter implements ActionCallback {

	final ShareListFragment fragment;

	PullRefreshAdapter(ShareListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAction() {
		this.fragment.reloadData();
	}
}
