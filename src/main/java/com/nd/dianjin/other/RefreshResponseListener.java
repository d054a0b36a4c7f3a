/*
 * Handles the reply to a page's refresh or first-load request. It always clears loading,
 * re-enables pull refresh and ends the refresh, then either adds the loaded apps or reports the
 * failure.
 */
package com.nd.dianjin.other;

import android.widget.Toast;

import com.nd.dianjin.webservice.WebServiceListener;

/**
 * 刷新显示应用程序响应监听器
 */
class RefreshResponseListener extends WebServiceListener {
	private final PageItem host;//外部类
	/**
	 * List size captured when the request was made; 0 marks the first load of the page.
	 */
	private final int currentAppListCount;
	
	// 构造方法
	RefreshResponseListener(PageItem owner, int currentAppListCount) {
		this.host = owner;
		this.currentAppListCount = currentAppListCount;
	}

	public void refreshList(int responseCode, AppListResponse response) {
		this.host.hideLoading();
		this.host.listView.setPullRefreshEnable(true);
		this.host.onRefreshFinished();
		
		if (responseCode == 0) {
			// Only the first successful load triggers the page's first-page handling.
			if (currentAppListCount == 0) {//说明第一次加载
				 this.host.listView.setPullRefreshEnable(true);
				 host.onFirstPageLoaded();
			}
			
			this.host.listView.stopRefresh();
			
			Logger.log("OfferAppActivity", "refreshListOnResponseSucceeded currentAppListCount="+
					currentAppListCount+"---response.getAppList().size()="+response.getAppList().size());
			
			// Total count is the captured size plus the new page, e.g. 0 + 15 = 15 on a first
			// load.
			this.host.onAppListLoaded(response.getPageData(), currentAppListCount + response.getAppList().size());
			this.host.loadingView.onLoadSucceeded();
		} else {
			this.host.loadingView.onLoadFailed();
			// With nothing shown yet the page shows its load error; otherwise only the load-more
			// footer is stopped.
			if (currentAppListCount == 0) {
				this.host.showLoadError();
			} else {
				this.host.listView.stopLoadMore();
			}
			Toast.makeText(this.host.context, "网络可能有问题,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onResponse(int responseCode, Object response) {
		this.refreshList(responseCode, (AppListResponse) response);
	}
}
