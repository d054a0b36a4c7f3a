/*
 * Flashes every answer slot between black and red on the UI thread, driven by a repeating timer:
 * each tick advances the activity's shared blinkCount, and once the count passes five the timer is
 * cancelled.
 */
package com.ixlevia.term.activity;

import android.graphics.Color;

import java.util.Timer;

class BlinkRunnable implements Runnable
{
    final BlinkTimerTask task;
    private final int length;
    private final Timer timer;

    BlinkRunnable(BlinkTimerTask blinkTimerTask, int answerLength, Timer blinkTimer)
    {
        task = blinkTimerTask;
        length = answerLength;
        timer = blinkTimer;
    }

    public void run()
    {
        // Counts 0, 2 and 4 paint black and counts 1, 3 and 5 paint red, so six ticks give three
        // flashes ending in red; the seventh tick stops the timer.
        if (task.listener.activity.blinkCount == 0 || task.listener.activity.blinkCount == 2 || task.listener.activity.blinkCount == 4)
        {
            task.listener.activity.blinkCount++;
            for (int i = 0; i < length; i++)
                task.listener.activity.answerViews[i].setTextColor(Color.BLACK);
        }
        else if (task.listener.activity.blinkCount == 1 || task.listener.activity.blinkCount == 3 || task.listener.activity.blinkCount == 5)
        {
        	task.listener.activity.blinkCount++;
            for (int i = 0; i < length; i++)
            	task.listener.activity.answerViews[i].setTextColor(Color.RED);
        }
        else
        	timer.cancel();
    }
}
