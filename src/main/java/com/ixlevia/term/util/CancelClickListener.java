/*
 * Click handler for the exit dialog's cancel button; it only dismisses the dialog and leaves the
 * activity running.
 */
package com.ixlevia.term.util;

import android.app.Dialog;
import android.view.View;

class CancelClickListener
		implements View.OnClickListener
{
	private final Dialog dialog;

	CancelClickListener(Dialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		this.dialog.dismiss();
	}
}
