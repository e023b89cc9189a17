/*
 * Confirm action of the offline dialog: it opens the system wireless settings screen from the
 * loading activity so the user can turn on a network.
 */
package com.ixnetix.pocketlife;

import android.content.Intent;

import com.fenravel.NoArgCallback;

final class NetworkSettingsClick implements NoArgCallback
{
	final LoadHandler handler;
	
	NetworkSettingsClick(LoadHandler handler)
	{
		this.handler = handler;
	}
	@Override
	public final void onComplete()
	{
		Intent settings = new Intent(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));

        handler.activity.startActivity(settings);
	}
}
