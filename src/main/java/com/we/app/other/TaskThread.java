/*
 * Worker thread that waits on its own monitor until execute supplies a task and arguments, then
 * runs the task's call. After each run it hands the output to onResult, records the finish time
 * and reports state 10 to the listener; cancel wakes it to report 11 and leave its loop.
 */
package com.we.app.other;

/**
 * 任务线程。空闲时等待，收到新任务后执行。
 */
public class TaskThread extends Thread {

	/**
	 * 0 while waiting, 1 once execute assigns a task, 2 after cancel; run exits only on 2.
	 */
	private int state;
	private Object[] args;
	private Task task;
	private Object result;
	private ThreadStateListener listener;
	private long lastFinishTime;

	protected TaskThread(ThreadStateListener listener) {
		this.listener = listener;
	}

	public void notifyFinished() {
		if (task != null) {
			task.onFinished(getName());
		}
	}

	protected synchronized void execute(Task task, Object... args) {
		this.task = task;
		this.args = args;
		if (this.task != null) {
			// 运行中
			state = 1;
			synchronized (this) {
				this.notify();
			}
		}
	}

	public void setResult(Object result) {
		this.result = result;
	}

	/**
	 * 取消当前线程的执行任务。
	 */
	public synchronized void cancel() {
		// 已销毁
		state = 2;
		synchronized (this) {
			this.notify();
		}
	}

	protected int getTaskState() {
		return state;
	}

	protected long getLastFinishTime() {
		return lastFinishTime;
	}

	public Task getTask() {
		return task;
	}
	
	protected void clearArgs() {
		this.args = null;
	}

	@Override
	public void run() {
		while (true) {
			if (state == 2) {
				// 线程结束
				listener.onStateChanged(this, 11);
				break;
			}
			if (task == null) {
				synchronized (this) {
					try {
						// 等待新任务
						if (task == null && state != 2) {
							state = 0;
							this.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				Object output = null;
				try {
					output = task.call(args);
				} catch (Exception e) {
					DownloadLog.logError(this, "Thread error:" + e.getClass() + "=" + e.getMessage());
				} finally {
					task.onResult(output, this);
					lastFinishTime = System.currentTimeMillis();
					// 任务执行完成
					listener.onStateChanged(this, 10);
				}
			}
		}
	}

}
