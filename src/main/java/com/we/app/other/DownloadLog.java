/*
 * Writes messages to Android logcat, tagged with the caller's simple class name, while a static
 * enabled flag is on. When logView is set, each message is also posted to it as a colored HTML
 * line through HtmlLogTask. logView and logScroll are package-private statics that HtmlLogTask
 * reads.
 */
package com.we.app.other;

import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

public class DownloadLog {

	private static boolean enabled = true;
	
	static TextView logView;
	static ScrollView logScroll;
	
	/**
	 * Concatenates with no separator, so ("id=", 5) gives "id=5"; a null element appends as
	 * "null".
	 */
	private static String joinArgs(Object... args) {
		StringBuilder buff = new StringBuilder();
		for (Object arg : args) {
			buff.append(arg);
		}
		return buff.toString();
	}
	
	static public void logErrorWithException(Object thiz, Throwable e, Object... args) {
		if (enabled) {
			String msg = joinArgs(args);
			Log.e(thiz.getClass().getSimpleName(), msg, e);
			if (logView != null) {
				// post queues the task on the view's UI thread, so logging works from background
				// threads.
				logView.post(new HtmlLogTask(msg, "#ff0000"));
			}
		}
	}
	
	static public void logVerbose(Object thiz, Object... args) {
		if (enabled) {
			String msg = joinArgs(args);
			Log.v(thiz.getClass().getSimpleName(), msg);
			if (logView != null) {
				logView.post(new HtmlLogTask(msg, "#000000"));
			}
		}
	}
	
	static public void setEnabled(boolean enable) {
		enabled = enable;
		// This warning goes straight to logcat, so it appears even though logging is now off.
		if (!enable) {
			Log.w("LOG", joinArgs("log closed..."));
		}
	}

	static public void logError(Object thiz, Object... args) {
		if (enabled) {
			String msg = joinArgs(args);
			Log.e(thiz.getClass().getSimpleName(), msg);
			if (logView != null) {
				logView.post(new HtmlLogTask(msg, "#ff0000"));
			}
		}
	}
	
	static public void logWarning(Object thiz, Object... args) {
		if (enabled) {
			String msg = joinArgs(args);
			Log.w(thiz.getClass().getSimpleName(), msg);
			if (logView != null) {
				logView.post(new HtmlLogTask(msg, "#ffff00"));
			}
		}
	}
	
}
