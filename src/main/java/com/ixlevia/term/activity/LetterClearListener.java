/*
 * Clears one answer slot when tapped and returns its character to the letter board; tapping an
 * empty slot only plays the cancel sound.
 */
package com.ixlevia.term.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixlevia.term.util.AppHelper;

class LetterClearListener implements View.OnClickListener
{
    final MainGameActivity activity;
    private final int position;

    LetterClearListener(MainGameActivity activity1, int position)
    {
        activity = activity1;
        this.position = position;
    }

    public void onClick(View v)
    {
        AppHelper.playCancelSound();
        if (!TextUtils.isEmpty(activity.typedAnswer[this.position]))
        {
            String letter = activity.typedAnswer[this.position];
            activity.typedAnswer[this.position] = "";
            ((TextView) v).setText("");

            final int length = activity.answerViews.length;
            // State 1 marks a full but wrong answer shown in red; removing a character makes the
            // answer incomplete, so colours go back to black and the state to 0.
            if (activity.answerState == 1)
            {
                for (int i = 0; i < length; i++)
                    activity.answerViews[i].setTextColor(Color.BLACK);

                activity.answerState = 0;
            }
            activity.giveBackTile(letter);
        }
    }
}
