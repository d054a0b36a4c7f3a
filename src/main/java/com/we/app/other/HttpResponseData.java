/*
 * Holds an HTTP reply's status code, headers and body as the network layer fills them in.
 * Subclasses can check the reply by overriding validate, and parseAs decodes the body text into a
 * typed object through JsonParser.
 */
package com.we.app.other;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 主要用于接收Server端传回来的数据，包括状态码、消息头和消息体。
 * 如果开发者需要做以自定义，可通过继承此实现完成。
 */
public class HttpResponseData {

	protected int statusCode;
	protected byte[] body;
	protected List<Header> headers;

	/**
	 * 校验Server端传回的消息是否为正确的数据。默认不做任何校验，
	 * 子类可覆盖此方法，校验失败时抛出相应的异常。
	 * 
	 * @throws ResponseException
	 *             返回数据不正确时抛出。
	 */
	public void validate() throws ResponseException {
	}

	/**
	 * 把Server端传回来的字符流以Json格式解析为相应的实体类型。
	 * 
	 * @param <T>
	 *            需要转换的返回实体单类型。
	 * @param c
	 *            需要转换的返回类型。
	 * 
	 * @return 转换后的实体单实例。
	 */
	public <T> T parseAs(Class<T> c) throws Exception {
		// The body is decoded to text first, so a reply without a body reaches the parser as null.
		return JsonParser.parse(getBodyAsString(), c);
	}

	public void setStatusCode(int code) {
		this.statusCode = code;
	}

	/**
	 * The header list is created on first add, so it stays null for a reply with no headers.
	 * Repeated names are kept as separate entries.
	 */
	public void addHeader(String key, String value) {
		if (headers == null) {
			headers = new LinkedList<Header>();
		}
		headers.add(new BasicHeader(key, value));
	}

	public void setBody(byte[] bodyBytes) {
		this.body = bodyBytes;
	}

	/**
	 * Uses the platform default charset and returns null when no body was set, as for non-200
	 * replies.
	 */
	public String getBodyAsString() {
		return body == null ? null : new String(body);
	}
}
