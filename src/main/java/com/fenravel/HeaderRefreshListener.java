/*
 * Header refresh callback: it sets refreshing so the next LoadListTask shows a loading dialog,
 * then reloads the list from the first page.
 */
package com.fenravel;

import com.ixnetix.pocketlife.model.Refreshable;

final class HeaderRefreshListener implements Refreshable {

	final ShareListFragment fragment;

	HeaderRefreshListener(ShareListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void refresh() {
		this.fragment.refreshing = true;
		this.fragment.reloadData();
	}
}
