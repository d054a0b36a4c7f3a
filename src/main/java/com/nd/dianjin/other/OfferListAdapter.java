/*
 * Supplies the rows of the offer wall dialog's list from a MoreRewardBean. Each row is built in
 * code as a horizontal layout with an icon, a coloured text line and an arrow, and an
 * ItemViewHolder is stored in its tag so that recycled rows can be rebound. Images are loaded
 * through BitmapLoader with a shared default picture. OfferResponseListener replaces data after a
 * successful reply and then calls notifyDataSetChanged, which makes the list read the new count
 * and rows.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class OfferListAdapter extends BaseAdapter {
    final OfferWallDialog dialog;
    /**
     * Read on every getCount and getView call, and swapped in place by OfferResponseListener.
     */
    MoreRewardBean data;
    /** 行背景，低密度屏用 _l 图 */
    private String rowBackground = "dianjin_listviewbackground.png";

    public OfferListAdapter(OfferWallDialog offerWallDialog, MoreRewardBean data) {
        super();
        dialog = offerWallDialog;
        this.data = data;
    }

    private Spanned buildItemText(OfferItem offer) {
        // Joins three font spans with no separators: name in grey, prefix and suffix in yellow,
        // summary in grey. The values go into the HTML as they are, so markup characters in them
        // are parsed, and a null field appears as the text "null".
        StringBuffer buf = new StringBuffer();
        buf.append("<font color=\"#7e7e7e\">").append(offer.name).append("</font>").append("<font color=\"#ffc21e\">")
                .append(offer.prefix).append(offer.suffix).append("</font>").append("<font color=\"#7e7e7e\">")
                .append(offer.summary).append("</font>");
        return  Html.fromHtml(buf.toString());
    }

    private LinearLayout createRowLayout() {
        LinearLayout row = new LinearLayout(dialog.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) dialog.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        Logger.log("density", "dm.density =" + dm.density);
        // Picks the background by screen density: at density 1.0 the name becomes
        // "dianjin_listviewbackground_l.png", while 1.5 and above keep the plain name. The choice
        // is saved in rowBackground so getView can reapply it.
        String res = "dianjin_listviewbackground.png";
        if (dm.density < 1.5) {
            res = res.replace(".png", "_l.png");
        }
        rowBackground = res;
        // Padding of 10 dip at the top and bottom, with no horizontal padding; margins on the
        // children handle horizontal spacing.
        int padding = DensityUtil.dipToPx(dialog.getContext(), 10);
        row.setPadding(0, padding, 0, padding);
        row.setBackgroundDrawable(ButtonBackgrounds.loadDrawable(dialog.getContext(), res));
        row.setLayoutParams(lp);
        return row;
    }

    private ImageView createIconView() {
        ImageView view = new ImageView(dialog.getContext());
        // Fixed 30 by 34 dip icon, centred vertically, 10 dip from the left edge.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dipToPx(dialog.getContext(), 30),
                DensityUtil.dipToPx(dialog.getContext(), 34));
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = DensityUtil.dipToPx(dialog.getContext(), 10);
        view.setLayoutParams(lp);
        return view;
    }

    private TextView createNameView() {
        TextView tv = new TextView(dialog.getContext());
        // setTextSize(float) is in scaled pixels, so the user's font-size setting changes this
        // text.
        tv.setTextSize(20);
        tv.setTextColor(Color.parseColor("#969696"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = DensityUtil.dipToPx(dialog.getContext(), 15);
        // Weight 1 lets the text take all the width left between the icon and the arrow.
        lp.weight = 1;
        tv.setLayoutParams(lp);
        return tv;
    }

    private ImageView createArrowView() {
        ImageView view = new ImageView(dialog.getContext());
        // Fixed 24 by 24 dip arrow, centred vertically, 10 dip from the right edge.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dipToPx(dialog.getContext(), 24),
                DensityUtil.dipToPx(dialog.getContext(), 24));
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.rightMargin = DensityUtil.dipToPx(dialog.getContext(), 10);
        view.setLayoutParams(lp);
        return view;
    }

    public OfferItem getOfferItem(int position) {
        return data.offers.get(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return data.offers.size();
    }

    @Override
    public Object getItem(int position) {
        return getOfferItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        ItemViewHolder holder;
        // Only a new row builds its views and holder; a recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            holder = new ItemViewHolder();
            ImageView iconView = createIconView();
            TextView nameView = createNameView();
            ImageView arrowView = createArrowView();

            LinearLayout ll = createRowLayout();
            ll.addView(iconView);
            ll.addView(nameView);
            ll.addView(arrowView);
            row = ll;
            holder.iconView = iconView;
            holder.nameView = nameView;
            holder.arrowView = arrowView;

            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ItemViewHolder) row.getTag();
        }

        // The background is set again on every bind because a recycled row may previously have
        // been the last row. With 5 offers, only position 4 gets the last-row image.
        if (position != this.getCount() - 1) {
            row.setBackgroundDrawable(ButtonBackgrounds.loadDrawable(dialog.getContext(), rowBackground));
        } else {
            row.setBackgroundDrawable(ButtonBackgrounds.loadDrawable(dialog.getContext(), "dianjin_listview_lastrow.png"));
        }

        // The icon comes from the bean-level iconUrl, so every row shows the same icon.
        BitmapLoader.getInstance(dialog.getContext(), "dianjin_default_img.png").display(data.iconUrl, holder.iconView);

        OfferItem offer = getOfferItem(position);

        holder.nameView.setText(buildItemText(offer));

        // Offers of type 1 use installedArrowUrl for the arrow, and every other type uses
        // arrowUrl.
        if (getOfferItem(position).type == 1) {
            BitmapLoader.getInstance(dialog.getContext(), "dianjin_default_img.png").display(data.installedArrowUrl, holder.arrowView);
        } else {
            BitmapLoader.getInstance(dialog.getContext(), "dianjin_default_img.png").display(data.arrowUrl, holder.arrowView);
        }
        return row;
    }

}
