package com.nd.dianjin.other;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.ui.widget.xlist.XListView;
import com.nd.dianjin.webservice.WebService;

import java.util.List;

/**
 * 积分墙的一个标签页：一类应用的列表，分页加载
 */
public class PageItem implements XListView.IXListViewListener, View.OnClickListener {
	Context context;
	XListView listView;
	LoadingView loadingView;
	/** 本页的应用，即 DownloadQueueManager 中该类型的队列 */
	List<AppInfo> appList;
	/** 标签类型 0/1/2 */
	final int type;
	private final OfferAppAdapter adapter;
	private final FrameLayout contentView;
	private final Handler scrollHandler;
	/** 已加载的页数 */
	private int page;
	private boolean requested;

	public PageItem(Context context, int type, int orientation) {
		this.context = context;
		this.type = type;
		this.appList = DownloadQueueManager.getQueue(type);
		this.scrollHandler = new ScrollToExpandedHandler(this);

		listView = new XListView(context);
		listView.setCacheColorHint(0);
		adapter = new OfferAppAdapter(context, appList, orientation);
		listView.setAdapter(adapter);
		adapter.setItemClickListener(new AppItemClickAdapter(this, adapter));
		listView.setXListViewListener(this);
		DownloadReceiver.getInstance().registerView(listView, null, "OfferAppActivity");

		loadingView = new LoadingView(context);
		loadingView.setOnClickListener(this);

		contentView = new FrameLayout(context);
		contentView.addView(listView);
		contentView.addView(loadingView);
	}

	public OfferAppAdapter getAdapter() {
		return adapter;
	}

	public View getContentView() {
		return contentView;
	}

	/** 标签被选中时，第一次才加载 */
	public void onSelected() {
		if (!requested) {
			reload();
		}
	}

	/** 重新加载第一页 */
	void reload() {
		requested = true;
		if (adapter.getCount() == 0) {
			loadingView.showLoading();
		}
		listView.setPullRefreshEnable(false);
		WebService.getAppList(context, type, 1, new RefreshResponseListener(this, 0));
	}

	@Override
	public void onRefresh() {
		reload();
	}

	@Override
	public void onLoadMore() {
		WebService.getAppList(context, type, page + 1, new LoadMoreResponseListener(this));
	}

	/** 加载失败后点击重试 */
	@Override
	public void onClick(View v) {
		if (loadingView.failed) {
			scrollHandler.post(new ReloadRunnable(this));
		}
	}

	void hideLoading() {
		listView.stopLoadMore();
	}

	void onRefreshFinished() {
		listView.stopRefresh();
	}

	/** 第一页替换原有内容 */
	void onFirstPageLoaded() {
		appList.clear();
		page = 0;
	}

	void showLoadError() {
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * @param data 一页应用
	 * @param count 加载后列表中的应用数
	 */
	void onAppListLoaded(AppListResponse data, int count) {
		for (AppInfo app : data.apps) {
			DownloadQueueManager.refreshState(context, app);
			appList.add(app);
		}
		DownloadQueueManager.setLimit(type, data.total);
		page++;
		adapter.notifyDataSetChanged();
		updateAppCount(this, count);
	}

	/** 还有未加载的应用时允许加载更多 */
	static void updateAppCount(PageItem item, int count) {
		item.listView.setPullLoadEnable(count < DownloadQueueManager.getLimit(item.type));
	}

	/** 展开或收起后刷新列表，再滚动使展开的详情完整显示 */
	static void bindAdapter(PageItem item, OfferAppAdapter adapter) {
		adapter.notifyDataSetChanged();
		item.scrollHandler.sendEmptyMessageDelayed(0, 100);
	}
}
