package com.fenravel;

/** 无参CallBack */
public interface NoArgCallback {
	/** 通知执行完成 */
	public void onComplete();
}
