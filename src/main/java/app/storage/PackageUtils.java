package app.storage;

import app.sdk.core.util.pkg.LabeledPackageInfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

	/** 未安装返回 null */
	public static LabeledPackageInfo getPackageInfo(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			return pi == null ? null : new LabeledPackageInfo(pi, pm);
		} catch (Throwable e) {
			return null;
		}
	}
}
