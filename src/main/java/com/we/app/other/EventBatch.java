package com.we.app.other;

import java.util.List;

/**
 * 一次上报(103)的事件列表。
 */
class EventBatch {

	@JsonField(name = "events")
	List<AdEvent> events;

	/** 已发送次数，不上报 */
	int count;
}
