package com.nd.dianjin.other;

/**
 * 点击后打开积分墙详情的界面
 */
public interface OfferDetailOwner {
	void openDetail();
}
