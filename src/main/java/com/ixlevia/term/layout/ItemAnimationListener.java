/*
 * Counts finished item animations for a StrLinear and passes the sequence's start and end to its
 * SequenceListener. onStart fires whenever an animation starts before any has ended. onEnd fires
 * when the 24th animation ends, and the count then resets to zero for the next run.
 */
package com.ixlevia.term.layout;

import android.view.animation.Animation;

class ItemAnimationListener implements Animation.AnimationListener {
    
    final StrLinear owner;
    private int finishedCount = 0;
	
    ItemAnimationListener(StrLinear strLinear)
    {
	owner = strLinear;
    }
	
    @Override
    public void onAnimationEnd(Animation animation) {
        this.finishedCount = (1 + this.finishedCount);
        // 24 matches StrLinear's item count, because all of its animations share this one
        // listener.
        if (this.finishedCount == 24)
        {
            if (owner.listener != null)
                owner.listener.onEnd();
            this.finishedCount = 0;
        }
    }
    @Override
    public void onAnimationRepeat(Animation animation) { }
    @Override
    public void onAnimationStart(Animation animation) {
        if ((this.finishedCount == 0) && (owner.listener != null))
            owner.listener.onStart();
    }
}
