/*
 * Button handler for a dialog: it dismisses the dialog it was built with, then opens the offer
 * wall over the game activity, with orientation following the sensor and the brown style.
 */
package com.ixlevia.term.activity;

import android.app.Dialog;
import android.view.View;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.DianJinPlatform.Oriention;

class OfferWallDialogListener implements android.view.View.OnClickListener
{
    final MainGameActivity activity;
    private final Dialog dialog;

    OfferWallDialogListener(MainGameActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
        DianJinPlatform.showOfferWall(activity, Oriention.SENSOR, OfferWallStyle.BROWN);
    }
}
