/*
 * Receives the web service reply to a page's load-more request and updates that page's list, or
 * restores the load-more control and shows a network toast on failure.
 */
package com.nd.dianjin.other;

import android.widget.Toast;

import com.nd.dianjin.webservice.WebServiceListener;

/**
 * 加载更多响应监听器
 **/  
class LoadMoreResponseListener extends WebServiceListener {
	/** 外部类 */
	private final PageItem host;
	
	/**
	 * 构造方法
	 * @param owner 外部类
	 */
	LoadMoreResponseListener(PageItem owner) {
		this.host = owner;
	}
	
	public void handleLoadMore(int responseCode, AppListResponse response) {
		this.host.hideLoading();
		// A response code of 0 means success; the new total is the current list size plus the new
		// page, e.g. 20 + 10 = 30.
		if (responseCode == 0) {
		    this.host.onAppListLoaded(response.getPageData(), this.host.appList.size() + response.getAppList().size());
		} else {
			// On failure, load-more is re-enabled only if DownloadQueueManager.hasRoom returns
			// true for this page's type.
			this.host.listView.setPullLoadEnable(DownloadQueueManager.hasRoom(this.host.type));
			Toast.makeText(this.host.context, "网络可能有问题,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onResponse(int responseCode, Object response) {
		this.handleLoadMore(responseCode, (AppListResponse) response);
	}
}
