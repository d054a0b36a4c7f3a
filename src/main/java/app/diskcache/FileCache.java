/*
 * Holds a cache directory with size and age limits, creating the directory and, when a limit is
 * positive, starting a background CacheTrimmer pass at construction. Other code maps file names to
 * paths inside the directory, while isExpired and maxSize drive the trimmer's choices.
 */
package app.diskcache;

import java.io.File;
import java.io.IOException;

public class FileCache {

	File directory;
	/**
	 * maxSize小于等于0表示不限制整个cache的最大空间
	 */
	long maxSize = -1;
	/**
	 * maxAge小于等于0表示永不超时
	 */
	private long maxAge = -1;

	/**
	 * 如果directory为null或者不是文件夹，会抛出IOException
	 * 
	 * @param maxSize
	 *            表示cache整个文件夹的最大值,小于等于0表示不限制;
	 * @param maxAge
	 *            表示过期策略的最大时间,小于等于0表示永不过期;
	 */
	public FileCache(File directory, long maxSize, long maxAge)
			throws IOException {
		if (null == directory) {
			throw new IOException("directory must not be null");
		}
		// A missing directory is accepted and created below; only an existing non-directory is
		// rejected.
		if (directory.exists() && !directory.isDirectory()) {
			throw new IOException("please set a file cache directory");
		}
		this.directory = directory;
		this.maxSize = maxSize;
		this.maxAge = maxAge;
		ensureDirectory();
		startTrim();
	}

	boolean isExpired(File file) {
		if (null == file)
			return false;
		if (maxAge == -1) {
			return false;
		}
		// E.g. maxAge 60000 expires a file last modified more than a minute ago; zero or negative
		// never expires.
		if (maxAge > 0
				&& ((System.currentTimeMillis() - file.lastModified()) > maxAge)) {
			return true;
		}
		return false;
	}

	private void ensureDirectory() {
		try {
			if (directory != null && !directory.exists()) {
				directory.mkdirs();
			}
		} catch (Throwable t) {
		}
	}

	private void startTrim() {
		try {
			// Trimming starts only when maxSize or maxAge is positive, and only from the
			// constructor.
			if (maxSize != -1 || maxAge != -1) {
				if (maxSize > 0 || maxAge > 0) {
					Thread trimmer = new Thread(new CacheTrimmer(this));
					trimmer.start();
				}
			}
		} catch (Throwable t) {
		}
	}

	public String getFilePath(String filename) {
		return directory.getAbsolutePath() + "/" + filename;
	}

	public File[] listFiles() {
		return directory.listFiles();
	}

	public File getFile(String filename) {
		File file = null;
		try {
			String path = getFilePath(filename);
			file = new File(path);
		} catch (Throwable t) {
		}
		return file;
	}

}
