package com.we.app.other;

/**
 *  任务处理器的一个实现。
 */
public abstract class BackgroundTask implements Task {

	@Override
	public void onFinished(String taskId) {
		// nothing to do
	}

	@Override
	public void onResult(Object result, TaskThread thread) {
		// noting to do
	}
	
}
