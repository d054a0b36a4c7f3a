/*
 * Holds one queued request: its alias, task, optional completion callback and call arguments.
 */
package com.we.app.other;

/**
 * 请求参数包装类。每个请求实例代表一次请求参数的定义。
 */
public class QueuedTask {

	final TaskScheduler owner;

	// 请求别名
	public String name;
	// 任务回调实例
	public Task task;
	public ThreadCallback callback;
	// 任务需要的参数列表
	public Object[] args;

	public QueuedTask(TaskScheduler owner) {
		this.owner = owner;
	}

}
