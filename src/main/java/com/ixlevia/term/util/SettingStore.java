package com.ixlevia.term.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingStore
{
  private SharedPreferences prefs;
  private SharedPreferences.Editor editor;
  private static volatile SettingStore instance = null;

  private SettingStore(Context paramContext)
  {
    this.prefs = paramContext.getSharedPreferences("SETTING_STYLE", Context.MODE_PRIVATE);
  }

  public static SettingStore getInstance()
  {
    return instance;
  }

  public static void init(Context paramContext)
  {
    if (instance == null)
      instance = new SettingStore(paramContext);
  }

  public void setGoldCount(int paramInt)
  {
    putInt("GOLD_COUNT", paramInt);
  }

  public void setSoundOpen(String paramString)
  {
    putString("SOUND_ISOPEN", paramString);
  }

  public synchronized void putInt(String paramString, int paramInt)
  {
    this.editor = this.prefs.edit();
    this.editor.putInt(paramString, paramInt);
    this.editor.commit();
  }

  public synchronized void putString(String paramString1, String paramString2)
  {
    this.editor = this.prefs.edit();
    this.editor.putString(paramString1, paramString2);
    this.editor.commit();
  }

  public String getSoundOpen()
  {
    return this.prefs.getString("SOUND_ISOPEN", "1");
  }

  public void setFirstOpen(String paramString)
  {
    putString("FIRST_OPEN", paramString);
  }

  public String getFirstOpen()
  {
    return this.prefs.getString("FIRST_OPEN", "1");
  }

  public int getGoldCount()
  {
    return this.prefs.getInt("GOLD_COUNT", 0);
  }
}
