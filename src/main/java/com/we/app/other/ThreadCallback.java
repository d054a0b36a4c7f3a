package com.we.app.other;

/**
 * 后台线程处理完成后，通过此接口返回执行结果。
 */
public interface ThreadCallback {
	/**
	 * 线程任务完成后的回调。
	 * 
	 * @param belong 完成任务的线程实例。
	 */
	public void onComplete(TaskThread belong);
}
