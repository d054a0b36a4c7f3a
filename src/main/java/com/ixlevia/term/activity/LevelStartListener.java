/*
 * Click handler for starting a level: unless AppHelper reports a double click, it plays the enter
 * sound and opens the game screen with the selected level in the "position" extra.
 */
package com.ixlevia.term.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixlevia.term.util.AppHelper;

class LevelStartListener implements OnClickListener
{
	final SelectLevelActivty activity;

	LevelStartListener(SelectLevelActivty selectLevelActivty)
	{
		activity = selectLevelActivty;
	}

	@Override
	public void onClick(View v)
	{
		if (!AppHelper.isDoubleClick())
		{
			AppHelper.playEnterSound();
			Intent intent = new Intent(activity, MainGameActivity.class);
			intent.putExtra("position", activity.selectedLevel);
			activity.startActivity(intent);
		}
	}
}
