package app.cache.download;

import app.cache.download.android.BaseCacheAdapter;
import app.cache.download.android.CacheRequest;
import app.diskcache.FileCache;

import android.content.Context;

import java.io.File;

/**
 * APK 下载到磁盘缓存 files/app_download/&lt;md5(url)&gt;
 */
public abstract class ApkDownloader extends BaseCacheAdapter {

    private FileCache storage;

    public ApkDownloader(Context context) {
        super(context);
        try {
            storage = new FileCache(new File(this.context.getFilesDir(), "app_download"), -1, -1);
        } catch (Exception ignored) {
        }
    }

    protected abstract void onDownloaded(CacheKey key, File file);

    protected abstract void onStarted(CacheKey key);

    protected abstract void onFailed(CacheKey key, File file);

    protected abstract void onCancelled(CacheKey key);

    @Override
    protected FileCache getStorage(CacheKey key) {
        return storage;
    }

    @Override
    protected KeyResolver getKeyResolver() {
        return DefaultKeyResolver.getInstance();
    }

    @Override
    protected void handleSuccess(CacheKey key, File file) {
        onDownloaded(key, file);
    }

    @Override
    protected void handleUpdate(CacheKey key, File file) {
        onDownloaded(key, file);
    }

    @Override
    protected void handleStart(CacheKey key) {
        onStarted(key);
    }

    @Override
    protected void handleFailure(CacheKey key) {
        onFailed(key, getLocalFile(key.getUrl(), key.getTag()));
    }

    public File getLocalFile(String url, String md5) {
        return getCacheFile(CacheRequest.create(url, md5), null);
    }
}
