package com.nd.dianjin.other;

import android.content.Context;

import java.io.File;

/**
 * 下载配置：广播与服务的 action、下载目录、下载列表缓存路径、密钥
 */
public class DownloadConfig {

	private static DownloadConfig instance;

	/** 下载服务的 action */
	public String serviceAction;
	/** 下载状态广播的 action（发送、注册、过滤都用它） */
	public String action;
	/** 安装包已删除广播的 action */
	public String downloadDeletedAction;
	public String downloadDir;
	public String mObjectCachePath;
	/** RSA 公钥模数（十六进制） */
	public String publicKey;
	/** 3DES 密钥（24 位十六进制） */
	public String key;

	public static synchronized DownloadConfig getInstance() {
		if (instance == null) {
			instance = new DownloadConfig();
		}
		return instance;
	}

	public void init(Context context) {
		String pkg = context.getPackageName();
		serviceAction = pkg + ".dianjin.DOWNLOAD_SERVICE";
		action = pkg + ".dianjin.DOWNLOAD";
		downloadDeletedAction = pkg + ".dianjin.DOWNLOAD_DELETED";
		File dir = context.getExternalFilesDir("dianjin");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "dianjin");
		}
		downloadDir = dir.getAbsolutePath();
		mObjectCachePath = new File(context.getFilesDir(), "dianjin_downloads.obj").getAbsolutePath();
	}

	public String getDownloadDir(Context context) {
		return DownloadHelper.getDownloadDir(context);
	}
}
