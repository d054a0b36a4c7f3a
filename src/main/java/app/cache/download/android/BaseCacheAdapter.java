/*
 * Narrows DownloadCache to CacheListener observers. Its final prepare* overrides forward each
 * lifecycle event to an abstract handle* method for subclasses. Its notify* overrides cast each
 * Object listener to CacheListener and pass the event on through an overridable dispatch* method.
 * It also supplies the .apk suffix test that DownloadCache uses to decide whether a URL needs a
 * web view.
 */
package app.cache.download.android;

import app.cache.download.CacheKey;
import app.cache.download.CacheListener;

import android.content.Context;

import java.io.File;

public abstract class BaseCacheAdapter extends DownloadCache {

    public BaseCacheAdapter(Context context) {
        super(context);
    }

    @Override
    protected final void prepareSuccess(CacheKey request, File dest) {
        handleSuccess(request, dest);
    }

    protected abstract void handleSuccess(CacheKey request, File dest);

    @Override
    protected final void prepareUpdate(CacheKey request, File dest) {
        handleUpdate(request, dest);
    }

    protected abstract void handleUpdate(CacheKey request, File dest);

    @Override
    protected final void prepareStart(CacheKey request) {
        handleStart(request);
    }

    protected abstract void handleStart(CacheKey request);

    @Override
    protected final void prepareFailure(CacheKey request) {
        handleFailure(request);
    }

    protected abstract void handleFailure(CacheKey request);

    /**
     * The start event is reported to listeners as onQueued.
     */
    protected void dispatchStart(CacheListener listener, CacheKey request) {
        listener.onQueued(request);
    }

    protected void dispatchProgress(CacheListener listener, CacheKey request, long contentLength, long loadLength, int percent, long speed) {
        listener.onProgress(request, contentLength, loadLength, percent, speed);
    }

    /**
     * Updates reach listeners through onComplete, the same callback dispatchComplete uses, so a
     * listener cannot tell a refresh from a first download unless a subclass overrides this.
     */
    protected void dispatchUpdated(CacheListener listener, CacheKey request, File dest) {
        listener.onComplete(request, dest);
    }

    /**
     * A listener that is not a CacheListener throws ClassCastException here; DownloadCache's
     * notify loops catch it and move on to the next listener.
     */
    @Override
    protected void notifyProgress(Object listener, CacheKey request, long contentLength, long loadLength, int percent, long speed) {
        dispatchProgress((CacheListener) listener, request, contentLength, loadLength, percent, speed);
    }

    @Override
    protected void notifyUpdated(Object listener, CacheKey request, File dest) {
        dispatchUpdated((CacheListener) listener, request, dest);
    }

    @Override
    protected void notifyStart(Object listener, CacheKey request) {
        this.dispatchStart((CacheListener) listener, request);
    }

    protected void dispatchCancel(CacheListener listener, CacheKey request) {
        listener.onCancel(request);
    }

    protected void dispatchComplete(CacheListener listener, CacheKey request, File dest) {
        listener.onComplete(request, dest);
    }

    /**
     * DownloadCache calls notifyCancel from onFailed, so download failures reach listeners as
     * onCancel.
     */
    @Override
    protected void notifyCancel(Object listener, CacheKey request) {
        dispatchCancel((CacheListener) listener, request);
    }

    @Override
    protected void notifyComplete(Object listener, CacheKey request, File dest) {
        this.dispatchComplete((CacheListener) listener, request, dest);
    }

    /**
     * Trims and lower-cases before the suffix test, so " Setup.APK " counts; a null URL throws
     * inside the try and yields false.
     */
    @Override
    protected boolean isApkUrl(String url) {
        try {
            url = url.trim();
            url = url.toLowerCase();
            if (url.endsWith(".apk"))
                return true;

        } catch (Throwable ignored) {
        }
        return false;
    }
}
