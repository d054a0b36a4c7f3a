/*
 * Callbacks a listener implements to follow downloads, each one identified by its URL: start,
 * progress, waits, failures, completion, pauses, stops, and file and notification events.
 * DownloadTask calls them on every listener the manager holds.
 */
package com.we.app.other;

import android.app.Notification;
import android.content.Context;

public interface DownloadListener {
	
	public void onStart(Context context, String fileUrl);
	
	public void onFinished(Context context, String fileUrl, String localPath);
	
	public void onFinishedWithPath(Context context, String fileUrl, String fileName, String localPath);
	
	/**
	 * As DownloadTask sends it, scale is the percent written, ratio is this session's bytes per
	 * second and duration is the seconds left; ratio and duration are both 0 when progress
	 * reporting is off.
	 */
	public void onProgress(Context context, String fileUrl, String fileName, float scale, long writedLength, 
			long totalSize, float ratio, long duration);
	
	public void onWaiting(Context context, String fileUrl, int times);
	
	public void onFailed(Context context, String fileUrl, int errCode, String errMsg);

	public void onFilePathKnown(Context context, String fileUrl, String localPath);
	
	public void onFileSizeKnown(Context context, String fileUrl, long sizeInByte, String localPath);
	
	public void onAllCanceled();
	
	public void onPaused(String fileUrl);
	
	public void onStop(String fileUrl, boolean queued);
	
	public void onResumed(Context context, String fileUrl, String localPath);
	
	public void onFileDeleted(Context context, String fileUrl, String localPath);
	
	public void onNotificationShown(Context context, String fileUrl, Notification notification);
	
	public void onNotificationUpdated(Context context, String fileUrl, String localPath, Notification notification);

}
