/*
 * Holds the child views of one list row, so that a reused row's children are found through its tag
 * without another search. OfferListAdapter fills only iconView, nameView and arrowView.
 */
package com.nd.dianjin.other;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.dianjin.ui.widget.progressbutton.ProgressButton;

class ItemViewHolder {
    ImageView iconView;
    TextView nameView;
    ImageView arrowView;
    RelativeLayout itemBar;
    TextView summaryView;
    TextView pointsView;
    TextView earnView;
    ProgressButton progressButton;
    Button detailButton;
    Button cancelButton;
    Button moreRewardButton;
    LinearLayout detailLayout;
    View spacerView;
}
