/*
 * Alert dialog whose whole content is a layout resource given by the caller. Touching outside it
 * closes it.
 */
package com.fenravel;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.ixnetix.pocketlife.R;

/**
 * 等待动画对话框。处理线程耗时同步调用提示。
 */
public final class LoadingProgressDialog extends AlertDialog {
  // 对应的布局的ID
  private int layoutId;
  // 弹出对话框的上下文运行环境
  private Context context;

  public LoadingProgressDialog(Context context, int layoutId) {
    super(context, R.style.LoadingProgressDialog);
    this.layoutId = layoutId;
    this.context = context;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    this.setCanceledOnTouchOutside(true);
    // The layout id is applied in onCreate, so it takes effect when the dialog is first shown.
    this.setContentView(layoutId);
  }

}
