/*
 * Click handler that flips the dialog's checkbox, so a tap on the surrounding view also toggles
 * it.
 */
package com.fenravel;

import android.view.View;

final class PlayChoiceCheckListener implements View.OnClickListener {
  final PlayChoiceDialog dialog;

  PlayChoiceCheckListener(PlayChoiceDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.checkBox.setChecked(!dialog.checkBox.isChecked());
  }
}
