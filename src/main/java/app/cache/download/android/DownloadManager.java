/*
 * Runs one background DownloadTask per distinct cache key and broadcasts each task's start,
 * progress and outcome to every registered TransferListener. activeJobs holds each task by key
 * from enqueue until a success, failure or update notice, so requests for a key already in flight
 * share the running task. The notify methods are package-private and catch each listener's error
 * separately, so one failing listener cannot stop the rest.
 */
package app.cache.download.android;

import app.cache.download.CacheKey;
import app.cache.download.FileValidator;
import app.cache.download.TransferListener;
import app.concurrent.TaskExecutor;
import app.log.NullLogger;
import app.observer.ListenerRegistry;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;

class DownloadManager extends ListenerRegistry {

    /**
     * Only getInstance calls the private constructor, so instanceCount and instanceId end up as 1.
     */
    private static int instanceCount = 0;
    private static DownloadManager instance;
    private int instanceId = 0;
    /**
     * Keyed by CacheKey equality, that is by URL hash, so two key objects for the same trimmed URL
     * share one entry.
     */
    private HashMap activeJobs;


    private DownloadManager() {
        this.instanceCount++;
        this.instanceId = instanceCount;
        this.activeJobs = new HashMap();
    }

    /**
     * Lazily creates the single shared manager; it is synchronized so concurrent first calls get
     * the same object.
     */
    public static synchronized DownloadManager getInstance() {
        try {
            if (instance == null) {
                instance = new DownloadManager();
            }
            return instance;
        } catch (Throwable ignored) {
            return instance;
        }
    }

    private void startJob(CacheKey key, DownloadTask task) {
        try {
            TaskExecutor.execute(task, new Void[0]);
        } catch (Throwable ignored) {
        }
    }

    void notifyStarted(CacheKey request) {
        try {
            List observers = this.getListeners();


            for (int index = 0; index < observers.size(); index++) {
                try {
                    ((TransferListener) observers.get(index)).onStart(request);
                } catch (Throwable e) {
                    NullLogger.debug(e);
                }
            }

        } catch (Throwable ignored) {
        }
    }

    void notifyProgress(CacheKey request, long total, long completed, int percent, long speed) {
        try {
            List observers = this.getListeners();
            for (int index = 0; index < observers.size(); index++) {
                try {
                    ((TransferListener) observers.get(index)).onProgress(request, total, completed, percent, speed);
                } catch (Throwable e) {
                    NullLogger.debug(e);
                }
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * Listeners are notified before the job is removed, so an enqueue for the same key made inside
     * a callback returns true without starting a new task.
     */
    void notifySuccess(CacheKey request, File dest) {
        try {
            List observers = this.getListeners();
            for (int index = 0; index < observers.size(); index++) {
                try {
                    ((TransferListener) observers.get(index)).onFileSuccess(request, dest);
                } catch (Throwable e) {
                    NullLogger.debug(e);
                }
            }
            activeJobs.remove(request);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns false for a null or invalid key or on an error. Returns true when it starts a task
     * or one is already running for an equal key; in that case the given dest and validator are
     * not used.
     */
    public boolean enqueue(Context context, CacheKey request, File dest, FileValidator validator) {
        boolean res = false;
        if (request == null)
            return res;
        try {

            if (!request.isValid())
                return res;
            if (activeJobs.containsKey(request))
                return true;

            DownloadTask task = new DownloadTask(context, request, dest, validator);
            // The task is recorded before it starts, so a repeat enqueue during startup is
            // deduplicated.
            activeJobs.put(request, task);
            startJob(request, task);
            res = true;

        } catch (Throwable ignored) {
        }
        return res;
    }

    void notifyFailed(CacheKey request) {
        try {
            List observers = this.getListeners();
            for (int index = 0; index < observers.size(); index++) {
                try {
                    ((TransferListener) observers.get(index)).onFailed(request);
                } catch (Throwable e) {
                    NullLogger.debug(e);
                }
            }
            // Removing the job lets a later enqueue for this key start a fresh download.
            activeJobs.remove(request);
        } catch (Throwable ignored) {
        }
    }

    void notifyUpdated(CacheKey request, File file) {
        try {
            List observers = this.getListeners();
            for (int index = 0; index < observers.size(); index++) {
                try {
                    ((TransferListener) observers.get(index)).onFileUpdated(request, file);
                } catch (Throwable e) {
                    NullLogger.debug(e);
                }
            }
            activeJobs.remove(request);
        } catch (Throwable ignored) {
        }
    }

}
