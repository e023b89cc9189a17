/*
 * Two-button alert whose title, message, button texts and callbacks are set with chained setters
 * that each return the dialog. Both buttons share one click handler, which runs the matching
 * callback and then dismisses the dialog.
 */
package com.fenravel;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;

public final class RegAlertDialog extends Dialog {
  /**
   * Created during field initialization, before the constructor body runs, so it already exists
   * when the buttons are wired below.
   */
  private View.OnClickListener clickListener = new RegAlertClickListener(this);
  private Context context;

  private View titleBar;
  private TextView titleView;

  // 提示信息
  private TextView messageView;
  Button confirmButton;
  Button cancelButton;
  // 监听回调
  NoArgCallback confirmListener;
  CancelCallback cancelListener;

  public RegAlertDialog(Context context) {
    super(context, R.style.dialog);
    this.context = context;
    // The layout is inflated and set in the constructor, so every setter can be used before show.
    View receiver = LayoutInflater.from(this.context).inflate(R.layout.reg_alert_dialog, null);
    this.setContentView(receiver);

    titleBar = receiver.findViewById(R.id.reg_alert_title_bg);
    titleView = (TextView) receiver.findViewById(R.id.reg_alert_title);
    messageView = (TextView) receiver.findViewById(R.id.reg_alert_msg);
    confirmButton = (Button) receiver.findViewById(R.id.reg_alert_btn_confirm);
    confirmButton.setOnClickListener(clickListener);
    cancelButton = (Button) receiver.findViewById(R.id.reg_alert_btn_cancel);
    cancelButton.setOnClickListener(clickListener);
  }

  public final RegAlertDialog setTitleText(CharSequence title) {
    titleView.setText(title);
    return this;
  }

  /**
   * Setting a button makes it visible, whatever visibility the layout gave it at first.
   */
  public final RegAlertDialog setCancelButton(CharSequence text, CancelCallback listener) {
    cancelButton.setText(text);
    cancelButton.setVisibility(View.VISIBLE);
    this.cancelListener = listener;
    return this;
  }

  public final RegAlertDialog setConfirmButton(CharSequence text, NoArgCallback listener) {
    confirmButton.setText(text);
    confirmButton.setVisibility(View.VISIBLE);
    this.confirmListener = listener;
    return this;
  }

  @Override
  public void setTitle(CharSequence title) {
    setTitleText(title);
  }

  public final RegAlertDialog setMessage(CharSequence message) {
    messageView.setText(message);
    return this;
  }
}
