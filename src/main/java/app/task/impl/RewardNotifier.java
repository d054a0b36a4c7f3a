/*
 * Runnable that shows a reward dialog with the given message, sized to 90% of the screen width,
 * and swallows any failure.
 */
package app.task.impl;

import app.util.DensityUtil;
import app.task.dialog.RewardDialogBuilder;

class RewardNotifier implements Runnable {
		final TaskManager outer;
		final String message;

		RewardNotifier(TaskManager outer, String message) {
			this.outer = outer;
			this.message = message;
		}

		@Override
		public void run() {
			try {
				RewardDialogBuilder builder = new RewardDialogBuilder(
						outer.appContext);
				// Stays 0 if the screen width cannot be read; a 1080 px screen gives 972.
				int width = 0;
				try {
					width = (int) (DensityUtil.getInfo(outer.appContext)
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
