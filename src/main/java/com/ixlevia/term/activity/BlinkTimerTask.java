package com.ixlevia.term.activity;

import java.util.Timer;
import java.util.TimerTask;

class BlinkTimerTask extends TimerTask
{
	final LetterClickListener listener;
    private final int length;
    private final Timer timer;

    BlinkTimerTask(LetterClickListener listener2, int i, Timer timer2)
    {
        listener = listener2;
        length = i;
        timer = timer2;
    }

    public void run()
    {
        listener.activity.runOnUiThread(new BlinkRunnable(this, length, timer));
    }
}
