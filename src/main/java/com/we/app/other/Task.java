package com.we.app.other;

/**
 * 线程任务定义结构。
 */
public interface Task {

	/**
	 * 执行任务。
	 * 
	 * @return 任务执行结束时的返回参数。
	 */
	public Object call(Object... args);

	/**
	 * 任务执行完成后，通过此接口把结果值返回调用方。
	 * 
	 * @param result 返回结果，执行出错时为null。
	 * @param thread 执行此结果的线程实例。
	 */
	public void onResult(Object result, TaskThread thread);
	
	/**
	 * 任务全部结束时的通知。
	 * 
	 * @param taskId 已执行完成的任务标识。
	 */
	public void onFinished(String taskId);

}
