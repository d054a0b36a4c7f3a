/*
 * Click handler that opens the offer wall over the game activity, with sensor-driven orientation
 * and the brown style.
 */
package com.ixlevia.term.activity;

import android.view.View;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.DianJinPlatform.Oriention;
import com.ixlevia.term.util.AppHelper;

class OfferWallListener implements View.OnClickListener
{
    final MainGameActivity activity;

    OfferWallListener(MainGameActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        // Clicks that AppHelper judges to be double clicks are ignored, so a quick repeat tap
        // opens no second wall.
        if (!AppHelper.isDoubleClick())
            DianJinPlatform.showOfferWall(activity, Oriention.SENSOR, OfferWallStyle.BROWN);
    }
}
