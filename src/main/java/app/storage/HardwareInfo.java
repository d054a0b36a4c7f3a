package app.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class HardwareInfo {

	/** 可以绘制悬浮窗（选择 TYPE_SYSTEM_ALERT） */
	public static boolean canDrawOverlays(Context context) {
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		return Settings.canDrawOverlays(context);
	}

	public static boolean hasStorage(Context context) {
		return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}
}
