/*
 * Positive-button handler of the delete confirmation dialog: it starts a PostActionTask for the
 * selected post's tid, and the fragment's deleteHandler receives the result.
 */
package com.fenravel;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.task.PostActionTask;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final ShareListFragment fragment;

	DeleteConfirmListener(ShareListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new PostActionTask(fragment.getActivity(), fragment.deleteHandler)
				.execute(fragment.selectedItem.getTid());
	}
}
