/*
 * Click listener that dismisses the given offer wall dialog on any click of its view.
 */
package com.nd.dianjin.other;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final OfferWallDialog dialog;

    DismissClickListener(OfferWallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
