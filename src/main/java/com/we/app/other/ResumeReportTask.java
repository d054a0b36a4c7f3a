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
	public Object execute(Object... params) {
		synchronized (manager.reportQueue) {
			List<AdEvent> events = new ArrayList<AdEvent>(manager.reportQueue);
			manager.reportQueue.clear();
			manager.saveReports(appContext);
			if (events.size() > 0) {
				EventBatch batch = new EventBatch();
				batch.events = events;
				manager.sendReportBatch(0, appContext, batch);
			}
			return null;
		}
	}
	
}
