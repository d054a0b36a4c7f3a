/*
 * Runs on the handler's looper and routes TaskRunner messages: messageWhat carries an Object[] for
 * onMessage, and resultWhat carries a finished TaskRequest.
 */
package com.we.app.other;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {

	final TaskRunner	owner;

	TaskHandler(TaskRunner owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == owner.messageWhat) {
			owner.onMessage((Object[]) msg.obj);
		} else if (msg.what == owner.resultWhat) {
			TaskRequest request = (TaskRequest) msg.obj;
			// An inactive request skips onResult, but its DelayedTask still gets tick().
			if(request.isActive()) {
				owner.onResult(request.getResult(), request.getTag());
			}
			if(request.runnable != null) {
				request.runnable.tick();
			}
		}
	}
}
