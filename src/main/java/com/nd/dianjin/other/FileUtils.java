/*
 * Small file helpers: setting a file's timestamp to now, checking for or deleting a file under the
 * directory given by DownloadHelper.getDownloadPath, and reading a whole stream into a byte array.
 */
package com.nd.dianjin.other;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class FileUtils {

	public static void touch(String path) {
		File file = new File(path);
		// The result of setLastModified is ignored, and a missing file is not created.
		file.setLastModified(System.currentTimeMillis());
	}

	public static boolean exists(Context context, String fileName) {
		File local = new File(DownloadHelper.getDownloadPath(context,
				fileName));
		return local != null && local.exists();
	}

	public static byte[] readStream(InputStream in) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// Reads in chunks of up to 1024 bytes until end of stream, then closes the input too, so
		// callers must not reuse it.
		while ((len = in.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		in.close();
		return data;
	}

	public static void deleteFile(Context context, String fileName) {
		// Returns quietly when there is nothing to delete; the result of delete is ignored.
		if (!exists(context, fileName)) {
			return;
		}

		File local = new File(DownloadHelper.getDownloadPath(context,
				fileName));
		local.delete();
	}
}
