package com.nd.dianjin.activity.pager;

/**
 * 点击顶部标签
 */
public interface OnItemClickListener {
	void onItemClick(int index, String title);
}
