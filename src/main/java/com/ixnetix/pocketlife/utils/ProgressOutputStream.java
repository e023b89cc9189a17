/*
 * Counts bytes as they pass to the wrapped stream. After every write it sends the running count
 * and the total to the owning entity, which throttles the reports.
 */
package com.ixnetix.pocketlife.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 统计已写入的字节数并通知上传进度
 */
public final class ProgressOutputStream extends FilterOutputStream {

	private ProgressListener listener;
	private long bytesWritten;
	final ProgressMultipartEntity entity;
	public long totalBytes;
	
	public ProgressOutputStream(final ProgressMultipartEntity entity,
							  final OutputStream out, 
							  final ProgressListener listener, 
							  final long totalBytes) {
		super(out);
		this.entity = entity;
		this.listener = listener;
		this.bytesWritten = 0L;
		this.totalBytes = totalBytes;
	}

	@Override
	public final void write(int oneByte) throws IOException {
		out.write(oneByte);
		bytesWritten++;
		entity.notifyProgress(bytesWritten, totalBytes);
	}

	@Override
	public final void write(byte[] buffer, int offset, int length) throws IOException {
		// Writing the whole chunk to the inner stream at once avoids FilterOutputStream's default
		// of writing an array one byte at a time, so each chunk triggers a single notification.
		super.out.write(buffer,offset,length);
		bytesWritten+=length;
		entity.notifyProgress(bytesWritten, totalBytes);
	}

}
