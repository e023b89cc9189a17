/*
 * Hosts five tab screens as local activities inside one FrameLayout and switches among them when
 * the checked button of the bottom RadioGroup changes. Releases of the back and menu keys open
 * confirmation dialogs instead of reaching the tab screens.
 */
package com.ixnetix;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.fenravel.RegAlertDialog;
import com.ixnetix.pocketlife.R;

/**
 * 主界面：消息、部落、电话、分享、更多五个标签页，底部单选栏切换
 */
public class MainActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * Parallel to TAB_SCREENS: the button at index i opens the screen at index i.
	 */
	private static final int[] TAB_BUTTONS = { R.id.main_tab_sms, R.id.main_tab_tribe, R.id.main_tab_phone,
			R.id.main_tab_share, R.id.main_tab_more };

	private static final Class<?>[] TAB_SCREENS = { SMSIndexActivity.class, TribeMainActivity.class,
			PhoneMainActivity.class, ShareMainActivity.class, MainMoreActivity.class };

	private FrameLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		content = (FrameLayout) findViewById(R.id.main_content);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
		tabs.setOnCheckedChangeListener(this);
		// The listener is set first, so this check already runs onCheckedChanged and shows the
		// first tab.
		tabs.check(R.id.main_tab_sms);
		new Thread(new DelayedInitRunnable(this)).start();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		for (int i = 0; i < TAB_BUTTONS.length; i++)
		{
			if (TAB_BUTTONS[i] == checkedId)
			{
				// Each screen is created once and kept; switching back shows it as it was.
				Window window = getLocalActivityManager().startActivity(TAB_SCREENS[i].getName(),
						new Intent(this, TAB_SCREENS[i]).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				View screen = window.getDecorView();
				// Clears the previous screen's view, so only the checked tab's view is in the
				// frame.
				content.removeAllViews();
				content.addView(screen, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// The tabs' own activities would take the keys first, so back and menu are caught here.
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// Only the release is handled here; the key-down of back or menu still goes to
			// super.dispatchKeyEvent.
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
			// Unlike the back dialog, confirming here uses MainFinishListener.
			dialog.setConfirmButton("确定", new MainFinishListener(this));
			dialog.setCancelButton("取消", new MainDismissListener(this));
			dialog.show();
			return true;
		}
		// Every other key event goes through the normal dispatch.
		return super.dispatchKeyEvent(event);
	}
}
