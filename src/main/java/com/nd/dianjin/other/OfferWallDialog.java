package com.nd.dianjin.other;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.webservice.WebService;

/**
 * 更多奖励对话框：向服务器取应用的奖励列表并显示
 */
public class OfferWallDialog extends Dialog {
	OfferListAdapter adapter;
	ListView listView;
	TextView titleView;
	AppInfo appInfo;
	private TextView loadingView;

	public OfferWallDialog(OfferAppActivity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = DensityUtil.dip2px(activity, 10);

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		titleView = new TextView(activity);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(padding, padding, padding, padding);
		root.addView(titleView);

		loadingView = new TextView(activity);
		loadingView.setText("正在加载...");
		loadingView.setGravity(Gravity.CENTER);
		loadingView.setPadding(padding, padding, padding, padding);
		root.addView(loadingView);

		// 加载完成前不占高度
		listView = new ListView(activity);
		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
		adapter = new OfferListAdapter(this, new MoreRewardBean());
		listView.setAdapter(adapter);
		root.addView(listView);

		Button closeButton = new Button(activity);
		closeButton.setText("关闭");
		closeButton.setOnClickListener(new DismissClickListener(this));
		root.addView(closeButton);

		setContentView(root);
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
		titleView.setText(appInfo.getName());
		WebService.getMoreReward(getContext(), appInfo, new OfferResponseListener(this));
	}

	void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	void showError() {
		loadingView.setText("网络可能有问题,请稍后重试");
		loadingView.setVisibility(View.VISIBLE);
	}
}
