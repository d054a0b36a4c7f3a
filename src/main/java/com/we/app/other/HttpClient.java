package com.we.app.other;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 接口请求共用的http客户端。
 */
@SuppressWarnings("deprecation")
class HttpClient {

	private static HttpClient instance;
	private final DefaultHttpClient client;

	private HttpClient() {
		client = new DefaultHttpClient(new PoolingClientConnectionManager());
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);
	}

	static synchronized HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	/** 每次请求结束后关闭空闲连接 */
	void release() {
		client.getConnectionManager().closeExpiredConnections();
	}
}
