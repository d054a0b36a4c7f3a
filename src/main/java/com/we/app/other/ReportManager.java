package com.we.app.other;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

class ReportManager extends BaseManager {
	
	private LocalStore store = new LocalStore();
	private List<AdEvent> pendingReports = new ArrayList<AdEvent>();
	List<AdEvent> reportQueue = new ArrayList<AdEvent>();
	
	private static ReportManager instance;
	
	private ReportManager() {
	}
	
	public static synchronized ReportManager getInstance() {
		if (instance == null) {
			instance = new ReportManager();
		}
		return instance;
	}
	
	void resetPendingEventTimes() {
		synchronized (pendingReports) {
			for (AdEvent ae : pendingReports) {
				ae.resetEventTime();
			}
		}
	}

	void loadReports(Context context) {
		synchronized (reportQueue) {
			reportQueue.clear();
			reportQueue.addAll(store.loadList(context, "com.adcocoa.report", AdEvent.class));
		}
		if (reportQueue.size() > 0) {
			scheduleResume(context);
		}
	}
	
	final synchronized void saveReports(Context context) {
		store.submit(context, "com.adcocoa.report", reportQueue);
	}
	
	public void addReport(AdEvent ev) {
		synchronized (pendingReports) {
			if (!pendingReports.contains(ev)) {
				pendingReports.add(ev);
			}
		}
	}

	@Override
	protected void execute(Object... params) {
		scheduleResume((Context) params[0]);
	}
	
	private synchronized void scheduleResume(Context context) {
		TaskScheduler.getInstance().schedule("resumeReport", new ResumeReportTask(this, context));
	}
	
	void sendReportBatch(int delay, Context context, EventBatch batch) {
		Request req = new Request((short) 103, (byte) 1);
		req.setBody(context, batch);
		sendDelayed(context, req, delay, new ReportCallback(this, context, batch));
	}
	
	void requeueReports(Context context, EventBatch batch) {
		synchronized (reportQueue) {
			for (int i = batch.events.size() - 1; i >= 0; i--) {
				AdEvent ev = batch.events.get(i);
				if (!reportQueue.contains(ev)) {
					reportQueue.add(ev);
				}
			}
			saveReports(context);
			scheduleExecute(new Object[]{context});
		}
	}

	void retryReport(Context context, EventBatch batch) {
		batch.count++;
		if (batch.count < 3) {
			sendReportBatch(5000, context, batch);
		} else {
			requeueReports(context, batch);
		}
	}

	public void sendPendingReports(Context context) {
		if (pendingReports.size() > 0) {
			EventBatch batch = new EventBatch();
			synchronized(pendingReports) {
				batch.events = new ArrayList<AdEvent>(pendingReports);
				pendingReports.clear();
			}
			sendReportBatch(0, context, batch);
		}
	}

}
