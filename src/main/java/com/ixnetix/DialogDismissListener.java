/*
 * Once the dialog it is attached to is dismissed, by whatever route, resets the given layout's
 * background to a mid grey, 180 on each RGB channel.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.RelativeLayout;

final class DialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final BigHeadPasteItemClickListener listener;
  private final RelativeLayout layout;

  DialogDismissListener(BigHeadPasteItemClickListener listener, RelativeLayout layout)
  {
    this.listener = listener;
    this.layout = layout;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    this.layout.setBackgroundColor(Color.rgb(180, 180, 180));
  }
}
