package app.cache.web.client.callback;

import app.cache.download.ApkDownloader;
import app.cache.download.CacheKey;

import android.content.Context;

import java.io.File;

/**
 * APK下载监听器
 */

class ApkDownloadListener extends ApkDownloader {
    final PackageStatusReporter reporter;

    public ApkDownloadListener(PackageStatusReporter reporter, Context context) {
        super(context);
        this.reporter = reporter;
    }

    @Override
    protected void onDownloaded(CacheKey key, File file) {

    }

    @Override
    protected void onStarted(CacheKey key) {

    }

    @Override
    protected void onFailed(CacheKey key, File file) {

    }

    @Override
    protected void onCancelled(CacheKey key) {

    }
}
