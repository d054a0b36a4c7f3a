/*
 * Click listener that passes every click on its view to the owner's openDetail call.
 */
package com.nd.dianjin.other;

import android.view.View;

public class ClickActionListener implements View.OnClickListener {
    final OfferDetailOwner owner;

    public ClickActionListener(OfferDetailOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openDetail();
    }
}
