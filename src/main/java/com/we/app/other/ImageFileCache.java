/*
 * Stores downloaded images as files in one directory, each named from the last path segment of its
 * URL, and reads them back as Bitmaps. The shared instance resolves its directory lazily:
 * getCachePath calls setCachePath(null, null) when no path is set, which leaves it empty.
 * setCachePath must therefore be given a Context first, and it prefers the app's external files
 * directory when storage is mounted, falling back to the internal cache directory. Writes go
 * through getCacheFileFor, which only creates a file when enough partition space is free and the
 * file does not exist yet. Reads delete files that fail to decode and refresh the modified time of
 * those that succeed.
 */
package com.we.app.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageFileCache {
	
	private static final String SEPARATOR = File.separator;

	private static ImageFileCache instance;
	protected static String cacheDirName = "tmp/cache";
	protected static long cacheExpireMillis = 7 * 24 * 60 * 60 * 1000L; // 7 days
	/**
	 * Compared against free space on the cache partition: a new file is only created when at least
	 * this many bytes (10485760) are free.
	 */
	protected static long maxCacheSize = 10 * 1024 * 1024L; // 10M
	protected static double freeSpaceRatio = 0.4;
	private String cachePath = "";
	/**
	 * When false, toFileName turns every dot in the name into an underscore.
	 */
	private boolean keepDotsInNames;

	
	private ImageFileCache() {
		// cannot be instantiated from outside
	}


	public static synchronized ImageFileCache getInstance() {
		if (instance == null) {
			instance = new ImageFileCache();
		}
		return instance;
	}

	private File getCacheFile(String targetPath, String fileName) {
		File file = null;
		// An empty cache path reports 0 bytes available, so no file is created until setCachePath
		// has run with a Context.
		if (ImageFileCache.maxCacheSize <= getAvailableSize()) {
			// only when enough free space remains
			file = createFile(targetPath, fileName);
		}
		return file;
	}

	private File createFile(String targetPath, String fileName) {
		File newFile = null;
		File file = new File(targetPath, fileName);
		// An existing file yields null, so putBitmap and saveBytes never overwrite an entry
		// already on disk.
		if (!file.isFile()) {
			if (!file.getParentFile().isDirectory()) {
				file.getParentFile().mkdirs();
			}
			try {
				file.createNewFile();
				newFile = file;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return newFile;
	}

	private String getCachePath() {
		if (TextUtils.isEmpty(cachePath)) {
			setCachePath(null, null);
		}
		return cachePath;
	}

	/**
	 * Returns null when the file is missing or any read fails.
	 */
	private byte[] readFile(String filePath) {
		File file = new File(filePath);
		byte[] bytes = null;

		if (file.exists()) {
			FileInputStream fis = null;
			ByteArrayOutputStream bos = null;
			try {
				fis = new FileInputStream(file);
				bos = new ByteArrayOutputStream(1000);
				byte[] buff = new byte[1000];
				int len = 0;
				while ((len = fis.read(buff)) != -1) {
					bos.write(buff, 0, len);
				}
				bytes = bos.toByteArray();
			} catch (Exception e) {
				// read errors are ignored; null is returned
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
					if (bos != null) {
						bos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

	private long getAvailableSize() {
		long size;
		if (TextUtils.isEmpty(getCachePath())) {
			size = 0L;
		} else {
			// 缓存目录所在分区的可用空间
	        StatFs statfs = new StatFs(getCachePath());
	        long blockSize = statfs.getBlockSize();
	        long blocks = statfs.getAvailableBlocks();
	        // Both factors are widened to long before multiplying. Example: 4096-byte blocks times
	        // 2000000 free blocks gives 8192000000, which would not fit in an int.
	        size = blockSize * blocks;
		}
		return size;
	}

	private File getCacheFileFor(String url) {
		File file = null;
		String fileName = toFileName(url);
		if (!TextUtils.isEmpty(fileName)) {
			file = getCacheFile(getCachePath(), fileName);
		}
		return file;
	}

	/**
	 * Sets the file's last-modified time to now after each successful decode in getBitmap.
	 */
	private void touchFile(String filePath) {
		File file = new File(filePath);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	private static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	private String toFileName(String url) {
		String fileName = null;
		if (!TextUtils.isEmpty(url)) {
			fileName = url.substring(url.lastIndexOf("/") + 1, url.length()).trim();
			if (!keepDotsInNames) {
				fileName = fileName.replace(".", "_");
			}
		}
		return fileName;
	}


	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		String fileName = toFileName(url);
		if (fileName != null) {
			String filePath = getCachePath() + SEPARATOR + fileName;
			byte[] bytes = readFile(filePath);
			if (bytes != null) {
				try {
					BitmapFactory.Options sampleSizeOptions = new BitmapFactory.Options();
					sampleSizeOptions.inPurgeable = true;
					sampleSizeOptions.inInputShareable = true;
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, sampleSizeOptions);
					// A file that cannot be decoded is deleted so later lookups miss instead of
					// failing again.
					if (bitmap == null) {
						new File(filePath).delete();
					} else {
						touchFile(filePath);
					}
				} catch (OutOfMemoryError e) {
					Log.e("ImageFileCache:", "decode error:");
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * A null cacheDirName keeps the current static name, while a non-null one replaces it for the
	 * whole process. cachePath is only assigned when a Context is given.
	 */
	void setCachePath(Context context, String cacheDirName) {
		ImageFileCache.cacheDirName = cacheDirName == null ? ImageFileCache.cacheDirName: cacheDirName;
		File root = context != null ? context.getExternalFilesDir(null) : null;
		if (isSdCardMounted() && root != null) {
			File cacheDir = new File(root.getAbsolutePath() + SEPARATOR + ImageFileCache.cacheDirName);
			if (!cacheDir.isDirectory()) {
				cacheDir.mkdirs();
			}
			cachePath = cacheDir.getAbsolutePath();
		} else if (context != null) {
			File cacheDir = new File(context.getCacheDir(), ImageFileCache.cacheDirName);
			cacheDir.mkdirs();
			cachePath = cacheDir.getAbsolutePath();
		} else {
			DownloadLog.logWarning(this, "setCachePath no sdcard..");
		}
	}

	public void putBitmap(String url, Bitmap bitmap) {
		if (bitmap != null) {
			File cacheFile = getCacheFileFor(url);
			if (cacheFile != null) {
				OutputStream os = null;
				try {
					os = new FileOutputStream(cacheFile);
					// The format follows the URL suffix: a URL ending in "png" in any case is
					// saved as PNG, anything else as JPEG, both at quality 100.
					boolean isPng = url.toLowerCase().endsWith("png");
					Bitmap.CompressFormat compressFormat = isPng ? Bitmap.CompressFormat.PNG: Bitmap.CompressFormat.JPEG;
					bitmap.compress(compressFormat, 100, os);
					os.flush();
					DownloadLog.logVerbose(this, "addBitmap file:" + toFileName(url));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (os != null) {
							os.close();
						}
					} catch (IOException e) {
						
					}
				}
			}
		}
	}

	/**
	 * Writes the downloaded bytes unchanged. Nothing is written when getCacheFileFor returns null
	 * because of low space, an empty name or an existing file.
	 */
	public void saveBytes(byte[] buff, String url) {
		File cacheFile = getCacheFileFor(url);
		if (cacheFile != null) {
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(cacheFile));
				bos.write(buff, 0, buff.length);
				bos.flush();
				DownloadLog.logVerbose(this, "saveBitmap file:" + toFileName(url));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (bos != null) {
						bos.close();
					}
				} catch (IOException e) {
					
				}
			}
		}
	}
	
}
