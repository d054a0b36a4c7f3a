package com.nd.dianjin.other;

/**
 * DownloadReceiver 登记的 View 的标记：下载地址与所属界面
 */
public class ViewTag {
	private String url;
	private String key;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
