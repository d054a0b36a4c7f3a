package com.nd.dianjin.other;

import android.os.Handler;
import android.os.Looper;

/**
 * 下载任务基类：runDownload 在工作线程执行，进度与结果回到主线程
 */
public abstract class DownloadBaseTask {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public abstract Object runDownload(Object... params);

	public void onProgressUpdate(Object... values) {
	}

	public void onFinish(Object result, String errorMsg) {
	}

	public void onCancelled() {
	}

	public final void execute(final Object... params) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				String error = null;
				try {
					result = runDownload(params);
				} catch (Exception e) {
					error = e.toString();
				}
				final Object r = result;
				final String err = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onFinish(r, err);
					}
				});
			}
		});
	}

	final void publishProgress(final Object... values) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}
}
