package app.cache.web.client.callback;

import app.cache.config.CacheCleanup;
import app.cache.config.model.TaskBuilder;
import app.cache.config.model.TaskLauncher;
import app.cache.web.JsBridge;
import app.crypto.Md5Util;
import app.task.impl.DownloadManager;
import app.task.impl.DownloadTask;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取应用信息，这些信息包括应用的下载、安装状态等信息，
 */
public class AppInfoCollector implements Runnable {
    Context context;
    JSONArray results;

    private ArrayList packages;
    private String callbackName;
    private String callbackUrl;
    private long callbackId;

    private JsBridge bridge;

    public AppInfoCollector(Context context, JsBridge bridge,
            ArrayList packages, String cbname, long cbid, String cburl
    ) {
        this.context = context;
        this.packages = packages;
        callbackName = cbname;
        callbackId = cbid;
        callbackUrl = cburl;
        this.bridge = bridge;

    }

    @Override
    public void run() {
        try {
            if (context == null) return;

            if (packages == null) return;
            if (packages.size() == 0) return;

            CacheCleanup.refreshLaunchers(context, bridge, packages);

            if (callbackName == null) return;

            int size = packages.size();

            for (int i = 0; i < size; ++i) {
                TaskBuilder entry = (TaskBuilder) packages.get(i);

                if(entry == null) continue;
                try {
                    if(entry.getApkInfo() == null) continue;
                    if(entry.getApkInfo().getPackageName() == null) continue;

                    if(entry.getLauncher() == null) entry.setLauncher(new TaskLauncher());
                } catch (Throwable t) {
                }

                try {
                    if (callbackName == null) continue;

                    if (results == null)
                        results = new JSONArray();

                    JSONObject jo = new JSONObject();

                    jo.put("a", entry.getApkInfo().getPackageName());
                    jo.put("b", entry.getId());
                    jo.put("c", entry.getLauncher().isInstalled() ? 1 : 0);
                    jo.put("d", entry.getLauncher().isDownloaded() ? 1 : 0);
                    jo.put("e", entry.getLauncher().getVersion());
                    if(entry.getExtras() != null)
                        jo.put("f", entry.getExtras().getExtraValue());
                    jo.put("g", entry.getLauncher().isUpdatable() ? 1 : 0);

                    DownloadManager mgr = DownloadManager.getInstance(context);
                    DownloadTask task = mgr.getTask(Md5Util.md5String(entry.getApkInfo().getPackageName()));
                    jo.put("h", task.getDownloadedSize());
                    jo.put("i", task.getTotalSize());

                    results.put(jo);
                } catch (Throwable t) {
                }
            }

        } catch (Throwable t) {
        } finally {
            try {
                if (callbackName != null && results != null && results.length() > 0) {
                    String ret = results.toString();

                    StringBuilder sb = new StringBuilder(ret.length() * 2);
                    sb.append("javascript:").append(callbackName).append("(").append(callbackId).append(",").append(ret).append(")");

                    ListenerHub.getInstance().dispatch(callbackUrl, sb.toString());
                }
            } catch (Throwable x) {
            }
        }
    }
}
