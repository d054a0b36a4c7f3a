/*
 * A RandomAccessFile opened for read and write that, after each write, adds the byte count to a
 * running total and publishes it through its owning DownloadTask.
 */
package com.nd.dianjin.other;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/***
 * 扩展随机访问文件类,加入进度通知.
 */
final class ProgressRandomAccessFile extends RandomAccessFile {
	private volatile int progress = 0;

	public ProgressRandomAccessFile(DownloadTask dt, File file) throws FileNotFoundException {
		super(file, "rw");
		owner = dt;
	}
	
	final DownloadTask owner;

	/**
	 * Updates the progress counter while writing to the RandomAccessFile.
	 */
	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		super.write(buffer, offset, count);

		// The total starts at 0, so it counts only this session's bytes, not the file offset.
		progress += count;
		owner.publishProgress(progress);
	}

}
