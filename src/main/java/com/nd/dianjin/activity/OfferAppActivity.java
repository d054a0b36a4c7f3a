package com.nd.dianjin.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.activity.pager.OnItemClickListener;
import com.nd.dianjin.activity.pager.ViewPagerTitleIndicator;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.other.ButtonBackgrounds;
import com.nd.dianjin.other.DensityUtil;
import com.nd.dianjin.other.IndicatorPageListener;
import com.nd.dianjin.other.OfferPagerAdapter;
import com.nd.dianjin.other.PageItem;
import com.nd.dianjin.other.TextViewFactory;
import com.nd.dianjin.other.TitleBarButtons;

/**
 * 积分墙：标题栏、标签、每个标签一页应用列表
 * extras: style = OfferWallStyle.ordinal(), oriention = ActivityInfo.SCREEN_ORIENTATION_*
 */
public class OfferAppActivity extends Activity implements OnItemClickListener {
	private static final String[] TITLES = { "精品推荐", "热门游戏", "实用软件" };

	private OfferWallStyle style;
	private ViewPager viewPager;
	private final SparseArray<PageItem> pages = new SparseArray<PageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		style = OfferWallStyle.values()[getIntent().getIntExtra("style", 0)];
		int orientation = getIntent().getIntExtra("oriention", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		setRequestedOrientation(orientation);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(createTitleBar(this, style, "免费赚金币"));

		SparseArray<String> titles = new SparseArray<String>();
		for (int type = 0; type < TITLES.length; type++) {
			titles.put(type, TITLES[type]);
			pages.put(type, new PageItem(this, type, orientation));
		}
		viewPager = new ViewPager(this);
		viewPager.setAdapter(new OfferPagerAdapter(pages, titles, this));
		ViewPagerTitleIndicator indicator = new ViewPagerTitleIndicator(this,
				ButtonBackgrounds.loadDrawable(this, "dianjin_indicator.png"),
				ButtonBackgrounds.getWallStyleConfig(style).getTextColor());
		indicator.setViewPager(viewPager);
		indicator.setOnItemClickListener(this);
		viewPager.setOnPageChangeListener(new IndicatorPageListener(pages, indicator));

		root.addView(indicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dip2px(this, 40)));
		root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		setContentView(root);
		pages.get(0).onSelected();
	}

	public OfferWallStyle getStyle() {
		return style;
	}

	/** index 为可见标签的位置，中间一个是当前页 */
	@Override
	public void onItemClick(int index, String title) {
		viewPager.setCurrentItem((viewPager.getCurrentItem() + index + 2) % pages.size());
	}

	@Override
	protected void onDestroy() {
		DownloadReceiver.getInstance().removeViewsByKey(OfferAppActivity.class.getSimpleName());
		super.onDestroy();
	}

	/** 风格对应背景的标题栏，左侧返回按钮 */
	static RelativeLayout createTitleBar(final Activity activity, OfferWallStyle style, String title) {
		RelativeLayout bar = new RelativeLayout(activity);
		bar.setBackgroundDrawable(ButtonBackgrounds.loadDrawable(activity, TextViewFactory.getBackgroundImage(style)));
		bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dip2px(activity, 50)));
		TextView titleView = TextViewFactory.createTitleView();
		titleView.setText(title);
		bar.addView(titleView);
		Button back = TitleBarButtons.createButton(TitleBarButtons.ButtonType.BACK, style);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		bar.addView(back);
		return bar;
	}
}
