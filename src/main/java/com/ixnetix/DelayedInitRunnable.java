/*
 * Meant to run off the main thread. It sleeps ten seconds, then asks the application's service
 * manager to start its delayed services.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.AppApplication;

/**
 * 主页启动10秒后开始运行
 * 
 */
final class DelayedInitRunnable implements Runnable {
	final MainActivity activity;
    // 异步启动
    DelayedInitRunnable(
			MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 启动主要服务
        AppApplication.getInstance().getServiceManager()
                .startDelayed();
    }
}
