package app.cache.web.handler;

import app.cache.config.model.TaskBuilder;
import app.cache.download.ApkDownloader;
import app.cache.download.CacheKey;
import app.cache.download.CacheListener;
import app.cache.web.ActionCallback;
import app.cache.web.BridgeResult;
import app.cache.web.DownloadRequest;
import app.cache.web.EventListener;
import app.cache.web.ExtraInfo;
import app.cache.web.JsBridge;
import app.cache.web.TaskListener;
import app.cache.web.client.callback.ListenerHub;
import app.crypto.Md5Util;
import app.log.Logger;
import app.net.HttpClient;
import app.task.impl.DownloadManager;
import app.task.impl.DownloadTask;
import app.thread.ThreadUtils;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * WebView 的 JS 接口（window.AppBridge.invoke(动作, JSON)），并把 ListenerHub 的回调载入页面
 */
public class WebBridge implements JsBridge, ActionCallback, EventListener, CacheListener {

    /** 校验地址的有效期（毫秒） */
    public static long entryTtl = 24 * 3600 * 1000L;

    private final WebView webView;
    private final Context context;
    private ApkDownloader downloader;
    private final HashMap idByUrl = new HashMap();

    public WebBridge(WebView webView) {
        this.webView = webView;
        this.context = webView.getContext().getApplicationContext();
        webView.addJavascriptInterface(this, "AppBridge");
        ListenerHub.getInstance().addListener(this);
    }

    @JavascriptInterface
    public String invoke(String action, String params) {
        return ActionDispatcher.dispatch(this, this, action, params);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void dispatch(String key, String params) {
        if (key != null && key.equals(webView.getUrl()))
            webView.loadUrl(params);
    }

    /** 写任务记录与校验地址，然后下载 settings.path */
    @Override
    public BridgeResult execute(DownloadRequest request, TaskListener listener) {
        TaskBuilder builder = request.getBuilder();
        String id = Md5Util.md5String(builder.getApkInfo().getPackageName());
        DownloadTask task = new DownloadTask();
        task.setTaskId(id);
        task.setMessage(request.getMessage());
        task.setCheckMode(builder.getSettings().getMode());
        DownloadManager.getInstance(context).addTask(task);
        if (listener != null && listener.getCheck() != null) {
            HttpClient.put(context, Md5Util.md5String("Android" + id), listener.getCheck(), entryTtl);
            HttpClient.put(context, Md5Util.md5String("AT3URL" + id), listener.getCheck(), entryTtl);
        }
        String url = builder.getSettings().getPath();
        String hash = request.getHash();
        synchronized (idByUrl) {
            idByUrl.put(url, id);
        }
        // JS 接口在自己的线程上调用，而页面地址要在主线程经 WebView 下载
        FutureTask<Boolean> enqueue = new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return getDownloader().enqueue(url, hash);
            }
        });
        if (ThreadUtils.isMainThread())
            enqueue.run();
        else
            ThreadUtils.getInstance().post(enqueue);
        try {
            return enqueue.get() ? BridgeResult.Success : BridgeResult.Failed;
        } catch (Exception e) {
            return BridgeResult.Failed;
        }
    }

    @Override
    public BridgeResult reportExtra(int type, ExtraInfo info) {
        Logger.info("extra %d %s", type, info.getTitle());
        return BridgeResult.Success;
    }

    private synchronized ApkDownloader getDownloader() {
        if (downloader == null) {
            downloader = new ApkDownloader(context) {
                protected void onDownloaded(CacheKey key, File file) {
                }

                protected void onStarted(CacheKey key) {
                }

                protected void onFailed(CacheKey key, File file) {
                }

                protected void onCancelled(CacheKey key) {
                }
            };
            downloader.addListener(this);
        }
        return downloader;
    }

    private void record(CacheKey key, long completed, long total) {
        String id;
        synchronized (idByUrl) {
            id = (String) idByUrl.get(key.getName());
        }
        if (id == null)
            return;
        DownloadTask task = new DownloadTask();
        task.setTaskId(id);
        task.setDownloadedSize(completed);
        task.setTotalSize(total);
        if (total > 0 && completed >= total)
            task.setSize((int) total);
        DownloadManager.getInstance(context).updateTask(task);
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onQueued(CacheKey r) {
    }

    @Override
    public void onProgress(CacheKey r, long total, long completed, int percent, long speed) {
        record(r, completed, total);
    }

    @Override
    public void onComplete(CacheKey r, File f) {
        record(r, f.length(), f.length());
    }

    @Override
    public void onCancel(CacheKey r) {
    }
}
