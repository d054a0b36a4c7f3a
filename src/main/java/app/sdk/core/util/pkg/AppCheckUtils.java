package app.sdk.core.util.pkg;

import app.crypto.Md5Util;
import app.storage.PackageUtils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.List;

/**
 * 应用与文件检查；open* 打开应用（包名）或文件（路径）
 */
public class AppCheckUtils {

    public static boolean isFileMatch(Context context, String name, int size, String md5) {
        File file = new File(name);
        if (!file.isFile())
            return false;
        if (size > 0 && file.length() != size)
            return false;
        return md5 == null || Md5Util.isFileMd5Match(file, md5);
    }

    public static boolean isVersionInstalled(Context context, String pkg, int versionCode) {
        PackageInfo pi = PackageUtils.getPackageInfo(context, pkg);
        return pi != null && (versionCode <= 0 || pi.versionCode == versionCode);
    }

    /** 已安装版本大于给定版本号 */
    public static boolean isVersionAtLeast(Context context, String pkg, int versionCode) {
        PackageInfo pi = PackageUtils.getPackageInfo(context, pkg);
        return pi != null && pi.versionCode > versionCode;
    }

    public static boolean isRunning(Context context, String pkg) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null)
            for (ActivityManager.RunningAppProcessInfo p : list)
                if (p.pkgList != null)
                    for (String s : p.pkgList)
                        if (pkg.equals(s))
                            return true;
        return false;
    }

    public static boolean isInstalled(Context context, String pkg) {
        return PackageUtils.getPackageInfo(context, pkg) != null;
    }

    public static boolean isFileReady(Context context, String name, int type) {
        return new File(name).isFile();
    }

    public static boolean open(Context context, String name, int type) {
        return start(context, intentFor(context, name), null);
    }

    public static boolean openWithChooser(Context context, String name, int type, String title) {
        return start(context, intentFor(context, name), title);
    }

    private static Intent intentFor(Context context, String name) {
        File file = new File(name);
        if (!file.isFile())
            return context.getPackageManager().getLaunchIntentForPackage(name);
        // 下载的 APK 没有扩展名（app_download/<md5>）：文件本身是安装包时按 APK 打开
        String mime = context.getPackageManager().getPackageArchiveInfo(name, 0) != null
                ? "application/vnd.android.package-archive" : OpenFileProvider.mimeOf(name);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(OpenFileProvider.uriFor(context, file), mime);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), mime);
        }
        return intent;
    }

    private static boolean start(Context context, Intent intent, String title) {
        if (intent == null)
            return false;
        try {
            if (title != null)
                intent = Intent.createChooser(intent, title);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
