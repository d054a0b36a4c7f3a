package app.task.impl;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 体验任务检查的启动与停止：约每秒在后台线程执行一次 checkTask
 */
public class TaskMonitor {

	private static Timer timer;

	public static synchronized void start(Context context, TaskOption option) {
		final Context app = context.getApplicationContext();
		new PendingTaskHolder(app, option).saveTask();
		if (timer != null) {
			return;
		}
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				new TaskManager(app).checkTask();
			}
		}, 1000, 1000);
	}

	public static synchronized void stop(Context context) {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}
}
