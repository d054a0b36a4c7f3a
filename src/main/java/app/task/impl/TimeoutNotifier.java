/*
 * Runnable that shows the reward dialog with a fixed built-in message at 90% of the screen width,
 * as the reward notifier does, ignoring any error.
 */
package app.task.impl;

import app.util.DensityUtil;
import app.task.dialog.RewardDialogBuilder;

class TimeoutNotifier implements Runnable {
		final TaskManager outer;

		TimeoutNotifier(TaskManager outer) {
			this.outer = outer;
		}

		@Override
		public void run() {
			try {
				RewardDialogBuilder builder = new RewardDialogBuilder(
						outer.appContext);
				// Falls back to 0 when the screen width lookup throws; a 720 px screen yields 648.
				int width = 0;
				try {
					width = (int) (DensityUtil.getInfo(outer.appContext)
							.getScreenWidth() * 0.9);
				} catch (Throwable e) {
					// ignore
				}
				builder.showReward("\u4efb\u52a1\u5df2\u8fc7\u65f6\uff0c\u8bf7\u5378\u8f7d\u91cd\u65b0\u5b89\u88c5\u4f53\u9a8c\u4ee5\u83b7\u53d6\u5956\u52b1",
						1, width);
			} catch (Throwable e) {
				// ignore
			}
		}

	}
