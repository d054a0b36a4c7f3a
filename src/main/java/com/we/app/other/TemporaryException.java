/*
 * Checked exception thrown by NetworkConfig when no connected network is found before a request.
 */
package com.we.app.other;

/**
 * 网络暂不可用时抛出此异常。
 */
@SuppressWarnings("serial")
public class TemporaryException extends Exception {

	public TemporaryException(String msg) {
		super(msg);
	}

}
