/*
 * Closes the given dialog whenever the view this listener is attached to is clicked.
 */
package com.ixlevia.term.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    DismissDialogListener(MainGameActivity activity, Dialog dialog) {
        this.activity = activity;
        dialog_ = dialog;
    }

    @Override
    public void onClick(View v) {
    	
        // Only the dialog is closed, and the stored activity is not used.
        dialog_.dismiss();
        
    }

    final MainGameActivity activity;
    private final Dialog dialog_;
}
