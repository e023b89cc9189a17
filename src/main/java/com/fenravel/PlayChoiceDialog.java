/*
 * Dialog with two play options and a checkbox that the back key does not cancel. Tapping an option
 * reports 0 or 1 to the choice listener, if one is set and choices are still enabled, and then
 * dismisses the dialog. The listener can call isChecked to read the checkbox state.
 */
package com.fenravel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;

/**
 * 选择播放方式的对话框。
 */
public final class PlayChoiceDialog extends Dialog {
  // 对话框内的复选框
  CheckBox checkBox;
  // 播放方式选择是否生效
  boolean choiceEnabled;
  // 监听器，处理播放方式的选择
  PlayChoiceListener choiceListener;
  // 对话框的标题
  private TextView titleView;

  /**
   * Once choices are disabled, tapping an option only dismisses the dialog. No method here turns
   * choices back on.
   */
  public final void disableChoice() {
    this.choiceEnabled = false;
  }

  public final void setChoiceListener(PlayChoiceListener listener) {
    this.choiceListener = listener;
  }

  public final boolean isChecked() {
    return checkBox.isChecked();
  }

  /**
   * The content is set in the constructor, not in onCreate. So the title and checkbox views exist,
   * and setTitle and isChecked work, before the dialog is shown.
   */
  public PlayChoiceDialog(Context context) {
    super(context, R.style.PhoneCallDialog);
    setContentView(R.layout.tribe_play_chose_dialog);
    titleView = (TextView) findViewById(R.id.tribe_play_chose_dialog_title);
    checkBox = (CheckBox) findViewById(R.id.chkbox);
    choiceEnabled = true;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 按返回键也不会取消
    this.setCancelable(false);
    // 单击改变checkbox选中状态
    findViewById(R.id.tribe_play_chose_dialog_item00).setOnClickListener(new PlayChoiceCheckListener(this));
    // 第一种播放方式
    findViewById(R.id.tribe_play_chose_dialog_item01).setOnClickListener(new PlayChoiceFirstListener(this));
    // 第二种播放方式
    findViewById(R.id.tribe_play_chose_dialog_item02).setOnClickListener(new PlayChoiceSecondListener(this));
  }

  @Override
  public final void setTitle(int titleId) {
    // Writes to the layout's own title view, not to the window title.
    titleView.setText(titleId);
  }

  @Override
  public final void setTitle(CharSequence title) {
    titleView.setText(title);
  }
}
