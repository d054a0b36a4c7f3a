/*
 * Static fields shared by the util helpers; soundPlayer stays null until AppHelper.initSound runs.
 */
package com.ixlevia.term.util;

import com.ixlevia.term.sound.SoundPlayer;

public class Globals
{
  public static SoundPlayer soundPlayer = null;
  public static String sessionId = null;
}
