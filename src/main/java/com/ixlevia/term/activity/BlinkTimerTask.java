/*
 * Timer task that runs on the timer's background thread and hands each tick to a BlinkRunnable on
 * the UI thread, because Android views may only change there.
 */
package com.ixlevia.term.activity;

import java.util.Timer;
import java.util.TimerTask;

class BlinkTimerTask extends TimerTask
{
	final LetterClickListener listener;
    private final int length;
    private final Timer timer;

    BlinkTimerTask(LetterClickListener letterClickListener, int answerLength, Timer blinkTimer)
    {
        listener = letterClickListener;
        length = answerLength;
        timer = blinkTimer;
    }

    public void run()
    {
        listener.activity.runOnUiThread(new BlinkRunnable(this, length, timer));
    }
}
