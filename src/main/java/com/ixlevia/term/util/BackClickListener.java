/*
 * Click handler for the win dialog's back button. It resets the app-wide coin and checkpoint to
 * zero in Caitu, which also saves both to preferences, then dismisses the dialog and finishes the
 * activity. The cast requires the application to be a Caitu.
 */
package com.ixlevia.term.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class BackClickListener
		implements View.OnClickListener
{
	private final Activity activity;
	private final Dialog dialog;

	BackClickListener(Activity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		Caitu app = (Caitu) this.activity.getApplication();
		app.setCoin(0);
		app.setCheckpoint(0);
		this.dialog.dismiss();
		this.activity.finish();
	}
}
