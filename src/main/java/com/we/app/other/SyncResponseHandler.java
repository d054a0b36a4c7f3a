package com.we.app.other;

import android.content.Context;
import android.util.Log;

class SyncResponseHandler extends ResponseCallback<InitResponse> {

	final SyncManager manager;
	private final Context appContext;
	
	SyncResponseHandler(SyncManager manager, Context appContext) {
		this.manager = manager;
		this.appContext = appContext;
	}
	
	@Override
	public void onFailure(InitResponse resp, DataPacketParser packet, ResultCode resultCode) {
		if (resultCode == ResultCode.INVALID_PUBLIC_KEY) {
			manager.retryCount++;
			ResponseHandlers.applyPublicKey(appContext, resp);
			manager.requestSync(appContext);
		} else if (resultCode == ResultCode.INVALID_SECRET_KEY || resultCode == ResultCode.WEAK_SECRET_KEY) {
			manager.retryCount++;
			ResponseHandlers.applyCurrentKey(appContext, packet);
			manager.requestSync(appContext);
		} else if (resultCode == ResultCode.INVALID_PLATFORM_ID) {
			ResponseHandlers.onIgnored(appContext, packet);
			Log.w("警告", "无效的PLATFORM ID，请检查配置文件。");
		} else if (packet.resultCode == ResultCode.INVALID_PACKAGE_NAME){
			ResponseHandlers.onIgnored(appContext, packet);
			Log.w("警告", "PLATFORM ID错误，请检查配置文件。");
		}else {
			ResponseHandlers.onUnknownError(appContext, packet);
			Log.e("错误", "请求Client ID错误。");
		}
	}

	@Override
	public void onSuccess(InitResponse resp, DataPacketParser packet, Object info) {
		manager.retryCount = 0;
		ResponseHandlers.applyResponse(appContext, resp);
	}

}
