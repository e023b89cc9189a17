/*
 * Downloads the first paste passed to execute in the background. Back on the main thread it
 * returns the paste's id, server path and local path to the caller as the activity's result, then
 * finishes the activity. The extras bundle is filled across both phases, and an AsyncTask runs
 * only once, so each instance serves a single download.
 */
package com.ixnetix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.BigHeadPaste;

final class MusicFetchTask extends AsyncTask<BigHeadPaste, Void, String> {
    final BigHeadPasteHandler activity;

	Bundle extras;

	MusicFetchTask(BigHeadPasteHandler activity) {
        this.extras = new Bundle();
        this.activity = activity;
    }

    @Override
    protected final String doInBackground(final BigHeadPaste... pastes) {
		extras.putInt("id", pastes[0].getGlobalId());
		extras.putString("serverpath", pastes[0].getPath());
		return BigHeadPasteActivity.downloadPaste(this.activity.activity, pastes[0]);
	}

    @Override
    protected final void onPostExecute(final String path) {
		Toast.makeText(this.activity.activity, "获取成功", Toast.LENGTH_LONG).show();
		System.out.println("return  path  is  " + path);
		this.extras.putString("localpath", path);
		final Intent mIntent = new Intent();
		mIntent.putExtras(extras);
		System.out.println("        --     " + this.extras.toString());
		// -1 is Activity.RESULT_OK, so the caller receives the paths as a success.
		this.activity.activity.setResult(-1, mIntent);
		for (int i = 0; i < 3; ++i) {
			int count = this.activity.activity.gridViews.get(i).getChildCount();
		}
		if (this.activity.activity.progressDialog != null) {
			this.activity.activity.progressDialog.dismiss();
		}
		this.activity.activity.finish();
	}
}
