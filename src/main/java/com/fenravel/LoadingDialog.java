/*
 * Loading dialog kept as one static instance. show replaces that instance with a new dialog for
 * the given context, sets its layout and centers it. setMessage then changes the text of the most
 * recently created instance.
 */
package com.fenravel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;

public final class LoadingDialog extends Dialog {

  private static LoadingDialog instance = null;
  private Context context;

  private LoadingDialog(Context ctx) {
    super(ctx, R.style.LoadingProgressDialog);
    this.context = ctx;
  }

  /**
   * Returns the dialog without displaying it. Each call drops the reference to the previous
   * instance.
   */
  public static LoadingDialog show(Context ctx) {
    // 创建对话框
    instance = new LoadingDialog(ctx);
    // 引入布局
    instance.setContentView(R.layout.loading_dialog);
    // 获取该窗口的一组属性.
    WindowManager.LayoutParams params = instance.getWindow().getAttributes();
    // 设置 位于窗口中心位中.
    params.gravity = Gravity.CENTER;

    return instance;
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    if (instance == null) {
    }
  }

  /**
   * Call this only after show, because it uses the static instance, which is null before then. If
   * the layout has no message view, nothing changes.
   */
  public static LoadingDialog setMessage(String strMessage) {
    // 加载对话框提示信息
    TextView tv_msg = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
    if (tv_msg != null) {
      tv_msg.setText(strMessage);
    }
    return instance;
  }

}
