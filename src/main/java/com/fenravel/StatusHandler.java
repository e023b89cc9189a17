/*
 * Handler that updates the bar's progress bar and status icon from the bar's current status
 * whenever any message arrives. The message contents are ignored.
 */
package com.fenravel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixnetix.pocketlife.R;

final class StatusHandler extends Handler {
  final MyFaceBar bar;

  StatusHandler(MyFaceBar bar) {
    super();
    this.bar = bar;
  }

  @Override
  public final void handleMessage(Message msg) {
    // logining shows only the spinner. offline and online hide the spinner and show one of two
    // radio icons.
    switch (bar.status) {
    case offline:
      bar.progressBar.setVisibility(View.GONE);
      bar.statusView.setVisibility(View.VISIBLE);
      bar.statusView.setImageResource(R.drawable.radio);
      break;
    case logining:
      bar.progressBar.setVisibility(View.VISIBLE);
      bar.statusView.setVisibility(View.GONE);
      break;
    case online:
      bar.progressBar.setVisibility(View.GONE);
      bar.statusView.setVisibility(View.VISIBLE);
      bar.statusView.setImageResource(R.drawable.radio_sel);
      break;
    // Any other status leaves both views unchanged.
    default:
      break;
    }
  }

}
