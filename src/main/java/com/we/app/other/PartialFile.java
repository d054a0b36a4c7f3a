/*
 * A read-write random-access file bound to a DownloadManager, keeping its File so callers can
 * check the path on disk; writes go straight to RandomAccessFile.
 */
package com.we.app.other;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class PartialFile extends RandomAccessFile {
	
	final DownloadManager downloader;
	private File file;

	public PartialFile(DownloadManager downloader, File file) throws FileNotFoundException {
		// Mode "rw" creates the file if it is absent; if it cannot be opened,
		// FileNotFoundException is thrown.
		super(file, "rw");
		this.downloader = downloader;
		this.file = file;
	}
	
	/**
	 * Checks the path on disk, not the open handle.
	 */
	public boolean fileExists() {
		return file.exists();
	}

	public File getFile() {
		return file;
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		super.write(buffer, offset, count);
	}
}
