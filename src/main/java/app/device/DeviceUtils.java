package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * 设备与本应用信息
 */
public class DeviceUtils {

    /** 渠道：清单 meta-data "channel"，缺省为包名（数据库名由它而来，须稳定） */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get("channel") != null)
                return String.valueOf(ai.metaData.get("channel"));
        } catch (Throwable ignored) {
        }
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        PackageInfo pi = self(context);
        return pi == null ? 0 : pi.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo pi = self(context);
        return pi == null ? "" : pi.versionName;
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            return "";
        }
    }

    private static PackageInfo self(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            return null;
        }
    }
}
