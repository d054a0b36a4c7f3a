package com.nd.dianjin.activity;

import android.content.Context;
import android.view.View;

import com.nd.dianjin.other.AppInfo;

/**
 * 横幅中的应用下载信息
 */
public class BannerView extends View {
	private AppInfo appInfo;

	public BannerView(Context context) {
		super(context);
	}

	public void setupDownloadInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
		invalidate();
	}
}
