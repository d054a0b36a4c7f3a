/*
 * Task that calls reload on its page, for posting a reload to run later.
 */
package com.nd.dianjin.other;

// 重新加载数据线程
class ReloadRunnable implements Runnable {
	private final PageItem host;
	
	// 构造方法
	ReloadRunnable(PageItem owner) {
		this.host = owner;
	}

	
	@Override
	public void run() {
		this.host.reload();
	}
}
