/*
 * Stores bitmaps as PNG files in an imgCache directory on external storage when it is mounted, or
 * under the app's cache directory otherwise, and reads them back. Building the cache trims that
 * directory. cacheBitmap writes to external storage only while more than 10 MB is free. getBitmap
 * decodes the file, deletes it if it cannot be decoded, and calls FileUtils.touch on it when
 * decoding succeeds.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class ImageFileCache
{
  /**
   * One megabyte in bytes, used to turn byte counts into whole megabytes.
   */
  private int bytesPerMb = 1048576;
  private Context context;

  public ImageFileCache(Context context)
  {
    this.context = context;
    trimCacheDirectory(getCacheDirectory());
  }

  private int getAvailableSpaceMb()
  {
    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
    // Converting to double before multiplying avoids int overflow; for example, 3,000,000 blocks
    // of 4096 bytes is about 12.3 GB, well beyond int range.
    double availableBytes = (double) statFs.getAvailableBlocks() * statFs.getBlockSize();
    return (int)(availableBytes / this.bytesPerMb);
  }

  private void writeBitmapFile(Bitmap bitmap, String url)
  {
    try
    {
      String fileName = buildCacheFileName(url);
      String cacheDir = getCacheDirectory();
      File dir = new File(cacheDir);
      if (!dir.exists())
        dir.mkdirs();
      File f = new File(cacheDir + "/" + fileName);
      Logger.info("file1", "file path" + f.getAbsolutePath());
      if (!f.exists())
        f.createNewFile();
      OutputStream out = new FileOutputStream(f);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.flush();
      out.close();
    }
    catch (FileNotFoundException e)
    {
      Logger.warn("ImageFileCache", "FileNotFoundException");
      return;
    }
    catch (IOException e)
    {
      Logger.warn("ImageFileCache", "IOException");
    }
  }

  private boolean trimCacheDirectory(String dirPath)
  {
    // Stays true when the directory is missing or empty, or when storage is unmounted; otherwise
    // it is true only if more than 10 MB is free after trimming.
    boolean flag = true;
    File[] files = new File(dirPath).listFiles();
    if ((files != null) && (files.length > 0) && (isExternalStorageMounted()))
    {
      int size = 0;
      // Only names containing ".macache" count toward the total cache size.
      for (int i = 0; i < files.length; i++)
        if (files[i].getName().contains(".macache"))
          size += files[i].length();
      // Trims when cache files exceed 10 MB (10,485,760 bytes) or free external space is below 10
      // MB.
      if ((size > this.bytesPerMb * 10) || (10 > getAvailableSpaceMb()))
      {
        // Example: 20 files gives (int)(8.0 + 1.0) = 9, so the first 9 after sorting with
        // FileModifiedComparator are considered, and only the .macache ones among them are
        // deleted.
        int numFilesToDelete = (int)(0.4D * files.length + 1.0D);
        Arrays.sort(files, new FileModifiedComparator(this));
        for (int j = 0; j < numFilesToDelete; j++)
          if (files[j].getName().contains(".macache"))
            files[j].delete();
      }
      if (getAvailableSpaceMb() <= 10)
        flag = false;
      else
        flag = true;
    }
    return flag;
  }

  private String buildCacheFileName(String url)
  {
    String[] segments = url.split("/");
    return Integer.toHexString(url.hashCode()) + "_" + segments[(-1 + segments.length)] + ".macache";
  }

  private boolean isExternalStorageMounted()
  {
    // "mounted" is the value of Environment.MEDIA_MOUNTED.
    return Environment.getExternalStorageState().equals("mounted");
  }

  private String getExternalRootPath()
  {
    // An empty string tells getCacheDirectory to fall back to the internal cache directory.
    String path = "";
    if (isExternalStorageMounted())
      path = Environment.getExternalStorageDirectory().getAbsolutePath();
    return path;
  }

  public Bitmap getBitmap(String url)
  {
    Bitmap bitmap = null;
    String cacheDir = getCacheDirectory();
    File f = new File(cacheDir + "/" + buildCacheFileName(url));
    if (f.exists())
    {
      bitmap = BitmapFactory.decodeFile(cacheDir + "/" + buildCacheFileName(url));
      // A file that exists but cannot be decoded is deleted, so later lookups simply miss.
      if (bitmap == null)
        f.delete();
      else
        FileUtils.touch(cacheDir + "/" + buildCacheFileName(url));
    }
    return bitmap;
  }

  public String getCacheDirectory()
  {
    return getExternalRootPath().equals("") ? this.context.getCacheDir() + "/dianjin/imgCache"
        : getExternalRootPath() + "/" + "dianjin/imgCache";
  }

  public void cacheBitmap(Bitmap bitmap, String url)
  {
    if (bitmap != null)
      if (isExternalStorageMounted())
      {
        // The 10 MB free-space check applies only to external storage; the internal fallback is
        // written without a space check.
        if (10 < getAvailableSpaceMb())
          writeBitmapFile(bitmap, url);
      }
      else
        writeBitmapFile(bitmap, url);
  }
}
