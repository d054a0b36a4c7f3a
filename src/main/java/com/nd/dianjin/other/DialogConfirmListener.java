package com.nd.dianjin.other;

import android.content.DialogInterface;

/**
 * 确认重复下载
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {
	private final OfferAppAdapter adapter;
	private final AppInfo appInfo;

	DialogConfirmListener(OfferAppAdapter adapter, AppInfo appInfo) {
		this.adapter = adapter;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.adapter.downloadApp(this.appInfo);
	}
}
