/*
 * Gzip-compresses and decompresses byte arrays fully in memory. A null input is returned
 * unchanged, and I/O errors, including malformed gzip data, propagate to the caller.
 */
package com.we.app.other;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
	public static byte[] compress(byte[] src) throws IOException {
		byte[] result = src;
		if (null != src) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GZIPOutputStream gos = new GZIPOutputStream(baos);
			gos.write(src);
			// finish writes the gzip trailer, so it has to run before the buffer is read;
			// otherwise the output would be incomplete.
			gos.finish();
			result = baos.toByteArray();
			baos.close();
			gos.close();
		}
		return result;
	}

	public static byte[] decompress(byte[] src) throws IOException {
		byte[] result = src;
		if (null != src) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ByteArrayInputStream in = new ByteArrayInputStream(src);
			GZIPInputStream zipIn = new GZIPInputStream(in);
			byte[] buffer = new byte[256];
			try {
				while (true) {
					// Copies in chunks of up to 256 bytes until read returns -1 at end of stream.
					int bytesRead = zipIn.read(buffer);
					if (bytesRead < 0) {
						break;
					}
					out.write(buffer, 0, bytesRead);
				}
			} finally {
				zipIn.close();
			}
			result = out.toByteArray();
			out.close();
			in.close();
		}
		return result;
	}
}
