/*
 * Click handler for the exit dialog's ok button. It shuts down the DianJin platform, finishes the
 * activity, then dismisses the dialog.
 */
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

	OkClickListener(Activity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		DianJinPlatform.destroy();
		this.activity.finish();
		this.dialog.dismiss();
	}
}
