package com.we.app.other;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 任务线程池。空闲线程复用；线程数到达上限时任务排队，前一个任务结束后依次执行。
 */
public class TaskScheduler {

	private static TaskScheduler instance;

	private final int maxThreads = 8;
	private final List<TaskThread> threads = new ArrayList<TaskThread>();
	private final LinkedList<QueuedTask> queue = new LinkedList<QueuedTask>();

	public static synchronized TaskScheduler getInstance() {
		if (instance == null) {
			instance = new TaskScheduler();
		}
		return instance;
	}

	public void schedule(String name, Task task) {
		startTask(name, task, null);
	}

	/**
	 * 查找正在执行的同名任务线程。
	 */
	public synchronized TaskThread findTask(String name) {
		for (TaskThread thread : threads) {
			if (thread.getTask() != null && name != null && name.equals(thread.getName())) {
				return thread;
			}
		}
		return null;
	}

	/**
	 * 在空闲线程或新线程上执行任务；线程已满时排队并返回null，
	 * 排队的任务开始执行时通过 callback.onComplete 交回线程。
	 */
	public synchronized TaskThread startTask(String name, Task task, ThreadCallback callback, Object... args) {
		for (TaskThread thread : threads) {
			if (thread.getTask() == null && thread.getTaskState() != 2) {
				thread.setName(name);
				thread.execute(task, args);
				return thread;
			}
		}
		if (threads.size() < maxThreads) {
			TaskThread thread = new TaskThread(new ThreadStateBridge(this));
			thread.setName(name);
			thread.execute(task, args);
			threads.add(thread);
			thread.start();
			return thread;
		}
		QueuedTask req = new QueuedTask(this);
		req.name = name;
		req.task = task;
		req.callback = callback;
		req.args = args;
		queue.add(req);
		return null;
	}

	synchronized void handleStateChanged(TaskThread thread, int newState) {
		if (newState == 10) {
			thread.notifyFinished();
			if (thread.getTaskState() == 2) {
				return;
			}
			if (!queue.isEmpty()) {
				QueuedTask req = queue.removeFirst();
				thread.execute(req.task, req.args);
				thread.setName(req.name);
				if (req.callback != null) {
					req.callback.onComplete(thread);
				}
			} else {
				thread.execute(null);
				thread.clearArgs();
			}
		} else if (newState == 11) {
			threads.remove(thread);
		}
	}
}
