/*
 * Carries the headers and optional body of an outgoing request. NetworkConfig sets every header on
 * the request and attaches the body only for POST; subclasses fill the protected fields.
 */
package com.we.app.other;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 网络请求数据结构定义。用于封装需要从端侧传输到服务器端的数据。
 * 可通过继承此类完成数据包装的自定义。
 */
public class RequestParams {

	protected List<Header> headers;
	protected HttpEntity body;

	/**
	 * 返回请求的消息体。
	 */
	public HttpEntity getBody() {
		return this.body;
	}

	/**
	 * 返回请求的消息头。
	 */
	public List<Header> getHeaders() {
		return this.headers;
	}
}
