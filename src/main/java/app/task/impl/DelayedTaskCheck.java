/*
 * TimerTask that TaskManager schedules after a task completes. When it fires, it runs
 * verifyAndroidTask again and, on success, removes the task from TaskStore by id.
 */
package app.task.impl;

import java.util.TimerTask;

class DelayedTaskCheck extends TimerTask {
		final TaskManager outer;
		final String taskId;

		DelayedTaskCheck(TaskManager outer, String taskId) {
			this.outer = outer;
			this.taskId = taskId;
		}

		@Override
		public void run() {
			try {
				if (outer.verifyAndroidTask(taskId)) {
					TaskStore taskStore = TaskStore.getInstance(outer.appContext);
					taskStore.removeTask(taskId);
				}
			} catch (Throwable e) {
				// ignore
			}
		}

	}
