package app.cache.config;

import app.cache.config.model.TaskBuilder;
import app.cache.config.model.TaskLauncher;
import app.cache.web.JsBridge;

import android.content.Context;

import java.util.ArrayList;

/**
 * 读取状态前刷新每个任务的启动器
 */
public class CacheCleanup {

    public static void refreshLaunchers(Context context, JsBridge bridge, ArrayList entries) {
        for (Object o : entries) {
            TaskBuilder entry = (TaskBuilder) o;
            if (entry == null || entry.getApkInfo() == null || entry.getApkInfo().getPackageName() == null)
                continue;
            if (entry.getLauncher() == null)
                entry.setLauncher(new TaskLauncher());
            entry.getLauncher().prepare(context, entry.getApkInfo().getPackageName());
        }
    }
}
