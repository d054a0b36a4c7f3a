/*
 * Static helpers that report whether external storage is mounted or usable, and its total and free
 * size in bytes from StatFs block counts. All methods except isExternalStorageMounted catch any
 * Throwable and fall back to false, 0 or null. The free-space methods first require
 * isStorageUsable, which needs a read-write mount and HardwareInfo.hasStorage.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class SystemInfo {
	
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Read-only mounts count here, unlike isStorageUsable, which accepts only MEDIA_MOUNTED.
		return state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
	}
	
	public static boolean isStorageUsable(Context context) {
		try {
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && HardwareInfo.hasStorage(context);
		} catch (Throwable e) {
			// ignore
			return false;
		}
	}
	
	public static boolean hasEnoughSpace(Context context, long requiredBytes) {
		try {
			if (isStorageUsable(context)) {
				String path = Environment.getExternalStorageDirectory().getPath();
				StatFs statFs = new StatFs(path);
				long blockSize = statFs.getBlockSize();
				long availableBlocks = statFs.getAvailableBlocks();
				// Free bytes are block size times available blocks, e.g. 4096 × 1000 gives
				// 4,096,000. A negative product is made positive before the comparison.
				long availableSize = blockSize * availableBlocks;
				if (availableSize < 0) availableSize = Math.abs(availableSize);
				return availableSize >= requiredBytes;
			}
		} catch (Throwable e) {
			// ignore
		}
		// Reached when storage is unusable or StatFs throws.
		return false;
	}
	
	/**
	 * Unlike the free-space methods, this does not check isStorageUsable first, and it returns 0
	 * if the lookup throws.
	 */
	public static long getTotalStorageSize() {
		long total = 0;
		try {
			String path = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(path);
			long blockSize = statFs.getBlockSize();
			long totalBlocks = statFs.getBlockCount();
			total = blockSize * totalBlocks;
			if (total < 0) total = Math.abs(total);
		} catch (Throwable e) {
			// ignore
		}
		return total;
	}
	
	public static long getAvailableStorageSize(Context context) {
		long available = 0;
		try {
			if (isStorageUsable(context)) {
				String path = Environment.getExternalStorageDirectory().getPath();
				StatFs statFs = new StatFs(path);
				long blockSize = statFs.getBlockSize();
				long availableBlocks = statFs.getAvailableBlocks();
				available = blockSize * availableBlocks;
				if (available < 0) available = Math.abs(available);
			}
		} catch (Throwable e) {
			// ignore
		}
		return available;
	}
	
	public static String getExternalStoragePath() {
		String path = null;
		try {
			path = Environment.getExternalStorageDirectory().getPath();
		} catch (Throwable e) {
			// ignore
		}
		// Null when the directory lookup throws.
		return path;
	}
	
}
