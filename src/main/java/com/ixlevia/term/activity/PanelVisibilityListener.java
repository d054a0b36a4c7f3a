/*
 * Ties a layout sequence to the letter frame: while the sequence runs the frame is visible and
 * boardReady is false, so hint taps do nothing; when it ends the frame is hidden and boardReady
 * becomes true.
 */
package com.ixlevia.term.activity;

import android.view.View;

import com.ixlevia.term.layout.SequenceListener;

class PanelVisibilityListener implements SequenceListener
{
    final MainGameActivity activity;

    PanelVisibilityListener(MainGameActivity activity)
    {
        this.activity = activity;
    }

    public void onStart()
    {
        activity.boardReady = false;
        activity.letterFrame.setVisibility(View.VISIBLE);
    }

    public void onEnd()
    {
        activity.boardReady = true;
        activity.letterFrame.setVisibility(View.GONE);
    }
}
