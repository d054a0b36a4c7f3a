/*
 * Click handler that opens OfferAppActivity from the owner's application context, passing the
 * owner's style as its ordinal.
 */
package com.nd.dianjin.other;

import android.content.Intent;
import android.view.View;

import com.nd.dianjin.activity.OfferAppActivity;

class OfferClickListener implements View.OnClickListener {

	final FloatViewManager owner;

	OfferClickListener(FloatViewManager manager) {
		owner = manager;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(owner.appContext, OfferAppActivity.class);
		intent.putExtra("style", owner.style.ordinal());
		// Required when an activity is started from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.appContext.startActivity(intent);

	}

}
