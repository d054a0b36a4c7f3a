/*
 * A singleton over the SETTING_STYLE preferences that holds the sound flag, the first-open flag
 * and the gold count. init must be called before getInstance, which otherwise returns null, and
 * later init calls keep the first instance. Each put opens an editor and commits synchronously;
 * the puts are synchronized because they share the editor field.
 */
package com.ixlevia.term.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingStore
{
  private SharedPreferences prefs;
  private SharedPreferences.Editor editor;
  private static volatile SettingStore instance = null;

  private SettingStore(Context context)
  {
    this.prefs = context.getSharedPreferences("SETTING_STYLE", Context.MODE_PRIVATE);
  }

  public static SettingStore getInstance()
  {
    return instance;
  }

  public static void init(Context context)
  {
    if (instance == null)
      instance = new SettingStore(context);
  }

  public void setGoldCount(int count)
  {
    putInt("GOLD_COUNT", count);
  }

  public void setSoundOpen(String soundOpen)
  {
    putString("SOUND_ISOPEN", soundOpen);
  }

  public synchronized void putInt(String key, int value)
  {
    this.editor = this.prefs.edit();
    this.editor.putInt(key, value);
    this.editor.commit();
  }

  public synchronized void putString(String key, String value)
  {
    this.editor = this.prefs.edit();
    this.editor.putString(key, value);
    this.editor.commit();
  }

  public String getSoundOpen()
  {
    // Returns "1" when the flag is unset, so sound starts enabled.
    return this.prefs.getString("SOUND_ISOPEN", "1");
  }

  public void setFirstOpen(String firstOpen)
  {
    putString("FIRST_OPEN", firstOpen);
  }

  public String getFirstOpen()
  {
    // Also "1" until setFirstOpen stores another value.
    return this.prefs.getString("FIRST_OPEN", "1");
  }

  public int getGoldCount()
  {
    // Zero until any gold has been stored.
    return this.prefs.getInt("GOLD_COUNT", 0);
  }
}
