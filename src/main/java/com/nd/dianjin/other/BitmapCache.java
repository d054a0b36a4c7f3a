/*
 * Keeps decoded bitmaps in memory at two levels: a strongly held, access-ordered map and a static
 * map of soft references that the garbage collector may clear. When the strong map grows past 15
 * entries, its eldest entry is moved into the soft map. Lookups check the strong map first and
 * then the soft map. Callers share the single instance returned by getInstance.
 */
package com.nd.dianjin.other;

import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache
{
  private static BitmapCache instance;
  /**
   * Static and package-visible so that SoftOverflowLruMap can put evicted entries here from its
   * removal hook.
   */
  static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(7);
  /**
   * The last argument true makes the map access-ordered, so a get() alone moves the entry to the
   * most-recently-used end.
   */
  private final HashMap<String, Bitmap> lruCache = new SoftOverflowLruMap(this, 7, 0.75F, true);
  private final Handler handler = new Handler();
  private final Runnable cleanupTask = new ActionRunnable(this);

  private BitmapCache()
  {
  }

  /**
   * Synchronized so that two threads calling at once cannot each create an instance.
   */
  public static synchronized BitmapCache getInstance()
  {
    if (instance == null)
      instance = new BitmapCache();
    return instance;
  }

  public Bitmap getBitmap(String url)
  {
    Bitmap bitmap = null;
    synchronized (this.lruCache)
    {
      bitmap = this.lruCache.get(url);
      if (bitmap != null)
      {
        // Re-inserting the hit keeps it at the most-recently-used end, so it is among the last to
        // be pushed to the soft map.
        this.lruCache.remove(url);
        this.lruCache.put(url, bitmap);
      }
    }
    if (bitmap == null)
    {
      SoftReference<Bitmap> softReference = softCache.get(url);
      if (softReference != null)
      {
        bitmap = softReference.get();
        // A referent the collector has cleared leaves a dead entry; removing it stops the soft map
        // from filling with empty references.
        if (bitmap == null)
          softCache.remove(url);
      }
    }
    return bitmap;
  }

  public void putBitmap(String url, Bitmap bitmap)
  {
    // Null bitmaps are never stored, so a null from getBitmap always means a miss.
    if (bitmap != null)
    {
      synchronized (this.lruCache)
      {
        this.lruCache.put(url, bitmap);
      }
    }
  }

  public void scheduleCleanup()
  {
    // Removing any pending run first means repeated calls restart one 30-second delay rather than
    // queuing several runs.
    this.handler.removeCallbacks(this.cleanupTask);
    this.handler.postDelayed(this.cleanupTask, 30000L);
  }

  public void clearCache()
  {
    this.lruCache.clear();
    softCache.clear();
  }
}
