package com.we.app.other;

import android.content.Context;

class ResponseHandlers {

	static void applyResponse(Context context, InitResponse resp) {
		SdkManager.getInstance().setSessionKey(resp.clientId);
		SdkManager.getInstance().setConfig(resp.config);
		if (resp.serverTime != null) {
			SdkManager.getInstance().setTimeOffset(resp.serverTime - System.currentTimeMillis()/1000);
			StatsReporter.refresh();
		}
		
		if (resp.sendAppList != null && resp.sendAppList == 1) {
			SyncManager.getInstance().requestRegistration(context);
		}
	}

	static void applyPublicKey(Context context, InitResponse resp) {
		SdkManager.getInstance().initEncryptedKeys(resp != null && resp.publicKey != null
				? resp.publicKey : SdkManager.getInstance().getPublicKey());
	}
	
	static void applyCurrentKey(Context context, DataPacketParser packet) {
		SdkManager.getInstance().initEncryptedKeys(SdkManager.getInstance().getPublicKey());
	}
	
	static void onIgnored(Context context, DataPacketParser packet) {
	}
	
	static void onUnknownError(Context context, DataPacketParser packet) {
	}

}
