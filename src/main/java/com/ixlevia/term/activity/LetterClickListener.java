/*
 * Places a tapped board tile into the first empty answer slot, hides that tile, then checks the
 * typed characters against the answer. A match sets answerState 2, shows the pinyin and starts
 * AnswerRevealThread; a full but wrong answer starts a blink timer and sets state 1; otherwise the
 * state is 0.
 */
package com.ixlevia.term.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixlevia.term.util.AppHelper;

import java.util.Timer;

class LetterClickListener implements View.OnClickListener
{
    final MainGameActivity activity;

    LetterClickListener(MainGameActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        AppHelper.playEnterSound();
        String letter = ((TextView) v).getText().toString();
        final int length = activity.answer.length();
        // Hidden tiles are ignored, and the break below stops after the first empty slot, so one
        // tap fills at most one slot; with every slot full nothing changes.
        for (int i = 0; i < length; i++)
            if (v.getVisibility() == View.VISIBLE)
            {
                for (int c = 0; c < length; c++)
                    activity.answerViews[c].setTextColor(Color.BLACK);

                if (TextUtils.isEmpty(activity.typedAnswer[i]))
                {
                    activity.typedAnswer[i] = letter;
                    activity.answerViews[i].setText(letter);
                    // The tile's tag is read as its board position for hideItem.
                    activity.letterBoard.hideItem((Integer) v.getTag());
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int c = 0; c < length; c++)
                        stringBuffer.append(activity.typedAnswer[c]);

                    if (stringBuffer.toString().equals(activity.answer))
                    {
                    	activity.answerState = 2;
                    	for (int j = 0; j < 4; j++)
                        	activity.answerViews[j].setText(String.valueOf(activity.pinyin.charAt(j)));
                    	
            	        new AnswerRevealThread(LetterClickListener.this).start();
                    }
                    else
                    {
                    	// blinkCount is reset so a new blink starts from black. Empty slots hold
                    	// "", so the joined length counts filled slots: with a four-character
                    	// answer and two slots filled it is 2, which gives state 0 instead of a
                    	// blink.
                    	activity.blinkCount = 0;
                    	// All slots filled but wrong: blink the answer
                    	if (stringBuffer.toString().length() == length)
                    	{
                        	final Timer timer = new Timer();
                            timer.schedule(new BlinkTimerTask(this, length, timer), 1, 200);
                            activity.answerState = 1;
                    	}
                    	else
                    		activity.answerState = 0;
                    }
                    break;
                }
            }
    }
}
