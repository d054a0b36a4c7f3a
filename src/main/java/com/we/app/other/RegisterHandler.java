package com.we.app.other;

import android.content.Context;

import java.util.List;

class RegisterHandler extends ResponseCallback<Void> {
	
	final SyncManager manager;

	RegisterHandler(SyncManager manager) {
		this.manager = manager;
	}

	@Override
	public void onStart(Context context, Request req) {
		AppListRequest body = new AppListRequest();
		List<AdInfo> list =  InstalledAppManager.getInstance().getInstalledApps(context);
		body.apps = list;
		req.setBody(context, body);
	}

	@Override
	public void onSuccess(Void resp, DataPacketParser packet, Object info) {
	}

}
