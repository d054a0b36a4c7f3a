package com.we.app.other;

/**
 * 线程状态监听器接口定义。
 */
public interface ThreadStateListener {

	/**
	 * 线程状态改变后的回调。
	 * 
	 * @param thread 执行回调的线程实例。
	 * @param newState 线程的最新状态。
	 * 
	 * @see TaskThread#cancel()
	 */
	public void onStateChanged(TaskThread thread, int newState);

}
