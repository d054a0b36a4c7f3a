package com.we.app.other;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

class ResumeReportTask extends BackgroundTask {

	final ReportManager manager;
	private final Context appContext;
	
	ResumeReportTask(ReportManager manager, Context appContext) {
		this.manager = manager;
		this.appContext = appContext;
	}

	@Override
	public Object call(Object... params) {
		synchronized (manager.reportQueue) {
			List<AdEvent> events = new ArrayList<AdEvent>(manager.reportQueue);
			// 队列为空时不写存储：启动时还未读入的事件不能被清掉
			if (events.size() > 0) {
				manager.reportQueue.clear();
				manager.saveReports(appContext);
				EventBatch batch = new EventBatch();
				batch.events = events;
				manager.sendReportBatch(0, appContext, batch);
			}
			return null;
		}
	}
	
}
