package com.nd.dianjin.other;

/**
 * 应用的下载安装状态
 */
public enum AppInstallState {
	APP_NOT_INSTALLED, APP_CAN_UPDATE, APP_DOWNLOAD_PAUSE, APP_DOWNLOADED_NOT_INSTALL, APP_DOWNLOADING, APP_INSTALLED
}
