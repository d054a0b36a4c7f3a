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
  private int megaBytes = 1048576;
  private Context context;

  public ImageFileCache(Context context)
  {
    this.context = context;
    trimCacheDirectory(getCacheDirectory());
  }

  private int getAvailableSpaceMb()
  {
    StatFs localStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
    double d = (double) localStatFs.getAvailableBlocks() * localStatFs.getBlockSize();
    return (int)(d / this.megaBytes);
  }

  private void writeBitmapFile(Bitmap paramBitmap, String paramString)
  {
    try
    {
      String str1 = buildCacheFileName(paramString);
      String str2 = getCacheDirectory();
      File dir = new File(str2);
      if (!dir.exists())
        dir.mkdirs();
      File f = new File(str2 + "/" + str1);
      Logger.info("file1", "file path" + f.getAbsolutePath());
      if (!f.exists())
        f.createNewFile();
      OutputStream out = new FileOutputStream(f);
      paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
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

  private boolean trimCacheDirectory(String paramString)
  {
    boolean flag = true;
    File[] files = new File(paramString).listFiles();
    if ((files != null) && (files.length > 0) && (isExternalStorageMounted()))
    {
      int size = 0;
      for (int i = 0; i < files.length; i++)
        if (files[i].getName().contains(".macache"))
          size += files[i].length();
      if ((size > this.megaBytes * 10) || (10 > getAvailableSpaceMb()))
      {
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

  private String buildCacheFileName(String paramString)
  {
    String[] arrayOfString = paramString.split("/");
    return Integer.toHexString(paramString.hashCode()) + "_" + arrayOfString[(-1 + arrayOfString.length)] + ".macache";
  }

  private boolean isExternalStorageMounted()
  {
    return Environment.getExternalStorageState().equals("mounted");
  }

  private String getExternalRootPath()
  {
    String str = "";
    if (isExternalStorageMounted())
      str = Environment.getExternalStorageDirectory().getAbsolutePath();
    return str;
  }

  public Bitmap getBitmap(String url)
  {
    Bitmap localBitmap = null;
    String str = getCacheDirectory();
    File f = new File(str + "/" + buildCacheFileName(url));
    if (f.exists())
    {
      localBitmap = BitmapFactory.decodeFile(str + "/" + buildCacheFileName(url));
      if (localBitmap == null)
        f.delete();
      else
        FileUtils.touch(str + "/" + buildCacheFileName(url));
    }
    return localBitmap;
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
        if (10 < getAvailableSpaceMb())
          writeBitmapFile(bitmap, url);
      }
      else
        writeBitmapFile(bitmap, url);
  }
}
