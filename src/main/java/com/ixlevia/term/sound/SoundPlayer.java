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

  public void play(int paramInt1, int paramInt2)
  {
    this.soundPool.play(((Integer)this.soundIds.get(Integer.valueOf(paramInt1))).intValue(), this.volume, this.volume, 1, paramInt2, 1.0F);
  }

  public void init(Context paramContext)
  {
    this.soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 100);
    this.soundIds = new HashMap();
    AudioManager localAudioManager = (AudioManager)paramContext.getSystemService(Context.AUDIO_SERVICE);
    this.volume = localAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

  public void load(Context paramContext, int paramInt1, int paramInt2)
  {
    this.soundIds.put(Integer.valueOf(paramInt2), Integer.valueOf(this.soundPool.load(paramContext, paramInt1, 1)));
  }
}
