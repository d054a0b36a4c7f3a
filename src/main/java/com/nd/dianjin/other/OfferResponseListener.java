/*
 * Handles the offer-list reply for the offer wall dialog: it always hides the loading view first.
 * For action 0 with a reward bean, it swaps the adapter data, resets the list height to wrap
 * content, sets the title to the application name and the bean title on two lines, and refreshes
 * the list. Any other action shows the error view.
 */
package com.nd.dianjin.other;

import android.widget.LinearLayout;

import com.nd.dianjin.webservice.WebServiceListener;

class OfferResponseListener extends WebServiceListener {
    final OfferWallDialog dialog;

    OfferResponseListener(OfferWallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(int actionId, Object response) {
        // Throws ClassCastException for any reply that is not an OfferListResponse.
        handleResponse(actionId, (OfferListResponse) response);
    }

    public void handleResponse(int actionId, OfferListResponse response) {
        dialog.hideLoading();
        if (actionId == 0) {
            if (response.getMoreReward() != null) {
                dialog.adapter.data = response.getMoreReward();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.listView.setLayoutParams(lp);
                dialog.titleView.setText(dialog.appInfo.getName().concat("\n").concat(dialog.adapter.data.title));
                dialog.adapter.notifyDataSetChanged();
            }
        } else {
            dialog.showError();
        }
    }
}
