/*
 * Hosts a ShareListFragment with filter type "5" as the whole screen. The filter is set before the
 * commit, and the fragment is added only when no fragment already fills the content container.
 */
package com.ixnetix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 我的博客-Activity
 *
 * @ClassName: ShareMyBlogActivity
 */
public class ShareMyBlogActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager manager = getSupportFragmentManager();
		// 获取内容视图
		if (manager.findFragmentById(android.R.id.content) == null) {
			// 实例化内容视图
			com.fenravel.ShareListFragment shareAll = new com.fenravel.ShareListFragment();
			shareAll.setFilterType("5");
			// 提交替换视图
			manager.beginTransaction().add(android.R.id.content, shareAll)
					.commit();
		}
	}

}
