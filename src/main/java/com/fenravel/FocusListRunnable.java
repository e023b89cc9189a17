/*
 * ensureListView posts this and onDestroyView removes it; it tells the list view that it is itself
 * available for focus.
 */
package com.fenravel;

final class FocusListRunnable implements Runnable {

	final ShareListFragment fragment;

	FocusListRunnable(ShareListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.listView.focusableViewAvailable(fragment.listView);
	}

}
