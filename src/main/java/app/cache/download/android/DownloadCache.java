/*
 * Coordinates cached downloads between callers, a shared DownloadManager and registered listeners.
 * enqueue sends plain .apk URLs straight to DownloadManager and routes others through a
 * DownloadWebView worker, which reports back through the WorkerCallback methods before the
 * resolved request is enqueued. DownloadManager then calls onStart, onProgress, onFileSuccess,
 * onFileUpdated and onFailed; each drops requests not in activeRequests, runs the matching prepare
 * hook, then calls the matching notify method for each non-null listener. The constructor
 * registers with DownloadManager and release unregisters, while the FileValidator checks compare a
 * file with the request's MD5 tag or size.
 */
package app.cache.download.android;

import app.cache.download.CacheKey;
import app.cache.download.FileValidator;
import app.cache.download.KeyResolver;
import app.cache.download.TransferListener;
import app.cache.download.WorkerCallback;
import app.crypto.Md5Util;
import app.diskcache.FileCache;
import app.observer.ListenerRegistry;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class DownloadCache extends ListenerRegistry implements FileValidator, TransferListener, WorkerCallback {

    /**
     * Held as the application context, so a caller passing an Activity does not keep it alive
     * through this cache.
     */
    public Context context;
    /**
     * Requests this instance handed to DownloadManager and that the manager accepted; transfer
     * callbacks for requests outside this set are dropped before any hook or listener runs.
     */
    private HashSet activeRequests;
    /**
     * DownloadWebView workers still resolving a URL; each is removed when its worker reports
     * finish, error or success.
     */
    private HashSet pendingTasks = new HashSet();
    /**
     * Name to URL: a direct enqueue maps the URL to itself, while a web-view success maps the
     * request name to the resolved URL.
     */
    private HashMap urlByName = new HashMap();
    /**
     * Name to request for downloads in flight; enqueue treats a URL already present as a
     * duplicate, and the success, update and failure callbacks remove the entry so the same URL
     * can be enqueued again.
     */
    private HashMap requestByName = new HashMap();

    public DownloadCache(Context context) {
        this.context = context.getApplicationContext();
        activeRequests = new HashSet();
        // Registering here means each constructed instance receives DownloadManager callbacks
        // until release is called.
        DownloadManager.getInstance().addListener(this);
    }

    protected abstract FileCache getStorage(CacheKey key);

    protected abstract KeyResolver getKeyResolver();

    /**
     * Asks the storage chosen for this key for the file named by the key resolver, with ext passed
     * along: null for direct downloads, the content disposition after web-view resolution. Any
     * exception, such as a null storage, yields null.
     */
    protected File getCacheFile(CacheKey key, String ext) {
        File file = null;
        try {
            file = getStorage(key).getFile(getKeyResolver().resolveKey(key, ext));
        } catch (Throwable ignored) {
        }
        return file;
    }

    /**
     * Only drops the finished worker from pendingTasks; a null worker or set returns early.
     */
    @Override
    public void onWorkerFinished(DownloadWebView wv) {
        try {
            if (this.pendingTasks == null)
                return;
            if (wv == null)
                return;
            this.pendingTasks.remove(wv);
        } catch (Throwable ignored) {
        }
    }

    /**
     * A null worker returns from inside the first try, so onFailed is skipped in that case.
     * Otherwise the worker is dropped and the request goes to onFailed, which does nothing beyond
     * clearing requestByName for a request never made active.
     */
    @Override
    public void onWorkerError(DownloadWebView wv, CacheKey request) {
        try {
            if (this.pendingTasks == null)
                return;
            if (wv == null)
                return;
            this.pendingTasks.remove(wv);
        } catch (Throwable ignored) {
        }
        try {
            onFailed(request);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Enqueues the request the worker resolved, naming its cache file from the content
     * disposition. Only a non-null, valid request that DownloadManager accepts is recorded in
     * activeRequests and both name maps. The worker is removed from pendingTasks in every case,
     * even when enqueueing throws.
     */
    @Override
    public final void onWorkerSuccess(DownloadWebView wv, CacheKey request, String userAgent, String contentDisposition, String mimeType) {
        try {
            if (request != null) {
                if (request.isValid()) {
                    boolean queued = DownloadManager.getInstance().enqueue(context, request, getCacheFile(request, contentDisposition), this);
                    if (queued) {
                        activeRequests.add(request);
                        requestByName.put(request.getName(), request);
                        urlByName.put(request.getName(), request.getUrl());

                    }
                }
            }
        } catch (Throwable ignored) {
        }
        try {
            this.pendingTasks.remove(wv);
        } catch (Throwable ignored) {
        }
    }

    /**
     * If the membership check itself throws, the event still goes to listeners; each listener's
     * failure is caught so the rest are still notified.
     */
    @Override
    public final void onProgress(CacheKey request, long total, long completed, int percent, long speed) {

        if (request == null)
            return;
        try {
            if (!activeRequests.contains(request))
                return;
        } catch (Throwable ignored) {
        }

        try {
            List list = this.getListeners();
            for (int index = 0; index < list.size(); index++) {
                try {
                    Object observer = list.get(index);
                    if (observer == null)
                        continue;
                    this.notifyProgress(observer, request, total, completed, percent, speed);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
    }

    protected abstract void notifyProgress(Object listener, CacheKey request, long total, long completed, int percent, long speed);

    protected abstract void notifyUpdated(Object listener, CacheKey request, File dest);

    public boolean enqueue(String url) {
        return enqueue(url, null);
    }

    protected abstract void notifyStart(Object listener, CacheKey request);

    protected abstract void notifyCancel(Object listener, CacheKey request);

    protected abstract void notifyComplete(Object listener, CacheKey request, File dest);

    protected abstract boolean isApkUrl(String url);

    /**
     * Returns true once the URL is queued, handed to a web view, or already in flight; returns
     * false for a null, blank or rejected URL or any exception. The md5, when given, becomes the
     * request tag that isFileTrusted checks.
     */
    public boolean enqueue(String url, String md5) {
        if (url == null)
            return false;
        CacheKey request;
        boolean returnCode;
        try {
            url = url.trim();
            if (url.length() <= 0)
                return false;
            // Compared against the trimmed URL, which is the key a direct enqueue stores; an
            // in-flight duplicate counts as success.
            if (requestByName.containsKey(url))
                return true;


            if (this.needsWebView(url)) {

                // The worker runs on its own thread while loadPage is called from this thread.
                // True is returned at once, so the download is only queued later through
                // onWorkerSuccess. A failed thread start is ignored and loadPage still runs.
                DownloadWebView wv = new DownloadWebView(context, this, url, md5);
                this.pendingTasks.add(wv);
                try {
                    Thread t = new Thread(wv);
                    t.start();
                } catch (Throwable ignored) {
                }
                wv.loadPage();
                return true;
            }

            request = new CacheRequest(url, md5);
            // A rejected request leaves no trace in activeRequests or the maps, so the caller may
            // retry.
            returnCode = DownloadManager.getInstance().enqueue(context, request, getCacheFile(request, null), this);
            if (!returnCode)
                return false;

            activeRequests.add(request);
            urlByName.put(url, url);
            requestByName.put(url, request);
        } catch (Throwable ignored) {
            returnCode = false;
        }
        return returnCode;
    }

    /** 从下载引擎注销 */
    public void release() {
        DownloadManager.getInstance().removeListener(this);
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * The tag takes precedence: with a tag, only the MD5 match decides; otherwise a positive size
     * must equal the file length. No tag and no size, a missing file, or any exception gives
     * false. Example: tag null, size 2048 and a file of 2048 bytes gives true.
     */
    @Override
    public boolean isFileTrusted(CacheKey request, File dest) {
        if (request == null)
            return false;
        if (dest == null)
            return false;
        try {
            if (!dest.exists())
                return false;
            if (request.getTag() != null)
                return Md5Util.isFileMd5Match(dest, request.getTag());

            if (request.getSize() > 0)
                return request.getSize() == dest.length();

        } catch (Throwable ignored) {
        }
        return false;
    }

    // URLs with a query or fragment, or not ending in .apk, go through a web view first
    protected boolean needsWebView(String url) {
        try {
            // Any parse or suffix-check exception falls through to true, so unclear URLs take the
            // web-view path. For example, a path ending in .apk followed by ?v=2 still goes to the
            // web view because it has a query.
            Uri uri = Uri.parse(url);
            String query = uri.getQuery();
            if (query != null)
                return true;
            String frag = uri.getFragment();
            if (frag != null)
                return true;
            if (this.isApkUrl(url))
                return false;

        } catch (Throwable ignored) {
        }
        return true;
    }


    /**
     * The name entry is cleared before the active check, so even a request outside activeRequests
     * frees its URL for a later enqueue. The subclass hook then runs before listeners hear
     * notifyComplete.
     */
    @Override
    public final void onFileSuccess(CacheKey request, File dest) {
        if (request == null)
            return;
        try {
            if (this.requestByName.containsKey(request.getName())) {
                requestByName.remove(request.getName());
            }
        } catch (Throwable e) {
        }
        try {

            if (!activeRequests.contains(request))
                return;
        } catch (Throwable ignored) {
        }
        try {
            prepareSuccess(request, dest);
        } catch (Throwable ignored) {
        }

        try {
            List list = this.getListeners();
            for (int index = 0; index < list.size(); index++) {
                try {
                    Object observer = list.get(index);
                    if (observer == null)
                        continue;
                    notifyComplete(observer, request, dest);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same order as onFileSuccess but with prepareUpdate and notifyUpdated, for a file
     * DownloadManager reports as updated rather than newly completed.
     */
    @Override
    public final void onFileUpdated(CacheKey request, File dest) {
        if (request == null)
            return;
        try {
            if (this.requestByName.containsKey(request.getName())) {
                requestByName.remove(request.getName());
            }
        } catch (Throwable e) {
        }
        try {

            if (!activeRequests.contains(request))
                return;
        } catch (Throwable ignored) {
        }
        try {
            prepareUpdate(request, dest);
        } catch (Throwable ignored) {
        }

        try {
            List list = this.getListeners();
            for (int index = 0; index < list.size(); index++) {
                try {
                    Object observer = list.get(index);
                    if (observer == null)
                        continue;
                    this.notifyUpdated(observer, request, dest);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
    }

    protected abstract void prepareSuccess(CacheKey request, File dest);

    protected abstract void prepareUpdate(CacheKey request, File dest);

    // true only when the request has neither a checksum tag nor a known size
    @Override
    public boolean needsRefresh(CacheKey request) {
        // Starts true, so an exception while reading the request still asks for a refresh; a null
        // request gives false. Example: tag null and size 0 gives true, while tag null and size
        // 500 gives false.
        boolean back = true;
        try {
            back = request == null ? false : request.getTag() != null ? false : request.getSize() <= 0;
        } catch (Throwable ignored) {
        }
        return back;
    }

    /**
     * Unlike the success, update and failure callbacks, this leaves requestByName untouched, so
     * the URL stays marked in flight.
     */
    @Override
    public final void onStart(CacheKey request) {
        if (request == null)
            return;
        try {
            if (!activeRequests.contains(request))
                return;
        } catch (Throwable ignored) {
        }
        try {
            prepareStart(request);
        } catch (Throwable ignored) {
        }
        try {
            List list = this.getListeners();
            for (int index = 0; index < list.size(); index++) {
                try {
                    Object observer = list.get(index);
                    if (observer == null)
                        continue;
                    this.notifyStart(observer, request);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * Clears the name entry, runs prepareFailure, then reports the failure to listeners through
     * notifyCancel.
     */
    @Override
    public final void onFailed(CacheKey request) {
        if (request == null)
            return;
        try {
            if (this.requestByName.containsKey(request.getName())) {
                requestByName.remove(request.getName());
            }
        } catch (Throwable ignored) {
        }
        try {

            if (!activeRequests.contains(request))
                return;
        } catch (Throwable ignored) {
        }
        try {
            prepareFailure(request);
        } catch (Throwable ignored) {
        }

        try {
            List list = this.getListeners();
            for (int index = 0; index < list.size(); index++) {
                try {
                    Object observer = list.get(index);
                    if (observer == null)
                        continue;
                    this.notifyCancel(observer, request);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
    }

    protected abstract void prepareStart(CacheKey request);

    protected abstract void prepareFailure(CacheKey request);
}
