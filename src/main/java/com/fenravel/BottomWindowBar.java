/*
 * Inflates a layout into itself and adds itself directly to the window manager as a full-width,
 * non-focusable system alert window at the bottom of the screen. show adds it and hide removes it.
 * The attached flag stops a second show from adding the view twice and stops hide from removing a
 * view that is not attached.
 */
package com.fenravel;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixnetix.pocketlife.R;

/**
 * 通过WindowManager在屏幕底部展现的顶层view
 */
public final class BottomWindowBar extends LinearLayout {
  private Context context;
  private boolean attached;

  public BottomWindowBar(Context context) {
    super(context);
    this.context = context;
    setLayoutParams(BottomWindowBar.createLayoutParams());
    LayoutInflater.from(context).inflate(R.layout.desk_linear_layout, this);
  }

  /**
   * Builds a new parameter object on every call. getLayoutParams also returns a fresh one, so
   * changes made to the returned object are lost.
   */
  private static WindowManager.LayoutParams createLayoutParams() {
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    // 设置为系统级的提示窗口。
    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    // 窗口不获取焦点，按键事件交给下面的窗口
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    // 窗口的尺寸
    layoutParams.width = LayoutParams.FILL_PARENT;
    layoutParams.height = LayoutParams.WRAP_CONTENT;
    // 系统弹出窗口的位置
    layoutParams.gravity = Gravity.BOTTOM;
    return layoutParams;
  }

  /**
   * A second show while attached does nothing.
   */
  public final void show() {
    if (!attached) {
      WindowManager wmanager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
      wmanager.addView(this, BottomWindowBar.createLayoutParams());
      attached = true;
    }
  }

  /**
   * After hide, show can add the view again.
   */
  public final void hide() {
    if (attached) {
      WindowManager wmanager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
      wmanager.removeView(this);
    }
    attached = false;
  }

  @Override
  public final ViewGroup.LayoutParams getLayoutParams() {
    return BottomWindowBar.createLayoutParams();
  }

}
