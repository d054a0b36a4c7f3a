package com.we.app.other;

/**
 * 服务器没有返回有效的数据包（非200应答或空应答）时抛出。
 */
@SuppressWarnings("serial")
public class ConnectionException extends Exception {

	public ConnectionException(String msg) {
		super(msg);
	}
}
