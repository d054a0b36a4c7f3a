/*
 * Task that passes the adapter's current item count to PageItem.updateAppCount for its page.
 */
package com.nd.dianjin.other;

/**
 * 更新数量线程
 */
class RefreshCountRunnable implements Runnable {
	/** 外部类 */
	private final PageItem host;
	
	/**
	 * 构造方法
	 * @param owner 外部类
	 */
	RefreshCountRunnable(PageItem owner) {
		this.host = owner;
	}
	
	@Override
	public void run() {
		PageItem.updateAppCount(this.host, this.host.getAdapter().getCount());
	}
}
