package com.ixlevia.term.util;

public abstract interface ToggleListener
{
  public abstract void onToggle(String paramString, boolean paramBoolean);
}
