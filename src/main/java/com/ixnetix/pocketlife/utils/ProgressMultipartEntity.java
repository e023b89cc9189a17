/*
 * A multipart upload body that wraps the output stream in a ProgressOutputStream while writing.
 * That stream reports each write back to notifyProgress, which forwards progress to the listener
 * at most about once a second.
 */
package com.ixnetix.pocketlife.utils;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 监控上传进度，控制进度更新频率
 */
public final class ProgressMultipartEntity extends MultipartEntity {
	
	/**
	 * 进度监听器
	 */
	private ProgressListener listener;
	/**
	 * 最近更新时间
	 */
	private long lastUpdateTime = 0L;
	
	/**
	 * 构建ProgressMultipartEntity
	 * @param listener
	 */
	public ProgressMultipartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	public final void notifyProgress(final long transferred,final long totalSize) {
		long currentTime = System.currentTimeMillis();
		// Three cases always pass: the first report, any report at least 1000 ms after the last
		// one, and the one where all bytes are sent. For example, writes at 0, 400 and 1200 ms
		// report at 0 and 1200.
		if (lastUpdateTime==0L||currentTime-lastUpdateTime>=1000L||transferred==totalSize) {
			listener.onProgress(transferred, totalSize);
			// The time is read again after the listener returns, so the one-second gap counts from
			// the end of the last report.
			lastUpdateTime=System.currentTimeMillis();
		}
	}

	@Override
	public final void addPart(final FormBodyPart bodyPart) {
		super.addPart(bodyPart);
	}



	@Override
	public final void writeTo(final OutputStream outstream) throws IOException {
		// The total comes from getContentLength, read once before any byte is written.
		super.writeTo(new ProgressOutputStream(this, outstream, listener,getContentLength()));
	}

}
