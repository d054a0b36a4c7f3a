package app.task.impl;

import java.io.Serializable;

/**
 * 体验任务：id = md5(包名)，state 0 空闲 / 1 在前台，timeout 为体验时长（毫秒）
 */
public class TaskOption implements Serializable {

	private String taskId;
	private long startTime;
	private int state;
	private long timeout;

	public String getTaskId() {
		return taskId;
	}

	public void setId(String id) {
		this.taskId = id;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setDelay(long delay) {
		this.timeout = delay;
	}
}
