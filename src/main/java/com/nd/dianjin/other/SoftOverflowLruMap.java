/*
 * Access-ordered LinkedHashMap that backs BitmapCache's strong cache. It holds at most 15 entries,
 * and evicted entries move into BitmapCache.softCache instead of being dropped.
 */
package com.nd.dianjin.other;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class SoftOverflowLruMap extends LinkedHashMap<String, Bitmap>
{
  final BitmapCache owner;

  SoftOverflowLruMap(BitmapCache owner, int initialCapacity, float loadFactor, boolean accessOrder)
  {
    super(initialCapacity, loadFactor, accessOrder);
    this.owner = owner;
  }

  // Entries evicted from the LRU map move into the soft-reference cache
  @Override
  protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest)
  {
    boolean ret;
    // LinkedHashMap calls this after each put. On the 16th entry, the least recently accessed
    // entry is copied into the soft map, and returning true removes it, leaving 15.
    if (size() > 15)
    {
      String key = eldest.getKey();
      Bitmap bmp = eldest.getValue();
      BitmapCache.softCache.put(key, new SoftReference<Bitmap>(bmp));
      ret = true;
    }
    else
    {
      ret = false;
    }
    return ret;
  }
}
