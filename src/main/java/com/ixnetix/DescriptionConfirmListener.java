/*
 * Copies the text typed in the description dialog onto the create form's description button, then
 * dismisses the dialog. Validation later reads the description back from that button, so this copy
 * is what keeps an edit.
 */
package com.ixnetix;

import android.view.View;
import android.widget.EditText;

import com.fenravel.LoadingProgressDialog;

final class DescriptionConfirmListener implements View.OnClickListener {
    final TribeCreateClickListener owner;
    private final EditText text;
    private final LoadingProgressDialog dialog;

    DescriptionConfirmListener(TribeCreateClickListener owner, EditText text, LoadingProgressDialog dialog) {
        this.owner = owner;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        owner.activity.descriptionButton.setText(text.getText());
        dialog.dismiss();
    }
}
