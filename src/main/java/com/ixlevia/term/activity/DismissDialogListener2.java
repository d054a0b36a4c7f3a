package com.ixlevia.term.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener
{
    final MainGameActivity activity;
    private final Dialog dialog;

    DismissDialogListener2(MainGameActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
