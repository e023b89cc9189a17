/*
 * Dialog whose content layout is chosen by the layoutType given at construction.
 */
package com.fenravel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ixnetix.pocketlife.R;

/**
 * 大头贴对话框
 */
public final class BigHeadPasteDialog extends Dialog {
  Context context;
  int layoutType = 0;

  public BigHeadPasteDialog(Context context, int layoutType) {
    super(context, R.style.bigHeadPasteDialog);
    this.context = context;
    this.layoutType = layoutType;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Types 0, 1 and 2 pick the three layouts in reverse order of their names. Any other value
    // sets no content view, so the dialog has no content.
    switch (layoutType) {
    case 0:
      this.setContentView(R.layout.big_head_paste_dialog3);
      break;
    case 1:
      this.setContentView(R.layout.big_head_paste_dialog2);
      break;
    case 2:
      this.setContentView(R.layout.big_head_paste_dialog);
      break;
    default:
      break;
    }
  }
}
