package com.fenravel;

/** 通话类型选中通知 */
public interface CallTypeListener {
	/**
	 * 通话类型选中通知
	 * 
	 * @param what
	 *            --&gt;通话类型
	 */
	public void onCallTypeSelected(int what);
}
