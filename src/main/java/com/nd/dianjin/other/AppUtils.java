/*
 * Static helpers that answer package questions for the offer and download flow: whether an app is
 * installed, whether its installed version is older than an offered one, and when it was last
 * updated. They also launch the system installer for a downloaded APK. The installed-package
 * checks share one static cached list. Any of them fills it from PackageManager when it finds it
 * null or empty, and addInstalledPackage and removeInstalledPackage patch it in place so later
 * lookups skip a full query. refreshInstalledPackages rebuilds the cache through
 * DianJinPlatform.sContext, so that context must be set before it is called.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class AppUtils {
    /**
     * Shared cache of installed packages; null or empty means not yet loaded, and each lookup
     * method reloads it in that state.
     */
    private static List<PackageInfo> installedPackages = null;
    
    /**
     * Removes every ASCII letter and keeps digits, dots and other characters; e.g. "v1.2.3b"
     * becomes "1.2.3", so version names can be parsed as numbers.
     */
    public static String stripLetters(String original) {
        return original.replaceAll("[A-Za-z]", "");
    }
    
    public static void refreshInstalledPackages() {
        installedPackages = DianJinPlatform.sContext.getPackageManager().getInstalledPackages(0);
    }

    public static void addInstalledPackage(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        // Load the full list first so the new entry joins a complete cache rather than becoming
        // its only element.
        if (installedPackages == null || installedPackages.size() == 0) {
            installedPackages = manager.getInstalledPackages(0);
        }
        try {
            // No duplicate check is made before adding; an unknown name leaves the cache unchanged
            // and only prints the stack trace.
            PackageInfo pi = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installedPackages.add(pi);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void removeInstalledPackage(Context context, String packageName) {
        if (installedPackages == null || installedPackages.size() == 0) {
            installedPackages = context.getPackageManager().getInstalledPackages(0);
        }
        // Removing through the iterator avoids ConcurrentModificationException and drops every
        // entry whose name matches exactly, duplicates included.
        Iterator<PackageInfo> i = installedPackages.iterator();
        while (i.hasNext()) {
            PackageInfo info = i.next();
            if (info.packageName.equals(packageName)) {
                i.remove();
            }
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (installedPackages == null || installedPackages.size() == 0) {
            installedPackages = context.getPackageManager().getInstalledPackages(0);
        }
        Iterator<PackageInfo> i = installedPackages.iterator();
        while (i.hasNext()) {
            // Matching here ignores case, unlike the exact match used when removing.
            if (packageName.equalsIgnoreCase(i.next().packageName))
                return true;
        }
        return false;
    }

    /**
     * Returns true only when the package is installed and its installed versionName compares older
     * than the offered version; a package that is not installed, or any other failure, is logged
     * and yields false.
     */
    public static boolean isUpdateNeeded(Context context, AppInfo appInfo) {
        boolean needed = false;
        PackageManager manager = context.getPackageManager();
        try {
            String oldVersion = manager.getPackageInfo(appInfo.getPackageName(), 0).versionName;
            String newVersion = appInfo.getVersion();
            needed = isOlderVersion(oldVersion, newVersion);
        } catch (Exception e) {
            Logger.log("AppUtil", e.toString());
        }
        return needed;
    }
    
    /**
     * Compares dot-separated numeric parts left to right after trimming and stripping letters, and
     * returns true only when oldVersion is strictly older. Example: old "1.2" and new "1.2.1" have
     * equal parts 1 and 2, then old runs out while new still has a dot, so the result is true. Old
     * "1.10" against new "1.9" gives false, since 10 > 9 numerically.
     */
    private static boolean isOlderVersion(String oldVersion, String newVersion) {
        if(TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion)){
            return false;
        }
        oldVersion = oldVersion.trim();
        newVersion = newVersion.trim();

        oldVersion = stripLetters(oldVersion);
        newVersion = stripLetters(newVersion);
      
        int oldDot = 0;

        int newDot = 0;

        int oldStart = 0;

        int newStart = 0;

        int oldPart = 0;

        int newPart = 0;

        // oldDot and newDot start at 0 so the first pass runs; -1 after a pass means that string's
        // last part has been consumed.
        while (true) {

            // Old has no parts left and every compared part was equal, so it is not older; this
            // also covers equal versions.
            if (oldDot == -1)

                break;

            // New ran out first while old still has parts, e.g. old "1.2.1" against new "1.2", so
            // old is not older.
            if (newDot == -1)

                return false;

            // Integer.valueOf throws on an empty or non-numeric part, e.g. from "1..2" or a
            // trailing dot, and the catch below ends the comparison with false.
            try{

                oldDot = oldVersion.indexOf(".", oldStart);

                newDot = newVersion.indexOf(".", newStart);

    
                if (newDot == -1)

                    newPart = Integer.valueOf(newVersion
    
                    .substring(newStart));

                else

                    newPart = Integer.valueOf(newVersion.substring(

                            newStart, newDot));
    
                if (oldDot == -1)

                    oldPart = Integer.valueOf(oldVersion
    
                    .substring(oldStart));

                else

                    oldPart = Integer.valueOf(oldVersion.substring(
    
                            oldStart, oldDot));

                if (oldPart < newPart) {

                    return true;

                } else if (oldPart > newPart) {

                    return false;

                }

                // An equal prefix where only the new version continues counts as older, so an
                // update is needed.
                if (oldDot == -1 && newDot != -1) {

                    return true;

                }
    
                // Step past the dot; a side with no dot gets start 0, but the -1 checks at the top
                // of the loop end it before that start is used.
                newStart = newDot + 1;

                oldStart = oldDot + 1;

                continue;

            }catch(Exception e){
                Logger.log("tag", e.getMessage());
            }

            // a version part that cannot be parsed ends the comparison
            break;

        }

        return false;

    }
    
    
    /**
     * Returns the package's last update time in seconds since the epoch, or 0 when the package is
     * not found.
     */
    public static long getLastUpdateTime(Context context, String packageName) {
        int sdk_version = Build.VERSION.SDK_INT;
        PackageInfo packageInfo;
        long lastModifyTime = 0l;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // PackageInfo.lastUpdateTime exists from API level 9; older systems fall back to the
            // modification time of the installed APK file. Both values are milliseconds, divided
            // by 1000.
            if (sdk_version >= 9) {
                lastModifyTime = packageInfo.lastUpdateTime / 1000;
                Logger.log("AppUtil", "sdk_version > 9 && lastModifyTime--->" + lastModifyTime);
            } else {
                lastModifyTime = new File(packageInfo.applicationInfo.publicSourceDir).lastModified() / 1000;
                Logger.log("AppUtil", "sdk_version < 9 && lastModifyTime--->" + lastModifyTime);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return lastModifyTime;
    }
    
    
    /**
     * Starts the system installer for the APK downloaded from url and returns true. If the file is
     * gone, it drops the download record, persists the list, shows a toast and returns false. True
     * only means the intent was started, not that installation finished.
     */
    public static boolean installApk(Context context, String url) {
        boolean result = false;
        Logger.log("AppUtil", "installApp执行---url=" + url);
        File apkFile = new File(DownloadHelper.getDownloadPath(context, url));
        
        if (apkFile.exists()) {
            // Files under the private data directory are made world-readable (mode 604) so the
            // installer, which runs as another process, can open them.
            if (apkFile.getAbsolutePath().contains("data/data/")) {
                ShellUtils.execute(" chmod 604 " + apkFile.getAbsolutePath());
            }
            
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Build.VERSION.SDK_INT >= 24 ? ApkProvider.getUri(context, apkFile) : Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
            result = true;
        } else {
            DownloadListDataManager.getInstance().removeDownloadBean(url);
            DownloadListDataManager.getInstance().save();
            result = false;
            Toast.makeText(context, "安装文件已被删除", Toast.LENGTH_SHORT).show();
        }
        
        return result;
    }
    
}
