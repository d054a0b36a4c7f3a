package com.nd.dianjin.other;

import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache
{
  private static BitmapCache instance;
  static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(7);
  private final HashMap<String, Bitmap> lruCache = new SoftOverflowLruMap(this, 7, 0.75F, true);
  private final Handler handler = new Handler();
  private final Runnable cleanupTask = new ActionRunnable(this);

  private BitmapCache()
  {
  }

  public static synchronized BitmapCache getInstance()
  {
    if (instance == null)
      instance = new BitmapCache();
    return instance;
  }

  public Bitmap getBitmap(String paramString)
  {
    Bitmap localBitmap = null;
    synchronized (this.lruCache)
    {
      localBitmap = (Bitmap)this.lruCache.get(paramString);
      if (localBitmap != null)
      {
        this.lruCache.remove(paramString);
        this.lruCache.put(paramString, localBitmap);
      }
    }
    if (localBitmap == null)
    {
      SoftReference<Bitmap> localSoftReference = softCache.get(paramString);
      if (localSoftReference != null)
      {
        localBitmap = (Bitmap)localSoftReference.get();
        if (localBitmap == null)
          softCache.remove(paramString);
      }
    }
    return localBitmap;
  }

  public void putBitmap(String paramString, Bitmap bitmap)
  {
    if (bitmap != null)
    {
      synchronized (this.lruCache)
      {
        this.lruCache.put(paramString, bitmap);
      }
    }
  }

  public void scheduleCleanup()
  {
    long l = 30000L;
    this.handler.removeCallbacks(this.cleanupTask);
    this.handler.postDelayed(this.cleanupTask, l);
  }

  public void clearCache()
  {
    this.lruCache.clear();
    softCache.clear();
  }
}
