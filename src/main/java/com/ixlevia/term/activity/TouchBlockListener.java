/*
 * Touch listener that returns true for every event, consuming all touches on the view it is
 * attached to.
 */
package com.ixlevia.term.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener
{
    final MainGameActivity activity;

    TouchBlockListener(MainGameActivity activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
