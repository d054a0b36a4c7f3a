package com.nd.dianjin.other;

/**
 * 保存的下载任务：地址与名称
 */
class DownloadTaskInfo {
	final String url;
	final String name;

	DownloadTaskInfo(String url, String name) {
		this.url = url;
		this.name = name;
	}
}
