package com.ixnetix;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.fenravel.RegAlertDialog;

/**
 * 主界面：消息、部落、电话、分享、更多五个标签页
 */
public class MainActivity extends TabActivity
{
	private static final String[] TAB_NAMES = { "消息", "部落", "电话", "分享", "更多" };

	private static final Class<?>[] TAB_SCREENS = { SMSIndexActivity.class, TribeMainActivity.class,
			PhoneMainActivity.class, ShareMainActivity.class, MainMoreActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		for (int i = 0; i < TAB_SCREENS.length; i++)
		{
			tabHost.addTab(tabHost.newTabSpec(TAB_NAMES[i]).setIndicator(TAB_NAMES[i])
					.setContent(new Intent(this, TAB_SCREENS[i])));
		}
		new Thread(new DelayedInitRunnable(this)).start();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// The tabs' own activities would take the keys first, so back and menu are caught here.
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			RegAlertDialog dialog = new RegAlertDialog(this);
			dialog.setTitle("退出");
			dialog.setMessage("确定要退出程序吗？");
			dialog.setConfirmButton("退出", new MainExitListener(this));
			dialog.setCancelButton("取消", new MainCancelListener(this));
			dialog.show();
			return true;
		}
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MENU)
		{
			RegAlertDialog dialog = new RegAlertDialog(this);
			dialog.setTitle("后台运行");
			dialog.setMessage("关闭主界面，程序在后台继续接收消息？");
			dialog.setConfirmButton("确定", new MainFinishListener(this));
			dialog.setCancelButton("取消", new MainDismissListener(this));
			dialog.show();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
