/*
 * A background thread that repeatedly runs a UrlLoader into a temporary file and renames it to the
 * target once a load reports success. run loops while running is set: it waits out missing
 * connectivity, counts each load as an attempt, and stops on success, on a give-up status, after
 * maxAttempts loads, or when offline after maxIdle loop passes. Callers poll isRunning and
 * isSucceeded and read progress through the loader-backed getters.
 */
package app.cache.download.android;

import app.net.ConnectivityInfo;
import app.net.UrlLoader;

import android.content.Context;

import java.io.File;

public class DownloadThread extends Thread {

    private Context appContext;
    private File tempFile;
    private File targetFile;
    private UrlLoader loader;
    private int waitCount = 0;
    private int attempts = 0;
    /**
     * Counts every loop pass, online or not, and is never reset; it is compared with maxIdle only
     * while offline.
     */
    private int idleCount = 0;
    private boolean succeeded = false;
    private boolean running = false;
    /**
     * The default cap on load calls; the constructor replaces it only with a positive maxTimes.
     */
    private int maxAttempts = 8;
    private int maxIdle = 60;

    public DownloadThread(Context context, String url, long size, File tempFile, File targetFile, int maxTimes) {
        this.appContext = context.getApplicationContext();
        this.targetFile = targetFile;
        this.tempFile = tempFile;
        this.loader = new UrlLoader(appContext,
                url,
                this.tempFile,
                size);

        if (maxTimes > 0)
            this.maxAttempts = maxTimes;
        // Set before start so run enters its loop; false here would make run return at once.
        setRunning(true);
    }

    private void setRunning(boolean value) {
        this.running = value;
    }

    private void attemptLoad() {
        try {
            // Any other status, or an exception from load, leaves running true so run tries again.
            int status = loader.load();
            // 0: finished, moved into place; -1..-3: give up
            switch (status) {
                case 0: {
                    tempFile.renameTo(targetFile);
                    succeeded = true;
                    setRunning(false);
                    return;
                }
                case -3:
                case -2:
                case -1: {
                    setRunning(false);
                    return;
                }


            }

        } catch (Throwable ignored) {
        }
    }

    public boolean isRunning() {
        return this.running;
    }


    public boolean isSucceeded() {
        return this.succeeded;
    }


    public long getFileSize() {
        return this.loader.getFileSize();
    }


    public long getBytesRead() {
        return this.loader.getBytesRead();
    }


    public int getPercent() {
        return this.loader.getPercent();
    }

    @Override
    public void run() {
        super.run();


        try {
            while (true) {
                if (!running)
                    return;
                idleCount++;
                // When offline, it sleeps ten seconds and checks once more. With no connection at
                // all and the default limit, it stops after about sixty passes, roughly ten
                // minutes.
                try {
                    if (ConnectivityInfo.isConnected(appContext) == false)
                        Thread.sleep(10000);

                    if (ConnectivityInfo.isConnected(appContext) == false) {
                        if (idleCount >= maxIdle) {
                            setRunning(false);
                            return;
                        }
                        continue;
                    }
                } catch (Throwable e) {
                }
                attempts++;
                try {
                    attemptLoad();
                } catch (Throwable ignored) {
                }

                // Checked after the load, so maxTimes 3 allows at most three load calls; a success
                // has already cleared running and ends the loop on the next pass.
                if (attempts >= maxAttempts) {
                    setRunning(false);
                    return;
                }

            }

        } catch (Throwable ignored) {
        }
    }
}
