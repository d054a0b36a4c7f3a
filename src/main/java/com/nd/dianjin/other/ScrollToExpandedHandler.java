/*
 * Handler that, on any message, scrolls the page's list so the expanded row's bottom edge is no
 * longer below the screen.
 */
package com.nd.dianjin.other;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 滚动列表，使展开的详情完整显示
 */
class ScrollToExpandedHandler extends Handler {
	/** 外部类 */
	private final PageItem host;
	
	/**
	 * 构造方法
	 * @param owner 外部类
	 */
	ScrollToExpandedHandler(PageItem owner) {
		this.host = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		View expandedView = this.host.getAdapter().getExpandedView();
		
		if (expandedView != null) {
			int[] absPos = new int[2];
			expandedView.getLocationOnScreen(absPos);
			int top = absPos[1];
			int bottom = top + expandedView.getHeight();
			// Positive when the row ends past the screen bottom, e.g. top 700 + height 300 = 1000
			// against a 960 screen gives 40.
			int offsetY = bottom - ScreenUtils.getScreenSize(this.host.context)[1];
			
			if (offsetY > 0) {
				// Smooth scrolling over 500 ms is used on API 8 and above, with an instant scroll
				// on older versions.
				if (Build.VERSION.SDK_INT > 7) {
					this.host.listView.smoothScrollBy(offsetY, 500);
				} else {
					this.host.listView.scrollBy(0, offsetY);
				}
			}
		}
		super.handleMessage(msg);
	}
}
