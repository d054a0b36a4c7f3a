package com.nd.dianjin.webservice;

/**
 * 请求结果回调，在主线程调用；code 0 为成功
 */
public abstract class WebServiceListener {

	public WebServiceListener() {
	}

	public abstract void onResponse(int code, Object response);
}
