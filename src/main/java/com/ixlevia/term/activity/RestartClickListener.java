/*
 * Dialog button handler that moves the game to the next question: it hides the level, pinyin and
 * description texts, empties the answer layout, increments the index, reloads the question, answer
 * slots and level text, hides the win layout, re-enables the game views and closes the dialog.
 */
package com.ixlevia.term.activity;

import android.app.Dialog;
import android.view.View;

class RestartClickListener implements View.OnClickListener
{
    final MainGameActivity activity;
    private final Dialog dialog;

    RestartClickListener(MainGameActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        activity.currentLevelText.setVisibility(View.INVISIBLE);
        activity.pinyinText.setVisibility(View.INVISIBLE);
        activity.descriptionText.setVisibility(View.INVISIBLE);
        activity.answerLayout.removeAllViews();
        activity.currentIndex++;
        activity.loadQuestion();
        activity.buildAnswerSlots();
        activity.updateLevelText();
        activity.winLayout.setVisibility(View.INVISIBLE);
        MainGameActivity.enableChildren(activity.gameLayout);
        dialog.dismiss();
    }
}
