/*
 * Checked exception thrown when a reply object cannot be created or a reply fails validation.
 */
package com.we.app.other;

/**
 * 此异类主要用来当请求与服务器之间的交互发生异常时抛出。
 */
@SuppressWarnings("serial")
public class ResponseException extends Exception {
	
	public ResponseException(String msg) {
		super(msg);
	}
}
