/*
 * Handles a tap on an app row in a page's list by toggling that row's expanded state in the shared
 * adapter and rebinding the adapter to its page.
 */
package com.nd.dianjin.other;

/**
 * 点击应用项目
 */
class AppItemClickAdapter implements OfferAppAdapter.OnAppItemClickListener {
	/** 外部类 */
	private final PageItem host;
	private final OfferAppAdapter adapter;
	
	/**
	 * 构造方法
	 * @param owner 外部类
	 * @param adapter 适配器
	 */
	AppItemClickAdapter(PageItem owner, OfferAppAdapter adapter) {
		this.host = owner;
		this.adapter = adapter;
	}
	
	@Override
	public void onAppItemClick(int position) {
		Logger.log("OfferAppActivity", "listAdapter.setOnAppItemClickListener");
		
		// Toggle first, so the rebind in the next step picks up the new expanded position.
		this.adapter.toggleExpanded(position);
		PageItem.bindAdapter(this.host, this.adapter);
	}
}
