/*
 * Timer task that posts message 120 to the owner's handler when the app is in the foreground, its
 * top activity is not in the list and the view is visible; otherwise it posts 121.
 */
package com.nd.dianjin.other;

import java.util.TimerTask;

class PollTask extends TimerTask {
	final FloatViewManager owner;

	PollTask(FloatViewManager manager) {
		owner = manager;
	}

	@Override
	public void run() {

		if (owner.isAppForeground(owner.appContext)
				&& !owner.isTopActivityInList(owner.appContext)
				&& owner.visible) {
			if (owner.handler != null) {
				owner.handler.obtainMessage(120).sendToTarget();
			}
		} else {

			if (owner.handler != null) {
				owner.handler.obtainMessage(121).sendToTarget();
			}

		}
	}
}
