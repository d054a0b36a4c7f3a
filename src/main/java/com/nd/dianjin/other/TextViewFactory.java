/*
 * Builds the TextViews used on the offer-wall screens, one factory method per TextViewType. Each
 * method configures a TextViewBuilder with size, color, ellipsizing and layout params and returns
 * its build result. All views are created against DianJinPlatform.sContext, which must be set
 * before any call. Dip sizes are converted to pixels with the current display density, e.g. the
 * title's 45dip height becomes 90px at density 2.0. A static map from each OfferWallStyle to the
 * asset name of its navigation-bar image is filled lazily on first use.
 */
package com.nd.dianjin.other;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform;

import java.util.HashMap;

public class TextViewFactory {

    /**
     * Lazily filled style-to-asset map; empty means not yet initialized.
     */
    private static HashMap<DianJinPlatform.OfferWallStyle, String> backgroundImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();

    /**
     * Selects which factory method createView dispatches to.
     */
    public enum TextViewType {
        TITLE, OFFERWALL_ITEM_APPNAME, REMAIN_FILE_SIZE, APPSUMMARY, DETAIL_MODULE_TITLE
    }

    /**
     * 标题栏背景图
     * 
     * @return assets 中的图片名
     */
    public static String getBackgroundImage(DianJinPlatform.OfferWallStyle style) {
        // Returns null for any style that is not among the four mapped in initBackgroundImages.
        if (backgroundImages.isEmpty()) {
            initBackgroundImages();
        }
        return backgroundImages.get(style);
    }

    public static TextView createTitleView() {
        // Fills the style map as a side effect, as getBackgroundImage does.
        if (backgroundImages.isEmpty()) {
            initBackgroundImages();
        }

        TextViewBuilder builder = new TextViewBuilder(DianJinPlatform.sContext);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, DianJinPlatform.sContext.getResources()
                .getDisplayMetrics());
        // Full width and 45dip tall, centered in a RelativeLayout parent, with a 6dip top margin
        // (12px at density 2.0).
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, DianJinPlatform.sContext.getResources()
                .getDisplayMetrics());
        params.topMargin = topPadding;

        builder.setTextSize(18);
        builder.setTextColor(Color.WHITE);
        builder.setGravity(Gravity.CENTER);
        builder.setLayoutParams(params);

        return builder.build();
    }

    public static TextView createView(TextViewType styleType) {
        TextView view = null;

        // A null styleType throws NullPointerException from the switch itself; each of the five
        // enum values has its own case.
        switch (styleType) {
        case TITLE:
            view = createTitleView();
            break;
        case OFFERWALL_ITEM_APPNAME:
            view = createAppNameView();
            break;
        case REMAIN_FILE_SIZE:
            view = createRemainSizeView();
            break;
        case APPSUMMARY:
            view = createSummaryView();
            break;
        case DETAIL_MODULE_TITLE:
            view = createDetailTitleView();
            break;
        default:
            break;

        }
        return view;
    }

    /**
     * 列表中得 AppName textView
     * 
     * @return TextView
     */
    public static TextView createAppNameView() {

        TextViewBuilder builder = new TextViewBuilder(DianJinPlatform.sContext);

        // Fixed 167x20dip box; text longer than the width is ellipsized at the end.
        int appNameWidth = DensityUtil.dipToPx(DianJinPlatform.sContext, 167f);
        int appNameHeight = DensityUtil.dipToPx(DianJinPlatform.sContext, 20f);

        int marginLeft = DensityUtil.dipToPx(DianJinPlatform.sContext, 6.67f);
        int marginTop = DensityUtil.dipToPx(DianJinPlatform.sContext, 5f);
        int marginRight = DensityUtil.dipToPx(DianJinPlatform.sContext, 1.34f);
        int marginBottom = DensityUtil.dipToPx(DianJinPlatform.sContext, 1.34f);

        // The plain LayoutParams carries only width and height into the RelativeLayout params;
        // margins are set separately below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(appNameWidth,
                appNameHeight));
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);

        builder.withDefaults().setTextSize(16f).setTextColor(Color.BLACK).setEllipsize(TextUtils.TruncateAt.END).setLayoutParams(params);

        return builder.build();
    }

    public static TextView createRemainSizeView() {
        TextViewBuilder builder = new TextViewBuilder(DianJinPlatform.sContext);
        // Grey 11-size text in the same color as the summary view; no layout params are set, so
        // the parent supplies its defaults.
        builder.withDefaults().setTextSize(11f).setTextColor(Color.rgb(140, 139, 139));

        return builder.build();
    }

    public static TextView createSummaryView() {
        TextViewBuilder builder = new TextViewBuilder(DianJinPlatform.sContext);
        // Unlike the app-name and remaining-size views, withDefaults is not called here, so only
        // these three properties are set.
        builder.setTextSize(11f).setTextColor(Color.rgb(140, 139, 139)).setEllipsize(TextUtils.TruncateAt.END);

        return builder.build();
    }

    /**
     * Only four styles are mapped; each value is an asset file name that getBackgroundImage
     * returns.
     */
    private static void initBackgroundImages() {
        backgroundImages.put(DianJinPlatform.OfferWallStyle.BLUE, "dianjin_navbar_blue.png");
        backgroundImages.put(DianJinPlatform.OfferWallStyle.BROWN, "dianjin_navbar_brown.png");
        backgroundImages.put(DianJinPlatform.OfferWallStyle.ORANGE, "dianjin_navbar_orange.png");
        backgroundImages.put(DianJinPlatform.OfferWallStyle.PINK, "dianjin_navbar_pink.png");
    }

    /**
     * Wrap-content black 18-size text with no gravity or margins set.
     */
    private static TextView createDetailTitleView() {
        TextViewBuilder builder = new TextViewBuilder(DianJinPlatform.sContext);
        builder.setTextColor(Color.BLACK);
        builder.setTextSize(18);
        builder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return builder.build();
    }
}
