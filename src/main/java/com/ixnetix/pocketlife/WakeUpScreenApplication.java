/*
 * Base Application that can switch the screen on and hold the keyguard off. onCreate creates one
 * dim wake lock that also wakes the screen, plus one keyguard lock. wakeUpScreen and
 * allowScreenLock then acquire or release the two locks together.
 */
package com.ixnetix.pocketlife;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

/**
 * 可自由控制屏幕状态
 * 
 * {@link AppApplication}
 */
public class WakeUpScreenApplication extends Application
{
	/**
	 * 电源管理对象
	 */
	private PowerManager powerManager;
	/**
	 * 声明电源锁对象
	 */
	private WakeLock wakeLock;

	/** 键盘锁 */
	private KeyguardLock keyguardLock;

	/** 唤醒屏幕 */
	public final void wakeUpScreen()
	{
		// Wake locks are reference-counted, so releasing a held lock before acquiring keeps the
		// count at one, and a single allowScreenLock call then frees it.
		if (wakeLock.isHeld())
		{
			wakeLock.release();
		}
		// 点亮屏幕并禁用系统的默认键盘锁
		wakeLock.acquire();
		keyguardLock.disableKeyguard();
	}

	/** 允许屏幕锁屏 */
	public final void allowScreenLock()
	{
		if (wakeLock.isHeld())
		{
			wakeLock.release();
		}
		keyguardLock.reenableKeyguard();
	}

	@Override
	public void onCreate()
	{
		// 从系统获取电源管理对象
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// 创建PowerManager.WakeLock对象
		wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getName());
		// 从系统服务中获取键盘锁管理对象
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// 创建 KeyguardLock 对象
		keyguardLock = mKeyguardManager.newKeyguardLock("");
		// super.onCreate runs only after both locks exist; wakeUpScreen and allowScreenLock need
		// onCreate to have run, or their fields are still null.
		super.onCreate();
	}
}
