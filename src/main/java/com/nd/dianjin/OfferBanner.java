package com.nd.dianjin;

import android.content.Context;
import android.widget.FrameLayout;

import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.DianJinPlatform.Oriention;
import com.nd.dianjin.activity.BannerView;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.other.AppInfo;
import com.nd.dianjin.other.AppListResponse;
import com.nd.dianjin.other.ClickActionListener;
import com.nd.dianjin.other.DownloadQueueManager;
import com.nd.dianjin.other.OfferDetailOwner;
import com.nd.dianjin.resource.BannerConfig;
import com.nd.dianjin.webservice.WebService;
import com.nd.dianjin.webservice.WebServiceListener;

/**
 * 积分墙横幅：展示第一个推荐应用，点击横幅打开积分墙
 */
public class OfferBanner extends FrameLayout implements OfferDetailOwner {

	/** 横幅风格 */
	public enum OfferBannerStyle {
		BLUE, BROWN, PINK, ORANGE
	}

	private final BannerConfig config;
	final BannerView bannerView;

	public OfferBanner(Context context, BannerConfig config) {
		super(context);
		if (DianJinPlatform.sContext == null) {
			DianJinPlatform.setup(context);
		}
		this.config = config;
		setBackgroundColor(config.getBackgroundColor());
		bannerView = new BannerView(context, config);
		addView(bannerView);
		setOnClickListener(new ClickActionListener(this));
		WebService.getAppList(context, 0, 1, new WebServiceListener() {
			@Override
			public void onResponse(int code, Object response) {
				if (code == 0 && !((AppListResponse) response).getAppList().isEmpty()) {
					showApp(((AppListResponse) response).getAppList().get(0));
				}
			}
		});
	}

	void showApp(AppInfo appInfo) {
		// DownloadReceiver 在队列中查找下载中的应用；已在队列中的不再加入
		if (DownloadQueueManager.findByDownloadUrl(appInfo.getDownloadUrl()) == null) {
			DownloadQueueManager.getQueue(0).add(appInfo);
		}
		DownloadQueueManager.refreshState(getContext(), appInfo);
		bannerView.setupDownloadInfo(appInfo);
		DownloadReceiver.getInstance().registerView(bannerView, appInfo.getDownloadUrl(), "OfferBanner");
	}

	@Override
	public void openDetail() {
		OfferBannerStyle style = config.getBannerStyle();
		DianJinPlatform.showOfferWall(getContext(), Oriention.SENSOR,
				style == null ? OfferWallStyle.ORANGE : OfferWallStyle.valueOf(style.name()));
	}
}
