/*
 * Called by CompletionReceiver after it has unregistered itself on the completion broadcast.
 */
package com.ixnetix.pocketlife.utils;

/**
 * 播放服务通知MP3播放完成时回调
 */
public interface OnCompletionListener {
	void onCompletion();
}
