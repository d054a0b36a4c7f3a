package app.task.impl;

import java.util.TimerTask;

class DelayedTaskCheck extends TimerTask {
		final TaskManager manager;
		final String taskId;

		DelayedTaskCheck(TaskManager manager, String taskId) {
			this.manager = manager;
			this.taskId = taskId;
		}

		@Override
		public void run() {
			try {
				if (manager.verifyAndroidTask(taskId)) {
					TaskStore taskStore = TaskStore.getInstance(manager.appContext);
					taskStore.removeTask(taskId);
				}
			} catch (Throwable e) {
				// ignore
			}
		}

	}
