package com.nd.dianjin.other;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ImageView iconView;
    TextView nameView;
    ImageView arrowView;
}
