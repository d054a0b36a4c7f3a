package com.ixlevia.term.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class BackClickListener
		implements View.OnClickListener
{
	private final Activity activity;
	private final Dialog dialog;

	BackClickListener(Activity paramActivity, Dialog paramDialog)
	{
		this.activity = paramActivity;
		this.dialog = paramDialog;
	}

	@Override
	public void onClick(View paramView)
	{
		Caitu localCaitu = (Caitu) this.activity.getApplication();
		localCaitu.setCoin(0);
		localCaitu.setCheckpoint(0);
		this.dialog.dismiss();
		this.activity.finish();
	}
}
