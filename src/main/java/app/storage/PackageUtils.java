package app.storage;

import app.sdk.core.util.pkg.PackageInfo2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

	/** 未安装返回 null */
	public static PackageInfo2 getPackageInfo(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			return pi == null ? null : new PackageInfo2(pi, pm);
		} catch (Throwable e) {
			return null;
		}
	}
}
