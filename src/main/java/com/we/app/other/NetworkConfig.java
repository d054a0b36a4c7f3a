/*
 * Sends HTTP requests through a single process-wide instance. send, sendAs and sendTo each fill in
 * a default (the base URL, then POST) and pass the call on to sendWithMethod, which checks
 * connectivity before calling doRequest. doRequest builds the request from a RequestParams and
 * runs it on the shared HttpClient. It then copies the status, the headers and, on 200 only, the
 * body into a reply object whose class comes from the caller, from configure, or else the base
 * type. baseUrl starts empty, so setBaseUrl is needed before send or sendAs.
 */
package com.we.app.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * 网络数据通信机制。
 */
public class NetworkConfig {

	/**
	 * Created on first use by getInstance under the class lock.
	 */
	private static NetworkConfig instance;
	private String baseUrl = "";
	@SuppressWarnings("unused")
	private int retryCount = 3;
	private Class<? extends RequestParams> requestClass;
	/**
	 * Reply type used when doRequest gets no class from its caller.
	 */
	private Class<? extends HttpResponseData> responseClass;

	private NetworkConfig() {
	}

	/**
	 * 返回第一个已连接的网络信息，没有已连接的网络时返回null。
	 */
	private NetworkInfo getActiveNetworkInfo(Context context) {
		// A null context yields null, which sendWithMethod treats as no network.
		if (null != context) {
			ConnectivityManager conMan = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] activeInfo = conMan.getAllNetworkInfo();
			// Checks every network the system reports, not only the default one, and returns the
			// first that is connected.
			for (NetworkInfo info : activeInfo) {
				if (info.isConnected()) {
					return info;
				}
			}
		}
		return null;
	}

	public static synchronized NetworkConfig getInstance() {
		if (null == instance) {
			instance = new NetworkConfig();
		}
		return instance;
	}

	/**
	 * 执行一次http请求，并把应答封装为返回实体。
	 */
	private HttpResponseData doRequest(String url, RequestParams params,
			String method, RequestCallback callback,
			Class<? extends HttpResponseData> responseClazz) throws IOException,
			ResponseException {
		HttpClient client = null;
		HttpUriRequest request = null;
		HttpResponseData response = null;
		try {
			// 初始化返回值
			if (responseClazz != null) {
				response = responseClazz.newInstance();
			} else if (this.responseClass != null) {
				response = this.responseClass.newInstance();
			} else {
				DownloadLog.logWarning(this, "responseClass is null");
				response = new HttpResponseData();
			}
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		}
		if (response == null) {
			throw new ResponseException("cannot create " + responseClazz);
		}
		
		try {
			// Only the exact strings "POST" and "GET" are recognised; sendTo always passes "POST".
			if ("POST".equals(method)) {
				// 创建http实例
				request = new HttpPost(url);
				// 如果有需要设置消息体则设置消息体
				HttpEntity httpEntity = params.getBody();
				if (null != httpEntity) {
					((HttpPost) request).setEntity(httpEntity);
				}
			} else if ("GET".equals(method)) {
				request = new HttpGet(url);
			}

			client = HttpClient.getInstance();

			// 加入Header
			if (params.getHeaders() != null) {
				for (Header header : params.getHeaders()) {
					request.setHeader(header);
				}
			}

			org.apache.http.HttpResponse resp = client.execute(request);
			// onResponse fires as soon as a reply arrives, before the status is checked.
			// sendWithMethod passes a null callback, so neither hook fires on that path.
			if (resp != null && callback != null) {
				callback.onResponse();
			}

			// 构建返回对象
			int statusCode = resp.getStatusLine().getStatusCode();
			response.setStatusCode(statusCode);

			// 添加头信息
			Header[] respHeaders = resp.getAllHeaders();
			for (Header header : respHeaders) {
				response.addHeader(header.getName(), header.getValue());
			}

			// 添加消息体
			if (statusCode == HttpStatus.SC_OK) {
				response.setBody(EntityUtils.toByteArray(resp.getEntity()));
				// 校验返回数据
				response.validate();
				if (callback != null) {
					callback.onSuccess();
				}
			} else {
				DownloadLog.logError(this, "server error: statusCode=", statusCode);
			}
			return response;
		} finally {
			// The request is aborted and the client released even after success. The returned data
			// is unaffected because the body was already copied into a byte array.
			if (request != null) {
				request.abort();
			}
			if (client != null) {
				client.release();
			}
		}
	}

	/**
	 * Posts to the base URL and uses the reply class set by configure.
	 */
	public HttpResponseData send(Context context, RequestParams params)
			throws TemporaryException, ResponseException, IOException {
		return sendAs(context, params, null);
	}

	public HttpResponseData sendAs(Context context, RequestParams params,
			Class<? extends HttpResponseData> responseClazz)
			throws TemporaryException, ResponseException, IOException {
		return sendTo(context, this.baseUrl, params, responseClazz);
	}

	public HttpResponseData sendTo(Context context, String url,
			RequestParams params,
			Class<? extends HttpResponseData> responseClazz)
			throws TemporaryException, ResponseException, IOException {
		return sendWithMethod(context, url, params, "POST", responseClazz);
	}

	public HttpResponseData sendWithMethod(Context context, String url,
			RequestParams params, String method,
			Class<? extends HttpResponseData> responseClazz)
			throws TemporaryException, ResponseException, IOException {
		// 判断网络是否可用
		NetworkInfo info = getActiveNetworkInfo(context);
		// Throws before any request is built when no connected network is found.
		if (info == null) {
			throw new TemporaryException("Network Disconnected!");
		}
		return doRequest(url, params, method, null, responseClazz);
	}

	public void configure(Class<? extends RequestParams> requestClazz,
			Class<? extends HttpResponseData> responseClazz) {
		this.requestClass = requestClazz;
		this.responseClass = responseClazz;
	}

	public void setBaseUrl(String url) {
		this.baseUrl = url;
	}

}
