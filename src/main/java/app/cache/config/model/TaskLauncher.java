package app.cache.config.model;

import app.crypto.Md5Util;
import app.storage.PackageUtils;
import app.task.impl.DownloadManager;
import app.task.impl.DownloadTask;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用的安装与下载状态
 */
public class TaskLauncher {

    private boolean visible;
    private boolean installed;
    private boolean downloaded;
    private int version;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** 读取安装状态与下载记录 */
    public void prepare(Context context, String packageName) {
        PackageInfo pi = PackageUtils.getPackageInfo(context, packageName);
        installed = pi != null;
        version = pi == null ? 0 : pi.versionCode;
        DownloadTask task = DownloadManager.getInstance(context).getTask(Md5Util.md5String(packageName));
        downloaded = task.getTotalSize() > 0 && task.getDownloadedSize() >= task.getTotalSize();
    }

    public boolean isInstalled() {
        return installed;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    /** 已安装即可更新（与 PackageStatusReporter 一致） */
    public boolean isUpdatable() {
        return installed;
    }

    public int getVersion() {
        return version;
    }
}
