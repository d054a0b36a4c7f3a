/*
 * Keeps decoded bitmaps for URLs in memory behind soft references and fetches missing ones through
 * the shared DownloadManager into a FileCache file named by the URL hash. loadBitmap returns a
 * live cached bitmap at once, or starts a download and returns null; the result later reaches this
 * cache's registered listeners as BitmapCallback calls. The manager reports every download to all
 * its listeners, so pendingKeys marks which keys this cache asked for, and outcomes for other keys
 * are ignored.
 */
package app.cache.download.android;

import app.cache.download.BitmapCallback;
import app.cache.download.CacheKey;
import app.cache.download.FileValidator;
import app.cache.download.TransferListener;
import app.diskcache.FileCache;
import app.observer.ListenerRegistry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class BitmapCache extends ListenerRegistry implements FileValidator, TransferListener {

    /**
     * Keys this cache has enqueued and not yet seen succeed or fail.
     */
    private HashSet pendingKeys;
    private FileCache storage;
    /**
     * Maps each CacheKey to a SoftReference to its Bitmap, so the runtime may clear bitmaps when
     * memory runs low.
     */
    private HashMap bitmaps;
    private Context appContext;

    public BitmapCache(Context context, FileCache cacheDir) throws IOException {
        if (context == null)
            throw new IllegalArgumentException("context is null");
        appContext = context.getApplicationContext();
        if (cacheDir == null)
            throw new IOException("Cache Directory is null");
        storage = cacheDir;
        bitmaps = new HashMap();
        pendingKeys = new HashSet();
        // Registering with the manager is what routes download results to onFileSuccess and
        // onFailed.
        DownloadManager.getInstance().addListener(this);
    }

    /**
     * Returns only a bitmap that is still reachable and not recycled; a cleared or recycled entry
     * is removed, so later lookups treat the key as absent.
     */
    protected Bitmap getCachedBitmap(CacheKey key) {
        try {
            if (bitmaps.containsKey(key)) {
                SoftReference sr = (SoftReference) bitmaps.get(key);
                if (sr != null) {
                    Bitmap origin = (Bitmap) sr.get();
                    if (origin != null && (!origin.isRecycled()))
                        return origin;
                }
                bitmaps.remove(key);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Returns null for a null or missing file, an image that cannot be decoded, or any error.
     */
    protected Bitmap decodeBitmap(File file) {
        if (file == null)
            return null;
        try {
            if (!file.exists())
                return null;
            Bitmap newOne = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (newOne != null && (!newOne.isRecycled())) {
                return newOne;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Asking again for a URL that is already downloading does no harm: the manager returns true
     * for the running job and the key stays pending.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap back = null;
        try {
            CacheKey key = new CacheRequest(url);
            if (!key.isValid())
                return null;
            back = getCachedBitmap(key);
            if (back != null)
                return back;
            File file = storage.getFile(key.getHash());
            pendingKeys.add(key);
            // If the manager refuses, the key is un-marked so that a later outcome for it is not
            // reported as this cache's.
            boolean result = DownloadManager.getInstance().enqueue(appContext, key, file, this);
            if (!result)
                pendingKeys.remove(key);
        } catch (Throwable ignored) {
        }
        return back;
    }

    @Override
    public final void onProgress(CacheKey request, long contentLength, long loadLength, int percent, long speed) {
    }

    /**
     * Returns true when a live bitmap was already stored for the key; a null or recycled bitmap is
     * not stored, and only that check is made.
     */
    protected boolean putBitmap(CacheKey key, Bitmap bitmap) {
        boolean back = false;
        try {
            Bitmap origin = getCachedBitmap(key);
            back = origin != null;
            if (bitmap == null || bitmap.isRecycled())
                return back;

            SoftReference newSr = new SoftReference(bitmap);
            back = bitmaps.put(key, newSr) != null;
        } catch (Throwable ignored) {
            back = false;
        }
        return back;
    }

    /**
     * Decoding doubles as the check: a file is accepted only if it decodes, and the decoded bitmap
     * is cached so onFileSuccess need not decode it again.
     */
    @Override
    public boolean isFileTrusted(CacheKey key, File file) {
        boolean returnCode = false;
        try {
            Bitmap bitmap = decodeBitmap(file);
            returnCode = bitmap != null;
            putBitmap(key, bitmap);
        } catch (Throwable ignored) {
        }
        return returnCode;
    }

    @Override
    public final void onFileSuccess(CacheKey key, File dest) {
        if (key == null)
            return;
        try {
            if (!pendingKeys.contains(key))
                return;
        } catch (Throwable ignored) {
        }
        Bitmap bitmap = null;
        try {
            // Reuses the bitmap cached during validation and decodes the file only if that entry
            // has been cleared.
            bitmap = getCachedBitmap(key);
            try {
                if (bitmap == null) {
                    bitmap = decodeBitmap(dest);
                    putBitmap(key, bitmap);
                }
            } catch (Throwable ignored) {
            }
            pendingKeys.remove(key);
            if (bitmap == null)
                return;

            // A listener that is not a BitmapCallback, or that throws, is skipped without stopping
            // the others.
            List list = this.getListeners();
            for (int index = 0; index < list.size(); index++) {
                try {
                    ((BitmapCallback) list.get(index)).onBitmapLoaded(key.getUrl(), bitmap);
                } catch (Throwable ignored1) {
                }
            }

        } catch (Throwable ignored) {
        }
    }

    /**
     * A still-cached bitmap is delivered as it is; the updated file is decoded only when none is
     * cached.
     */
    @Override
    public void onFileUpdated(CacheKey request, File dest) {
        this.onFileSuccess(request, dest);
    }

    @Override
    public boolean needsRefresh(CacheKey request) {
        return false;
    }

    @Override
    public final void onStart(CacheKey request) {
        // do nothing.
    }

    /**
     * Drops the key from pending and reports its URL through onBitmapFailed to each BitmapCallback
     * listener.
     */
    @Override
    public final void onFailed(CacheKey key) {
        if (key == null)
            return;
        try {
            if (!pendingKeys.contains(key))
                return;
        } catch (Throwable ignored) {
        }
        pendingKeys.remove(key);
        try {

            List list = getListeners();
            for (int index = 0; index < list.size(); index++) {
                try {
                    ((BitmapCallback) list.get(index)).onBitmapFailed(key.getUrl());
                } catch (Throwable ignored1) {
                }
            }

        } catch (Throwable ignored) {
        }
    }

}
