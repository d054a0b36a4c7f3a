package app.sdk.core.util.pkg;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 已安装包的信息，附带应用名称
 */
public class LabeledPackageInfo extends PackageInfo {

    private final String appName;

    public LabeledPackageInfo(PackageInfo pi, PackageManager pm) {
        packageName = pi.packageName;
        versionCode = pi.versionCode;
        versionName = pi.versionName;
        applicationInfo = pi.applicationInfo;
        firstInstallTime = pi.firstInstallTime;
        lastUpdateTime = pi.lastUpdateTime;
        appName = applicationInfo == null ? null : String.valueOf(applicationInfo.loadLabel(pm));
    }

    public String getAppName() {
        return appName;
    }
}
