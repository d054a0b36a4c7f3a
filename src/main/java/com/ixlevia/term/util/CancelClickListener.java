package com.ixlevia.term.util;

import android.app.Dialog;
import android.view.View;

class CancelClickListener
		implements View.OnClickListener
{
	private final Dialog dialog;

	CancelClickListener(Dialog paramDialog)
	{
		this.dialog = paramDialog;
	}

	@Override
	public void onClick(View paramView)
	{
		this.dialog.dismiss();
	}
}
