/*
 * Hooks for the request code: onResponse when a reply arrives, onSuccess after a 200 reply passes
 * validation.
 */
package com.we.app.other;

/**
 * 请求状态回调。
 */
public interface RequestCallback {

	void onSuccess();

	void onResponse();
}
