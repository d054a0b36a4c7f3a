package com.nd.dianjin.other;

/**
 * 按钮点击后执行动作的界面
 */
public interface ClickTarget {
	void performAction();
}
