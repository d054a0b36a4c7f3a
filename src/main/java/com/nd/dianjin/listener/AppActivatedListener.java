package com.nd.dianjin.listener;

/**
 * 应用激活回调：code 7 为激活奖励，amount 为奖励金额
 */
public interface AppActivatedListener {
	void onAppActivatedResponse(int code, Float amount);
}
