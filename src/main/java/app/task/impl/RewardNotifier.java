package app.task.impl;

import app.util.DensityUtil;
import app.task.dialog.RewardDialogBuilder;

class RewardNotifier implements Runnable {
		final TaskManager manager;
		final String message;

		RewardNotifier(TaskManager manager, String message) {
			this.manager = manager;
			this.message = message;
		}

		@Override
		public void run() {
			try {
				RewardDialogBuilder builder = new RewardDialogBuilder(
						manager.appContext);
				int width = 0;
				try {
					width = (int) (DensityUtil.getInfo(manager.appContext)
							.getScreenWidth() * 0.9);
				} catch (Throwable e) {
					// ignore
				}
				builder.showReward(message, 1, width);
			} catch (Throwable e) {
				// ignore
			}
		}

	}
