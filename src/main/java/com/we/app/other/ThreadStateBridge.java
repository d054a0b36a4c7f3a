/*
 * Passes each thread state change it receives to the owning TaskScheduler's handleStateChanged,
 * with the thread and new state unchanged.
 */
package com.we.app.other;

/**
 * 线程状态管理桥梁。
 */
class ThreadStateBridge implements ThreadStateListener {
	
	final TaskScheduler owner;
	
	ThreadStateBridge(TaskScheduler owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(TaskThread thread, int newState) {
		owner.handleStateChanged(thread, newState);
	}

}
