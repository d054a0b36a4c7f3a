package com.we.app.other;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * 插屏界面：用 Intent 中的广告创建 AdPopupView。
 */
public class PopupPresenter implements PopupLifecycle {

	private AdPopupView adView;

	@Override
	public boolean isAdReady() {
		return adView != null && adView.adDetail != null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig, Activity activity) {
		if (adView != null) {
			adView.refreshViews();
		}
	}

	@Override
	public void onCreate(Activity activity) {
		AdInfo ai = activity.getIntent().getParcelableExtra(DefaultPopupInitializer.EXTRA_AD);
		if (ai == null) {
			activity.finish();
			return;
		}
		adView = new AdPopupView(activity);
		activity.setContentView(adView);
		adView.setAdDetail(ai);
	}

	@Override
	public void onDestroy(Activity activity) {
		if (adView != null) {
			adView.closeAd();
		}
	}
}
