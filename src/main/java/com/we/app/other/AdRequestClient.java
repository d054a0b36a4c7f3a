package com.we.app.other;

import android.content.Context;

/**
 * 广告拉取(102)。
 */
class AdRequestClient extends BaseManager {

	private static AdRequestClient instance;

	static synchronized AdRequestClient getInstance() {
		if (instance == null) {
			instance = new AdRequestClient();
		}
		return instance;
	}

	void fetchAds(Context context, ResponseCallback<AdListRequest> callback) {
		AdListRequest body = fillStatus(context, new AdListRequest());
		body.offset = 0;
		body.count = 1;
		body.adType = 1;
		body.requestedAds = SdkManager.getInstance().getRequestedAds();
		Request req = new Request((short) 102);
		req.setBody(context, body);
		send(context, req, callback);
	}
}
