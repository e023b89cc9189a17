package com.ixnetix;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.RelativeLayout;

final class DialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final BigHeadPasteItemClickListener listener;
  private final RelativeLayout layout;

  DialogDismissListener(BigHeadPasteItemClickListener paramBigHeadPasteItemClickListener, RelativeLayout paramRelativeLayout)
  {
    this.listener = paramBigHeadPasteItemClickListener;
    this.layout = paramRelativeLayout;
  }

  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    // Once the dialog closes, the layout gets a fixed grey background of rgb(180, 180, 180).
    this.layout.setBackgroundColor(Color.rgb(180, 180, 180));
  }
}
