/*
 * Handles the first play option: reports choice 0 when a listener is set and choices are enabled,
 * then dismisses the dialog in every case.
 */
package com.fenravel;

import android.view.View;

final class PlayChoiceFirstListener implements View.OnClickListener {
  final PlayChoiceDialog dialog;

  PlayChoiceFirstListener(PlayChoiceDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    if (dialog.choiceListener != null && dialog.choiceEnabled) {
      dialog.choiceListener.onChoice(dialog, 0);
    }
    dialog.dismiss();
  }
}
