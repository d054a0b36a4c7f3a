package com.ixlevia.term.activity;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    CloseDialogListener(MainGameActivity activity, Dialog dialog) {
        this.activity = activity;
        dialog_ = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog_.dismiss();
    }

    final MainGameActivity activity;
    private final Dialog dialog_;
}
