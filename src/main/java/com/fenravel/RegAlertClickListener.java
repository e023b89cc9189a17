/*
 * One click handler for both dialog buttons. It matches the clicked view against each button, runs
 * that button's callback if one is set, and dismisses the dialog after any click.
 */
package com.fenravel;

import android.view.View;

final class RegAlertClickListener implements View.OnClickListener {
  final RegAlertDialog dialog;

  RegAlertClickListener(RegAlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    if (v == dialog.cancelButton) {
      if (dialog.cancelListener != null) {
        dialog.cancelListener.onCancel();
      }
    } else if (v == dialog.confirmButton) {
      if (dialog.confirmListener != null) {
        dialog.confirmListener.onComplete();
      }
    }
    dialog.dismiss();
  }

}
