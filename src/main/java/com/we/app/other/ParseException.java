package com.we.app.other;

/**
 * 数据包解析失败时抛出。
 */
@SuppressWarnings("serial")
public class ParseException extends Exception {

	public ParseException(String msg) {
		super(msg);
	}
}
