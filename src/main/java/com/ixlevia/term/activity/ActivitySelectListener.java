/*
 * Reacts to a level tap on the select-level screen by showing the start controls for reachable
 * levels and hiding them for any other level.
 */
package com.ixlevia.term.activity;

import com.ixlevia.term.util.AppHelper;
import com.ixlevia.term.view.ItemClickListener;

class ActivitySelectListener implements ItemClickListener{
    ActivitySelectListener(SelectLevelActivty activity) {
        activity_ = activity;
    }

    @Override
    public void onItemClick(int level) {
        // Levels 0 through currentCheckpoint are playable; for example, a checkpoint of 2 allows
        // 0, 1 and 2.
        if (level >= 0 && level <= activity_.currentCheckpoint) {
        	AppHelper.playEnterSound();
            activity_.selectedLevel = level;
            // Levels are counted from zero, so level 0 is shown as 1.
            activity_.levelNumberText.setText(String.valueOf(level+1));
            activity_.showStartLayout();
        } else {
            activity_.hideStartLayout();
        }
    }

    final SelectLevelActivty activity_;
}
