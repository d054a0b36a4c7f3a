package com.nd.dianjin.other;

import android.text.TextUtils;

import org.apache.http.HttpHost;

/**
 * 统计发送的网络设置：测试模式（超时短、不走代理）与系统 HTTP 代理
 */
public class NetworkConfig {

	/** 没有测试模式 */
	static boolean isTestMode() {
		return false;
	}

	static boolean isProxyEnabled() {
		return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
	}

	static HttpHost getProxyHost() {
		String port = System.getProperty("http.proxyPort");
		return new HttpHost(System.getProperty("http.proxyHost"), TextUtils.isEmpty(port) ? 80 : Integer.parseInt(port));
	}
}
