/*
 * Static builders for the popup's animations: 800 ms fades loaded from the platform's fade
 * resources, a 600 ms zoom-and-fade entrance, and a repeating pulse for the download button.
 */
package com.we.app.other;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

public abstract class AnimationFactory {

   public static Animation createFadeInAnimation(Context context) {
      Animation animation = AnimationUtils.loadAnimation(context,
            android.R.anim.fade_in);
      animation.setDuration(800);
      return animation;
   }

   public static AnimationSet createEnterAnimation() {
      AnimationSet animationSet = new AnimationSet(true);

      // Type 1 is RELATIVE_TO_SELF, so both scales pivot on the view's centre (0.5, 0.5) while it
      // grows from 60% to full size. The set's true argument makes both parts share one
      // interpolator.
      ScaleAnimation scaleAnimation = new ScaleAnimation(0.6F, 1.0F, 0.6F, 1.0F,
            1, 0.5F, 1, 0.5F);
      scaleAnimation.setDuration(600L);

      AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
      alphaAnimation.setDuration(600L);

      animationSet.addAnimation(scaleAnimation);
      animationSet.addAnimation(alphaAnimation);

      return animationSet;
   }

   public static Animation createPulseAnimation() {
      ScaleAnimation scaleAnimation = new ScaleAnimation(0.95F, 1.1F,
            0.95F, 1.1F, 1, 0.5F, 1, 0.5F);
      scaleAnimation.setDuration(600L);
      // A repeat count of 2 means three runs in total, each scaling from 95% to 110%, for 1800 ms.
      scaleAnimation.setRepeatCount(2);
      return scaleAnimation;
   }

   public static Animation createFadeOutAnimation(Context context) {
      Animation animation = AnimationUtils.loadAnimation(context,
            android.R.anim.fade_out);
      animation.setDuration(800L);
      return animation;
   }

}
