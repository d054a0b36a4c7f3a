/*
 * Callbacks for a cached download's status code, queuing, progress with speed, finished file and
 * cancellation.
 */
package app.cache.download;

import java.io.File;

public interface CacheListener {

    void onStatus(int status);

    void onQueued(CacheKey r);

    void onProgress(CacheKey r, long total, long completed, int percent, long speed);

    void onComplete(CacheKey r, File f);

    void onCancel(CacheKey r);

}
