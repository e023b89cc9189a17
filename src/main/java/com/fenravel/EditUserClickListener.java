/*
 * Click handler that starts Share_edit_userActivity, using the context held by the given bar.
 */
package com.fenravel;

import android.content.Intent;
import android.view.View;

import com.ixnetix.Share_edit_userActivity;

final class EditUserClickListener implements View.OnClickListener {
  final MyFaceBar bar;

  EditUserClickListener(MyFaceBar bar) {
    this.bar = bar;
  }

  @Override
  public final void onClick(View v) {
    bar.context.startActivity((new Intent(bar.context, Share_edit_userActivity.class)));
  }
}
