package com.nd.dianjin.activity;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.dianjin.other.AppInfo;
import com.nd.dianjin.other.AppUtils;
import com.nd.dianjin.other.ClickTarget;
import com.nd.dianjin.other.DownloadControl;
import com.nd.dianjin.other.OwnerClickListener;
import com.nd.dianjin.resource.BannerConfig;

/**
 * 横幅中的一个应用：名称、简介、奖励，及按状态下载/继续/安装的按钮
 */
public class BannerView extends LinearLayout implements ClickTarget {

	private final TextView nameView;
	private final TextView detailView;
	private final TextView rewardView;
	final Button button;
	private AppInfo appInfo;

	public BannerView(Context context, BannerConfig config) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		nameView = new TextView(context);
		nameView.setTextColor(config.getNameColor());
		detailView = new TextView(context);
		detailView.setTextColor(config.getDetailColor());
		detailView.setSingleLine();
		rewardView = new TextView(context);
		rewardView.setTextColor(config.getRewardColor());
		texts.addView(nameView);
		texts.addView(detailView);
		texts.addView(rewardView);
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		button = new Button(context);
		button.setOnClickListener(new OwnerClickListener(this));
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setupDownloadInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
		nameView.setText(appInfo.getName());
		detailView.setText(appInfo.getDesc());
		rewardView.setText(appInfo.getRewardTip("安装可得"));
		switch (appInfo.getAppInstallState()) {
		case APP_DOWNLOADING:
			button.setText("下载中");
			break;
		case APP_DOWNLOAD_PAUSE:
			button.setText("继续");
			break;
		case APP_DOWNLOADED_NOT_INSTALL:
			button.setText("安装");
			break;
		case APP_INSTALLED:
			button.setText("已安装");
			break;
		default:
			button.setText("下载");
		}
	}

	@Override
	public void performAction() {
		if (appInfo == null) {
			return;
		}
		switch (appInfo.getAppInstallState()) {
		case APP_NOT_INSTALLED:
		case APP_CAN_UPDATE:
			DownloadControl.startDownload(getContext(), appInfo);
			break;
		case APP_DOWNLOAD_PAUSE:
			DownloadControl.continueDownload(getContext(), appInfo);
			break;
		case APP_DOWNLOADED_NOT_INSTALL:
			AppUtils.installApk(getContext(), appInfo.getDownloadUrl());
			break;
		default:
			break;
		}
	}
}
