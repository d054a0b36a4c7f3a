package com.nd.dianjin.other;

/**
 * 异步加载结果回调
 */
public interface ResultCallback {
	void onResult(byte[] data);
}
