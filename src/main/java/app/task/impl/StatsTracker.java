package app.task.impl;

import app.log.Logger;

/**
 * 任务事件记录
 */
public class StatsTracker {

	private static final StatsTracker instance = new StatsTracker();

	public static StatsTracker getInstance() {
		return instance;
	}

	public void recordEvent(String id, int event, int value) {
		Logger.info("task %s event %d value %d", id, event, value);
	}
}
