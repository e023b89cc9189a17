/*
 * Hosts ShareAllFragment as the full screen content. The fragment is added only when the content
 * container is empty, so after recreation the restored fragment is kept and no duplicate is added.
 */
package com.ixnetix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 大家看-Activity
 */
public class ShareHotActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager manager = getSupportFragmentManager();
		// 获取内容视图
		if (manager.findFragmentById(android.R.id.content) == null) {
			// 实例化内容视图
			ShareAllFragment shareAll = new ShareAllFragment();
			// 提交替换视图
			manager.beginTransaction().add(android.R.id.content, shareAll)
					.commit();
		}
	}
}
