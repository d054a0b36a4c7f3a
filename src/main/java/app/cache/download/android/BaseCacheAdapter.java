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

    protected void dispatchStart(CacheListener s, CacheKey request) {
        s.onQueued(request);
    }

    protected void dispatchProgress(CacheListener s, CacheKey request, long contentLength, long loadLength, int percent, long speed) {
        s.onProgress(request, contentLength, loadLength, percent, speed);
    }

    protected void dispatchUpdated(CacheListener s, CacheKey request, File dest) {
        s.onComplete(request, dest);
    }

    @Override
    protected void notifyProgress(Object o, CacheKey request, long contentLength, long loadLength, int percent, long speed) {
        dispatchProgress((CacheListener) o, request, contentLength, loadLength, percent, speed);
    }

    @Override
    protected void notifyUpdated(Object o, CacheKey request, File dest) {
        dispatchUpdated((CacheListener) o, request, dest);
    }

    @Override
    protected void notifyStart(Object o, CacheKey request) {
        this.dispatchStart((CacheListener) o, request);
    }

    protected void dispatchCancel(CacheListener s, CacheKey request) {
        s.onCancel(request);
    }

    protected void dispatchComplete(CacheListener s, CacheKey request, File dest) {
        s.onComplete(request, dest);
    }

    @Override
    protected void notifyCancel(Object o, CacheKey request) {
        dispatchCancel((CacheListener) o, request);
    }

    @Override
    protected void notifyComplete(Object o, CacheKey request, File dest) {
        this.dispatchComplete((CacheListener) o, request, dest);
    }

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
