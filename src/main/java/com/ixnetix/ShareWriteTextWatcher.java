/*
 * Keeps the share text within 140 characters: onTextChanged stores the current text, and
 * afterTextChanged updates the remaining-count label, trims any excess near the cursor and lets
 * the send button be clicked only while the field is non-empty.
 */
package com.ixnetix;

import android.text.Editable;
import android.text.TextWatcher;

final class ShareWriteTextWatcher implements TextWatcher {

    final ShareWriteActivity activity;
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    ShareWriteTextWatcher(ShareWriteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable cs) {
        // Remaining count shown to the user, e.g. 130 characters leaves 10.
        int number = 140 - cs.length();
        activity.tipsText.setText("还可以输入：" + number);
        selectionStart = activity.contentEditText.getSelectionStart();
        selectionEnd = activity.contentEditText.getSelectionEnd();
        // Trimming example: 145 characters with the cursor at 145 gives excess 5, end 145 and
        // start 140, removing the last five; with the cursor at 2, end becomes max(2, 5) = 5 and
        // the first five are removed.
        if (lastText.length() > 140) {
            int excess = cs.length() - 140;
            int end = Math.max(selectionEnd, excess);
            int start = end - excess;
            cs.delete(start, end);
            // The trimmed text is written back and the cursor placed where the removed span began.
            activity.contentEditText.setText(cs);
            activity.contentEditText.setSelection(start);
        }

        if (activity.contentEditText.length() <= 0) {
            activity.sendButton.setClickable(false);
        } else {
            activity.sendButton.setClickable(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int arg1, int arg2,
                                    int arg3) {
        // Kept for the length check in afterTextChanged, which relies on this callback having run
        // first.
        lastText = text;
    }
}
