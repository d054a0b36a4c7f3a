package com.nd.dianjin.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.other.AppInfo;
import com.nd.dianjin.other.BitmapLoader;
import com.nd.dianjin.other.DensityUtil;
import com.nd.dianjin.other.DownloadQueueManager;
import com.nd.dianjin.other.TextViewFactory;
import com.nd.dianjin.ui.widget.DetailActionBar;
import com.nd.dianjin.ui.widget.DetailMoreRewardView;

/**
 * 软件详情：图标、介绍、截图、更多奖励，底部下载操作条
 * extras: style = OfferWallStyle.ordinal(), detail = AppInfo, oriention
 */
public class DetailActivity extends Activity {
	private static final String KEY = "DetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		OfferWallStyle style = OfferWallStyle.values()[getIntent().getIntExtra("style", 0)];
		setRequestedOrientation(getIntent().getIntExtra("oriention", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
		AppInfo appInfo = (AppInfo) getIntent().getSerializableExtra("detail");
		// 用列表中的同一对象，下载状态随之更新
		AppInfo shown = DownloadQueueManager.findByDownloadUrl(appInfo.getDownloadUrl());
		if (shown != null) {
			appInfo = shown;
		}
		BitmapLoader loader = BitmapLoader.getInstance(this, "dianjin_default_img.png");
		int padding = DensityUtil.dip2px(this, 10);

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, padding, padding, padding);

		LinearLayout header = new LinearLayout(this);
		ImageView icon = new ImageView(this);
		loader.display(appInfo.getIconUrl(), icon);
		header.addView(icon, new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 48), DensityUtil.dip2px(this, 48)));
		TextView nameView = new TextView(this);
		nameView.setTextColor(Color.BLACK);
		nameView.setPadding(padding, 0, 0, 0);
		nameView.setText(appInfo.getName() + "\n版本" + appInfo.getVersion() + " | "
				+ DensityUtil.formatSize(this, appInfo.getSize()) + "\n" + appInfo.getRewardTip("安装获得"));
		header.addView(nameView);
		content.addView(header);

		TextView introTitle = TextViewFactory.createView(TextViewFactory.TextViewType.DETAIL_MODULE_TITLE);
		introTitle.setText("应用介绍");
		content.addView(introTitle);
		TextView desc = new TextView(this);
		desc.setText(appInfo.getDesc());
		content.addView(desc);

		LinearLayout shots = new LinearLayout(this);
		for (String url : appInfo.getScreenshotshotsUrl()) {
			ImageView shot = new ImageView(this);
			loader.display(url, shot);
			shots.addView(shot, new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 120), DensityUtil.dip2px(this, 200)));
		}
		HorizontalScrollView shotScroll = new HorizontalScrollView(this);
		shotScroll.addView(shots);
		content.addView(shotScroll);

		if (appInfo.getMoreRewardBean() != null) {
			DetailMoreRewardView moreReward = new DetailMoreRewardView(this);
			moreReward.setMoreRewardBean(appInfo.getMoreRewardBean());
			content.addView(moreReward);
		}

		ScrollView scroll = new ScrollView(this);
		scroll.addView(content);
		DetailActionBar actionBar = new DetailActionBar(this, style);
		actionBar.bindAppInfo(appInfo);
		DownloadReceiver.getInstance().registerView(actionBar, appInfo.getDownloadUrl(), KEY);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(OfferAppActivity.createTitleBar(this, style, "软件详情"));
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		root.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dip2px(this, 54)));
		setContentView(root);
	}

	@Override
	protected void onDestroy() {
		DownloadReceiver.getInstance().removeViewsByKey(KEY);
		super.onDestroy();
	}
}
