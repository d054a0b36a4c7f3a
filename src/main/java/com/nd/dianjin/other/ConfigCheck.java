package com.nd.dianjin.other;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查应用是否具备平台运行所需的配置（网络权限）
 */
public class ConfigCheck {

	public static boolean check(Context context) {
		return context.getPackageManager().checkPermission(Manifest.permission.INTERNET,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
}
