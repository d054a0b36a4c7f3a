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
		AppListResponse resp = new AppListResponse();
		List<AdInfo> list =  InstalledAppManager.getInstance().getInstalledApps(context);
		resp.apps = list;
		req.setBody(context, resp);
	}

	@Override
	public void onSuccess(Void resp, DataPacketParser packet, Object info) {
	}

}
