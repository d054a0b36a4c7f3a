/*
 * Records the current time in a shared table under a string key. newTimestampKey uses the current
 * millisecond as the key, so two calls in the same millisecond share one entry and the later time
 * replaces the earlier.
 */
package app.log;

import java.util.Hashtable;

public class Timestamps {

	private static Hashtable timestamps = new Hashtable();

	public static String newTimestampKey() {
		String timestampKey = null;
		try {
			timestampKey = String.valueOf(System.currentTimeMillis());
			putTimestamp(timestampKey);
		} catch (Throwable ex) {
			timestampKey = null;
		}
		return timestampKey;
	}
	
	public static void putTimestamp(String key) {
		try {
			if (timestamps == null) {
				timestamps = new Hashtable();
			}
			long startTime = System.currentTimeMillis();
			timestamps.put(key, Long.valueOf(startTime));
		} catch (Throwable ex) {
		}
	}

}
