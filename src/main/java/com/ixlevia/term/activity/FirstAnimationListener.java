/*
 * Chains a staged reveal: when its animation ends, it shows the current level text and starts that
 * text's scale animation, and a follow-up listener continues the chain.
 */
package com.ixlevia.term.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class FirstAnimationListener implements AnimationListener
{
    final MainGameActivity activity;

    FirstAnimationListener(MainGameActivity activity)
    {
        this.activity = activity;
    }

    public void onAnimationRepeat(Animation animation)
    {
        
    }

    public void onAnimationStart(Animation animation)
    {
        
    }

    public void onAnimationEnd(Animation animation)
    {
        activity.currentLevelText.setVisibility(View.VISIBLE);
        activity.currentLevelText.startAnimation(activity.textScaleAnim1);
        // Passes itself so the next listener reaches the same activity through this object's
        // field.
        activity.textScaleAnim1.setAnimationListener(new SecondAnimationListener(this));
    }
}
