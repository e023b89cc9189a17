/*
 * Handles the second play option: sends choice 1 to the listener under the same conditions as the
 * first option, then always dismisses the dialog.
 */
package com.fenravel;

import android.view.View;

final class PlayChoiceSecondListener implements View.OnClickListener {
  final PlayChoiceDialog dialog;

  PlayChoiceSecondListener(PlayChoiceDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    if (dialog.choiceListener != null && dialog.choiceEnabled) {
      dialog.choiceListener.onChoice(dialog, 1);
    }
    dialog.dismiss();
  }
}
