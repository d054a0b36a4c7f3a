/*
 * Second step of the reveal chain: when the level text's scale animation ends, it shows the pinyin
 * text and starts the second scale animation on it.
 */
package com.ixlevia.term.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class SecondAnimationListener implements AnimationListener
{
	/**
	 * The activity is reached through the first listener's field rather than held directly.
	 */
	final FirstAnimationListener parent;

	SecondAnimationListener(FirstAnimationListener firstAnimationListener)
	{
		parent = firstAnimationListener;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		parent.activity.pinyinText.setVisibility(View.VISIBLE);
		parent.activity.pinyinText.startAnimation(parent.activity.textScaleAnim2);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

}
