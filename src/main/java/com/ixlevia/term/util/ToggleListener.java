/*
 * Callback from SlipButton with the key given at registration and the new checked state.
 */
package com.ixlevia.term.util;

public abstract interface ToggleListener
{
  public abstract void onToggle(String key, boolean checked);
}
