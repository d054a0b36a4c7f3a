/*
 * Sends serialized packages or raw bytes to the statistics host and reports success as a boolean.
 * sendPackage writes a PackageData into memory with PackageWriter and posts it to the "/g/d" path
 * through sendRequest. sendRequest builds a fresh client for each call, adds language and encoding
 * headers, and shuts that client down afterwards. NetworkConfig's test mode sets the timeouts and
 * decides whether a proxy is used.
 */
package com.nd.dianjin.other;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 
 * HTTP工具类.
 * 
 */
final class HttpUtil {

	/** 统计服务器地址 */
	static String host = "http://data.example";

	/**
	 * 创建HTTP客户端.
	 * 
	 * @return HTTP客户端对象
	 */
	static DefaultHttpClient createClient() {
		// Test mode cuts both timeouts from 30 s to 10 s and skips the proxy setup below.
		boolean isTest = NetworkConfig.isTestMode();
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		// Only the http scheme is registered, with port 80 as its default, so host must be an http
		// address.
		supportedSchemes.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		final HttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		// With Expect: 100-continue off, the body is sent straight after the headers instead of
		// waiting for an interim reply.
		HttpProtocolParams.setUseExpectContinue(httpParams, false);
		HttpConnectionParams.setConnectionTimeout(httpParams, isTest ? 10 * 1000 : 30 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, isTest ? 10 * 1000 : 30 * 1000);
		// Each client gets its own connection manager, which is shut down when sendRequest
		// finishes.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, supportedSchemes);
		final DefaultHttpClient httpClient = new DefaultHttpClient(ccm, httpParams);
		// 设置代理
		if (!isTest && NetworkConfig.isProxyEnabled()) {
			HttpHost proxy = NetworkConfig.getProxyHost();
			if (proxy != null) {
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}
		return httpClient;
	}

	/**
	 * 设置报头.
	 * 
	 * @param method
	 *            方法
	 */
	static void setHeaders(HttpUriRequest method) {
		// The bare language code of the default locale, such as "zh", is sent, and the header is
		// left out when it is empty.
		String language = Locale.getDefault().getLanguage();
		if (!TextUtils.isEmpty(language)) {
			method.setHeader("Accept-Language", language);
		}
		method.setHeader("Accept-Encoding", "gzip,deflate");
	}

	/**
	 * 发送数据包.
	 * 
	 * @param pack
	 *            数据包
	 * @return true 如果发送成功，否则返回false
	 */
	static boolean sendPackage(PackageData pack) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PackageWriter pw = new PackageWriter(baos);
		pw.write(pack);
		byte[] data = baos.toByteArray();
		StatLogger.log("send package byte size : " + data.length);
		// An IOException from writing the package reaches the caller, while network failures are
		// caught inside sendRequest and return false.
		return sendRequest("/g/d", "POST", data);
	}

	/**
	 * 发送HTTP请求.
	 * 
	 * @param action
	 *            请求路径
	 * @param method
	 *            请求方法
	 * @param data
	 *            要发送的数据
	 * @return true 如果HTTP返回码是200，否则返回false
	 */
	static boolean sendRequest(String action, String method, byte[] data) {
		DefaultHttpClient client = createClient();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(host).append(action);
			HttpUriRequest request = null;
			// For a method other than "POST" or "PUT", request stays null, and the exception from
			// setHeaders or execute is caught below, so the call returns false.
			if ("POST".equals(method)) {
				HttpPost post = new HttpPost(sb.toString());
				request = post;
				ByteArrayEntity entity = new ByteArrayEntity(data);
				entity.setContentEncoding("UTF-8");
				// Only POST bodies get this content type; a PUT sends the same bytes without one.
				entity.setContentType("application/unpack_chinar");
				post.setEntity(entity);
			} else if ("PUT".equals(method)) {
				HttpPut put = new HttpPut(sb.toString());
				request = put;
				ByteArrayEntity entity = new ByteArrayEntity(data);
				entity.setContentEncoding("UTF-8");
				put.setEntity(entity);
			}
			HttpUtil.setHeaders(request);
			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any other status, including other 2xx codes, falls through to false.
			if (statusCode == 200) {
				return true;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so the connections of the per-call client are always released.
			client.getConnectionManager().shutdown();
		}
		return false;
	}

}
