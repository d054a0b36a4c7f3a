package com.we.app.other;

import android.content.Context;

/**
 * 统计上报入口。取得服务器时间之前事件只暂存，会话同步成功后（refresh）统一校时并发送。
 */
final class StatsReporter {

	private static volatile boolean timeKnown;

	static void report(Context context, AdEvent ev, Integer billingMode) {
		ev.billingMode = billingMode;
		ReportManager.getInstance().addReport(ev);
		if (timeKnown) {
			ReportManager.getInstance().sendPendingReports(context.getApplicationContext());
		}
	}

	static void refresh() {
		timeKnown = true;
		ReportManager.getInstance().resetPendingEventTimes();
		ReportManager.getInstance().sendPendingReports(ContextManager.getInstance().getContext());
	}
}
