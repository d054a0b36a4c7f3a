/*
 * Wraps a SoundPool keyed by sound numbers the caller chooses. init must run first to create the
 * pool and read the music stream volume. load maps a sound number to the pool's sample id, and
 * play looks that id up.
 */
package com.ixlevia.term.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer
{
  private SoundPool soundPool;
  private HashMap<Integer, Integer> soundIds;
  int volume;

  public void play(int sound, int loop)
  {
    // A sound number that was never loaded gives null from get, and the unboxing then throws.
    this.soundPool.play(this.soundIds.get(Integer.valueOf(sound)).intValue(), this.volume, this.volume, 1, loop, 1.0F);
  }

  public void init(Context context)
  {
    this.soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 100);
    this.soundIds = new HashMap();
    AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    this.volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

  public void load(Context context, int resId, int sound)
  {
    this.soundIds.put(Integer.valueOf(sound), Integer.valueOf(this.soundPool.load(context, resId, 1)));
  }
}
