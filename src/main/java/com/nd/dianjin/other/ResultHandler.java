/*
 * Routes download messages to their DownloadManager: what 1 means a task started and what 2 means
 * it finished, with the DownloadTask carried in obj.
 */
package com.nd.dianjin.other;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

	final DownloadManager owner;

	ResultHandler(DownloadManager dm) {
		this.owner = dm;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null) {
			switch (msg.what) {
			case 1:
				owner.onTaskStart((DownloadTask) msg.obj);
				break;
			case 2:
				owner.finishTask((DownloadTask) msg.obj);
				break;
			default:
				super.handleMessage(msg);
			}
		} else {
			super.handleMessage(msg);
		}
	}

}
