/*
 * DownloadManager is a lazily created, process-wide singleton that starts URL downloads, keeps one
 * NotificationInfo per URL in a concurrent map, and shows progress and completion notifications
 * for them. startDownloadTask checks connectivity, probes the platform notification layout once
 * for a progress bar id, deletes expired files once, and then does one of four things: reports a
 * task already known, queues a new download on the DownloadTask runner, queues it under a renamed
 * file, or reports the existing file as finished. updateNotification and notifyComplete are
 * package-level hooks that read the same map entries to report progress and completion. Registered
 * listeners hear about each stage. The save directory is resolved on the first getSaveDir call and
 * then cached.
 */
package com.we.app.other;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager {

    /**
     * 单例.
     */
    private static volatile DownloadManager instance;
    /**
     * String constants used as monitor objects: saveTasks locks on saveLockName and
     * startDownloadTask on asyncTaskLockName.
     */
    private final String saveLockName = "save_lock";
    private final String asyncTaskLockName = "async_task_lock";
    private final String syncTaskLockName = "sync_task_lock";
    /**
     * 保存目录.
     */
    String saveDir;
    /**
     * 子目录.
     */
    private String subDir;
    /**
     * 缓存size.
     */
    private final int bufferSize = 8192;
    /**
     * Save的Key.
     */
    private final String saveKey = "bodong_commontools_download_data_save";
    /**
     * 最大重试次数.
     */
    private final int maxRetries = 10;
    /**
     * 任务超时.
     */
    private final int taskTimeout = 10 * 60 * 1000;
    /**
     * 是否显示进度.
     */
    boolean progressEnabled = true;
    /**
     * 刷新间隔.
     */
    int updateInterval = 1000;
    /**
     * 进度更新间隔.
     */
    private int progressInterval = 1000;
    /**
     * 是否保存任务列表.
     */
    boolean saveEnabled = true;
    /**
     * 失败后的重试次数上限.
     */
    int retryLimit = 3;
    /**
     * 重试间隔.
     */
    int retryDelay = 3 * 1000;
    /**
     * 是否清除过期文件.
     */
    private boolean cleanupPending = true;
    /**
     * 进度条ID.
     */
    private int progressBarId = -1;
    /**
     * 文件过期时间/ms.
     */
    private long expireTime = 7 * 24 * 60 * 60 * 1000;
    /**
     * 任务执行者.
     */
    private DownloadTask taskRunner = new DownloadTask(this);
    /**
     * 监听器.
     */
    List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
    /**
     * 任务信息存储.
     */
    private DataStorage storage;
    /**
     * 任务列表.
     */
    ConcurrentHashMap<String, NotificationInfo> tasks;
    /**
     * 格式化.
     */
    private DecimalFormat decimalFormat;

    /**
     * 初始化Storage.
     */
    public DownloadManager() {
        this.storage = new LocalStore();
        this.tasks = new ConcurrentHashMap<String, NotificationInfo>();
        // The "#.00" pattern always prints two decimals with no forced integer digit, so 2 formats
        // as "2.00" and 0.5 as ".50".
        this.decimalFormat = new DecimalFormat("#.00");
    }

    /**
     * 查找ProgressBar.
     *
     * @param vp
     * @return
     */
    private int findProgressBarId(ViewGroup vp) {
        // Walks the view tree depth first and returns the id of the first ProgressBar found. It
        // returns 0 when there is none, so a ProgressBar whose own id is 0 looks the same as no
        // bar.
        int progressId = 0;
        for (int n = 0; n < vp.getChildCount(); n++) {
            View v = vp.getChildAt(n);
            if (v instanceof ViewGroup) {
                progressId = findProgressBarId((ViewGroup) v);
                if (progressId != 0) {
                    return progressId;
                }
            } else if (v instanceof ProgressBar) {
                return v.getId();
            }
        }
        return progressId;
    }

    /**
     * 创建Notification.
     *
     * @param context
     * @param title
     * @param mbMessage
     * @param speedMessage
     * @param percent
     * @return
     */
    private Notification buildProgressNotification(Context context,
                                                   String title, String mbMessage, String speedMessage,
                                                   long duration, float percent) {
        // Builds a first progress notification. The remaining-time suffix is left out when
        // duration is 0, and duration 12 gives "    剩余：12秒". The bar is only filled when the
        // layout probe found a positive id.
        Notification notify = new Notification();
        notify.icon = android.R.drawable.stat_sys_download;
        notify.tickerText = title + " 开始下载";
        String text = "    剩余：" + duration + "秒";
        if (duration == 0) {
            text = "";
        }
        notify.setLatestEventInfo(context, title + "    " + mbMessage, speedMessage + text,
                PendingIntent.getActivity(context, 0, new Intent(), 0));
        if (progressBarId > 0) {
            notify.contentView.setProgressBar(progressBarId, 100, (int) percent,
                    false);
            notify.contentView.setViewVisibility(progressBarId, View.VISIBLE);
        }
        return notify;
    }

    /**
     * 获取单例.
     *
     * @return
     */
    public static DownloadManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built instance, and the second check inside the lock stops two threads from both
        // creating one.
        if (instance == null) {
            synchronized ("instance_lock") {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Tries base(0), base(1), and so on until no file with that name is in the save directory. If
     * "123" and "123(0)" exist, it returns "123(1)". The bare base name is never returned, so it
     * is only called once the base is known to exist.
     */
    private String makeUniqueName(Context context, String path) {
        String base = path;
        boolean exists = true;
        int count = 0;
        while (exists) {
            path = base + "(" + count + ")";
            exists = fileExists(context, path);
            count++;
        }
        return path;
    }

    void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);

    }

    private void showNotification(Context context, Notification notification,
                                  int id) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification goes through DeviceUtils.withChannel before it is posted under the
        // given id. Posting again with the same id replaces the earlier one.
        manager.notify(id, DeviceUtils.withChannel(context, notification));
    }

    /**
     * 更新通知.
     *
     * @param context
     * @param url
     * @param lastUpdate
     * @param finished
     */
    final boolean updateNotification(Context context, String url, long lastUpdate,
                                     boolean finished) {
        // Throttle: nothing is posted unless more than progressInterval ms have passed since
        // lastUpdate. The return value tells the caller whether a notification was actually
        // posted.
        if (System.currentTimeMillis() - lastUpdate > progressInterval) {
            NotificationInfo info = tasks.get(url);
            // 为false表示不显示notification.
            if (info == null || !info.clickable) {
                return false;
            }
            // title holds the download URL, so this id equals url.hashCode(), the id
            // notifyComplete later cancels or replaces.
            int id = info.title.hashCode();
            String name = String.valueOf(id);
            // 自定义文件名.
            if (!TextUtils.isEmpty(info.url)) {
                // info.url holds the custom file name given to startDownloadTask, not the URL.
                // When it is empty, the numeric id is shown as the name.
                name = info.url;
            }
            String percent = decimalFormat
                    .format(info.scale) + "%";
            String message = "";
            // Picks a unit by size: a ratio of 2,097,152 shows "2.00 mb/s", 2048 shows "2.00
            // kb/s", and 0 or less shows no speed at all.
            if (info.ratio > 1024 * 1024) {
                message = decimalFormat.format(info.ratio
                        / 1024 / 1024) + " mb/s";
            } else if (info.ratio > 1024) {
                message = decimalFormat.format(info.ratio / 1024)
                        + " kb/s";
            } else if (info.ratio > 0) {
                message = decimalFormat.format(info.ratio) + " b/s";
            }
            // A finished call forces the display to 100% with no speed, and resets level to 0 and
            // scale to 100.
            if (finished) {
                percent = "100%";
                message = "";
                info.level = 0;
                info.scale = 100;
            }
            // The first throttled update builds the notification, and later ones rewrite the same
            // object in place so the posted id keeps one entry.
            if (info.notification == null) {
                info.notification = buildProgressNotification(context,
                        name, percent, message, info.duration, info.scale);
            } else {
                String duration = "    剩余：" + info.duration + "秒";
                if (info.duration == 0) {
                    duration = "";
                }
                info.notification.setLatestEventInfo(context, name + "    " + percent, message + duration,
                        PendingIntent.getActivity(context, 0, new Intent(), 0));
                if (progressBarId > 0) {
                    info.notification.contentView.setProgressBar(progressBarId,
                            100, (int) info.scale, false);
                    info.notification.contentView.setViewVisibility(
                            progressBarId, View.VISIBLE);
                }
            }
            // Listeners get the notification before it is posted, so any change they make to it is
            // what appears.
            for (DownloadListener dl : listeners) {
                dl.onNotificationShown(context, url, info.notification);
            }
            showNotification(context, info.notification, id);
            return true;
        }
        return false;
    }

    NotificationInfo getTask(String url) {
        // Locks on the map object itself, the same monitor setTaskEnabled uses.
        synchronized (tasks) {
            return tasks.get(url);
        }
    }

    private boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private boolean fileExists(Context context, String path) {
        // Paths are resolved against the cached save directory, so calling this also triggers
        // directory setup.
        String uri = getSaveDir(context);
        File local = new File(uri + "/" + path);
        return local.exists();
    }

    final NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns the first connected network in the platform's list, or null when none is
        // connected.
        NetworkInfo[] infos = manager.getAllNetworkInfo();
        for (NetworkInfo info : infos) {
            if (info.isConnected())
                return info;
        }
        return null;
    }

    /**
     * 下载完成通知.
     *
     * @param context
     * @param url
     * @param path    下载完成的文件.
     */
    final void notifyComplete(Context context, String url, String path) {
        NotificationInfo info = tasks.get(url);
        if (info != null) {
            // If the task is not dismissible, the progress notification is removed and no
            // completion notice is shown.
            if (!info.dismissible) {
                cancelNotification(context, url.hashCode());
                return;
            }
            int id = url.hashCode();
            String name = String.valueOf(id);
            // 自定义文件名
            if (!TextUtils.isEmpty(info.url)) {
                name = info.url;
            }
            Notification notification = buildCompleteNotification(context,
                    name);
            for (DownloadListener dl : listeners) {
                dl.onNotificationUpdated(context, url, path, notification);
            }
            showNotification(context, notification, id);
        }
    }

    /**
     * 创建完成提示消息.
     *
     * @param context
     * @param title
     * @return
     */
    private Notification buildCompleteNotification(Context context,
                                                   String title) {
        // Auto-cancel removes the completion notice when it is tapped. The bar, if found, is drawn
        // full.
        Notification notify = new Notification();
        notify.icon = android.R.drawable.stat_sys_download;
        notify.tickerText = "任务下载完成";
        notify.defaults = Notification.DEFAULT_SOUND;
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        notify.setLatestEventInfo(context, title + " 下载完成", "",
                PendingIntent.getActivity(context, 0, new Intent(), 0));
        if (progressBarId > 0) {
            notify.contentView.setProgressBar(progressBarId, 100, 100, false);
        }
        return notify;
    }

    /**
     * 初始化路径.
     *
     * @param context
     */
    private void initSaveDir(Context context) {
        // Uses the app's external files directory plus "/download/" or plus subDir, and falls back
        // to internal storage when external storage is not mounted.
        if (isExternalStorageMounted()) {
            File sdcard = context.getExternalFilesDir(null);
            File dir;
            if (TextUtils.isEmpty(subDir)) {
                dir = new File(sdcard.getAbsolutePath() + "/download/");
            } else {
                // subDir already begins and ends with "/" from setSubDir, so "apk" becomes
                // ".../files/apk/".
                dir = new File(sdcard.getAbsolutePath() + subDir);
            }
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            saveDir = dir.getAbsolutePath();
        } else {
            saveDir = context.getFilesDir().getAbsolutePath();
        }
        // getAbsolutePath drops any trailing separator, so one is added back; callers build paths
        // as saveDir + name.
        if (!saveDir.endsWith("/")) {
            saveDir += "/";
        }
    }

    /**
     * 删除过期文件.
     *
     * @param context
     */
    private void deleteExpiredFiles(Context context) {
        String dir = getSaveDir(context);
        // listFiles returns null when the directory is missing or unreadable, which is why the
        // null check comes before the loop.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // A file is deleted once its last-modified time is more than expireTime in the
                // past. Seven days is 604,800,000 ms, which fits in an int before widening to
                // long.
                if (file.lastModified() + expireTime < System
                        .currentTimeMillis()) {
                    file.delete();
                    DownloadLog.logVerbose(this, "删除过期文件：", file.getName());
                }
            }
        }
    }

    /**
     * 获取保存目录.
     *
     * @param context
     * @return
     */
    public String getSaveDir(Context context) {
        // The directory is resolved on first use only. A setSubDir call after this point has no
        // effect on the cached path.
        if (TextUtils.isEmpty(saveDir)) {
            initSaveDir(context);
        }
        return saveDir;
    }

    /**
     * 设置刷新间隔.
     *
     * @param millis
     */
    public void setUpdateInterval(int millis) {
        // Negative values fall back to 1000. progressInterval is raised to match but never
        // lowered: after 2000 and then 500, the throttle stays at 2000 ms.
        updateInterval = millis < 0 ? 1000 : millis;
        if (progressInterval < updateInterval) {
            progressInterval = updateInterval;
        }
    }

    /**
     * 开始下载.
     *
     * @param context
     * @param url
     * @param name    文件名，不为空时表示自定义.
     */
    public void startDownload(Context context, String url, String name, boolean showIcon, boolean clickable, boolean dismissible) {
        // Starts with no delay.
        startDownloadTask(context, url,
                name, showIcon, clickable, dismissible, 0);
    }

    /**
     * 开始下载.
     *
     * @param context
     * @param url
     * @param name    文件名
     * @param delay   延迟时间
     */
    public void startDownloadTask(Context context, String url,
                                  String name, boolean showIcon, boolean clickable, boolean dismissible, int delay) {
        synchronized (asyncTaskLockName) {
            // An empty or null URL is rejected with a NullPointerException.
            if (TextUtils.isEmpty(url)) {
                throw new NullPointerException("url=" + url);
            }
            // 网络断开时通知监听器
            if (getActiveNetworkInfo(context) == null
                    || !getActiveNetworkInfo(context).isConnected()) {
                for (DownloadListener li : listeners) {
                    li.onFailed(context, url, 6, "Network disconnected!");
                }
                return;
            }
            // -1 means not yet probed. Setting 0 before inflating makes the probe run only once,
            // even when no content view exists.
            if (progressBarId == -1) {
                Notification noti = new Notification();
                noti.setLatestEventInfo(context, null, null, null);
                LayoutInflater inflater = LayoutInflater.from(context);
                // targetSdk>=24 时 contentView 为空，不显示进度条
                progressBarId = 0;
                if (noti.contentView != null) {
                    View view = inflater.inflate(noti.contentView.getLayoutId(),
                            null);
                    progressBarId = findProgressBarId((ViewGroup) view);
                }
            }
            // Expired files are swept only on the first start call that gets past the network
            // check.
            if (cleanupPending) {
                cleanupPending = false;
                deleteExpiredFiles(context);
            }
            // A URL already running or already in the map is not queued again; listeners only get
            // onStart.
            if (taskRunner.isTaskActive(url) || tasks.get(url) != null) {
                for (DownloadListener dl : listeners) {
                    dl.onStart(context, url);
                }
                return;
            }
            String path = name;
            if (TextUtils.isEmpty(name)) {
                // The default file name is the URL's hash code in decimal, which can be negative,
                // such as "-42".
                path = String.valueOf(url.hashCode());
            }
            // 此时记录没找到且文件不存在，则直接下载
            if (!fileExists(context, path)) {
                // A new record keyed by URL. It must be in the map before the task is posted,
                // because the notification hooks look it up by URL.
                NotificationInfo info = new NotificationInfo();
                info.title = url;
                info.url = name;
                info.showIcon = showIcon;
                info.iconRes = 101;
                info.clickable = clickable;
                info.dismissible = dismissible;
                tasks.put(url, info);

                for (DownloadListener dl : listeners) {
                    // saveDir is already set here, because fileExists above went through
                    // getSaveDir.
                    dl.onResumed(context, url, saveDir + path);
                }
                // 请求下载
                taskRunner.postDelayed(delay, url, new Object[]{context, url,
                        path, info.level});
            } else if (showIcon) {// 文件已存在，重命名后下载.
                String uniqueName = makeUniqueName(context, path);
                NotificationInfo info = new NotificationInfo();
                info.title = url;
                info.url = name;
                info.showIcon = showIcon;
                info.iconRes = 101;
                info.clickable = clickable;
                info.dismissible = dismissible;
                tasks.put(url, info);
                for (DownloadListener dl : listeners) {
                    dl.onResumed(context, url, saveDir + uniqueName);
                }
                // 请求下载
                taskRunner.postDelayed(delay, url,
                        new Object[]{context, url, uniqueName, info.level});
            } else {// 文件已存在
                // The target file exists and showIcon is false. Listeners are told it is finished,
                // and no record or task is created.
                for (DownloadListener dl : listeners) {
                    dl.onFinished(context, url, saveDir + path);
                }
            }
        }
    }

    /**
     * 注册监听器.
     *
     * @param listener
     */
    public synchronized void addListener(DownloadListener listener) {
        // Duplicates are detected with contains, so a listener equal to one already registered is
        // ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 设置子目录.
     *
     * @param dir
     */
    public void setSubDir(String dir) {
        // Null or empty input leaves subDir unchanged. Otherwise it is wrapped in slashes, so
        // "apk" becomes "/apk/".
        if (!TextUtils.isEmpty(dir)) {
            if (!dir.startsWith("/")) {
                dir = "/" + dir;
            }
            if (!dir.endsWith("/")) {
                dir = dir + "/";
            }
            subDir = dir;
        }
    }

    /**
     * 设置是否保存任务列表.
     *
     * @param enabled
     */
    public void setSaveEnabled(boolean enabled) {
        saveEnabled = enabled;
    }

    /**
     * 设置任务是否显示进度通知.
     *
     * @param url
     * @param enabled
     */
    public boolean setTaskEnabled(String url, boolean enabled) {
        synchronized (tasks) {
            NotificationInfo info = tasks.get(url);
            if (info != null) {
                // clickable is the flag updateNotification checks. Setting it false stops progress
                // notifications for that URL.
                info.clickable = enabled;
                return true;
            }
            return false;
        }
    }

    /**
     * 保存当前的任务列表信息.
     *
     * @param context
     */
    public void saveTasks(Context context) {
        synchronized (saveLockName) {
            // Copies the map's current values into a list, then hands the list to storage under
            // saveKey. saveEnabled is not checked here.
            List<NotificationInfo> infos = new ArrayList<NotificationInfo>();
            for (NotificationInfo info : tasks.values()) {
                infos.add(info);
            }
            storage.submit(context, saveKey, infos);
        }
    }

}
