/*
 * Plain holder for a download's percent, speed, byte counts and command code.
 */
package app.cache.download.android;

public class DownloadProgress {

	int percent = 0;
	long speed = 0;
	long totalBytes = 0;
	long downloadedBytes = 0;
	int command = -1;

}
