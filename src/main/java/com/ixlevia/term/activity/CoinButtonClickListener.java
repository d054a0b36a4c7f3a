/*
 * Opens the offer wall from the select-level screen when the coin button is clicked.
 */
package com.ixlevia.term.activity;

import android.view.View;

import com.nd.dianjin.DianJinPlatform;
import com.ixlevia.term.util.AppHelper;

class CoinButtonClickListener implements View.OnClickListener {
    CoinButtonClickListener(SelectLevelActivty activity) {
        activity_ = activity;
    }

    @Override
    public void onClick(View v) {
        // A click that isDoubleClick() flags opens nothing.
        if (!AppHelper.isDoubleClick()) {
            // The wall uses the brown style and follows the sensor orientation.
            DianJinPlatform.showOfferWall(activity_, DianJinPlatform.Oriention.SENSOR,
                    DianJinPlatform.OfferWallStyle.BROWN);
        }
    }

    final SelectLevelActivty activity_;
}
