/*
 * Click listener that forwards every click to its target's performAction, ignoring which view was
 * clicked.
 */
package com.nd.dianjin.other;

import android.view.View;

/**
 * 拥有者点击监听器
 */
public class OwnerClickListener implements View.OnClickListener {
	/** 外部类 */
	private final ClickTarget owner;
	
	/**
	 * 构造方法
	 * @param owner 外部类
	 */
	public OwnerClickListener(ClickTarget owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		this.owner.performAction();
	}
}
