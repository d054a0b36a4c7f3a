/*
 * Links a TaskRunner to a background thread. call runs the runner's doInBackground. onResult
 * stores the value, drops the thread from pendingTasks, posts itself as a resultWhat message, and
 * then lets the runner start one queued request.
 */
package com.we.app.other;

import android.os.Message;

class TaskRequest extends BackgroundTask {

	final TaskRunner	owner;
	DelayedTask			runnable;
	String				tag;
	boolean				singleton;
	private Object		result;
	private boolean		active	= true;
	Object[]			args;

	TaskRequest(TaskRunner owner) {
		this.owner = owner;
	}

	@Override
	public Object call(Object... params) {
		return owner.doInBackground(params);
	}

	@Override
	public void onResult(Object result, TaskThread task) {
		// The result is stored before the message is sent, so TaskHandler reads it through
		// getResult on the handler thread.
		this.result = result;
		synchronized (owner.runningTag) {
			owner.pendingTasks.remove(task);
		}
		Message message = owner.handler.obtainMessage();
		message.what = owner.resultWhat;
		message.obj = this;
		message.sendToTarget();
		owner.dispatchQueued(this);
	}

	@Override
	public void onFinished(String taskId) {

		super.onFinished(taskId);
		owner.onTaskFinished(taskId);
	}

	public boolean isActive() {
		return active;
	}

	public Object getResult() {
		return result;
	}
	
	public String getTag() {
		return tag;
	}
	
	public Object[] getArgs() {
		return args;
	}
}
