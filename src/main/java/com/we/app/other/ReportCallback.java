package com.we.app.other;

import android.content.Context;

class ReportCallback extends ResponseCallback<Void> {

	final ReportManager manager;
	private final Context appContext;
	private final EventBatch batch;
	
	ReportCallback(ReportManager manager, Context appContext, EventBatch batch) {
		this.manager = manager;
		this.appContext = appContext;
		this.batch = batch;
	}

	@Override
	public void onError(Exception e) {
		if (e instanceof TemporaryException) {
			//写入本地缓存，延迟发送
			manager.requeueReports(appContext, batch);
		} else if (e instanceof ConnectionException) {
			//暂存在本地
			manager.requeueReports(appContext, batch);
		} else {
			//其他错误，则尝试重新发送
			manager.retryReport(appContext, batch);
		}
	}

	@Override
	public void onFailure(Void resp, DataPacketParser packet,
			ResultCode resultCode) {
		//收到服务器回执错误，尝试重新发送
		manager.retryReport(appContext, batch);
	}

	@Override
	public void onSuccess(Void resp, DataPacketParser packet, Object info) {
	}
	
}
