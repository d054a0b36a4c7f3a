package com.ixlevia.term.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.nd.dianjin.DianJinPlatform;

class OkClickListener
		implements View.OnClickListener
{
	private final Activity activity;
	private final Dialog dialog;

	OkClickListener(Activity paramActivity, Dialog paramDialog)
	{
		this.activity = paramActivity;
		this.dialog = paramDialog;
	}

	@Override
	public void onClick(View paramView)
	{
		DianJinPlatform.destroy();
		this.activity.finish();
		this.dialog.dismiss();
	}
}
