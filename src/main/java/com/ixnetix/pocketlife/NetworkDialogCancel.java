/*
 * Cancel action of the offline dialog: it finishes the loading activity, which ends startup.
 */
package com.ixnetix.pocketlife;

import com.fenravel.CancelCallback;

final class NetworkDialogCancel implements CancelCallback
{
	final LoadHandler handler;
	
	NetworkDialogCancel(LoadHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public final void onCancel()
	{
		handler.activity.finish();
	}
}
