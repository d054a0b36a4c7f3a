package com.we.app.other;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

/**
 * 竖屏时的广告面板，与 HorizontalPanel 对应。
 */
class VerticalPanel extends RelativeLayout {

   final AdPopupView adView;
   ViewSwitcher imageSwitcher;
   ImageView downloadButton;

   VerticalPanel(AdPopupView adPopupView, Context context) {
      super(context);
      adView = adPopupView;
      initViews();
   }

   private void initViews() {
      setLayoutParams(adView.createPanelLayoutParams());
      setBackgroundDrawable(AssetDrawables.loadAssetDrawable(getContext(),
            "main_bg_vertical.png"));
      int pixels = DimenUtils.dpToPx(getContext(), 5.0F);
      setPadding(pixels, pixels, pixels, pixels);
      imageSwitcher = adView.createImageSwitcher();
      imageSwitcher.setId(107);
      RelativeLayout.LayoutParams switcherParams = new RelativeLayout.LayoutParams(-1, -1);
      switcherParams.addRule(13);
      imageSwitcher.setLayoutParams(switcherParams);
      imageSwitcher.setOnClickListener(adView);
      addView(imageSwitcher);

      downloadButton = new ImageView(getContext());
      downloadButton.setId(110);
      downloadButton.setScaleType(ImageView.ScaleType.FIT_XY);
      RelativeLayout.LayoutParams buttonParams = adView.createDpLayoutParams(160, 60);
      buttonParams.addRule(12);
      buttonParams.addRule(14);
      downloadButton.setLayoutParams(buttonParams);
      downloadButton.setImageDrawable(ButtonDrawables.createButtonDrawable(
            getContext(),
            "vertical_download_pressed.png",
            "vertical_download_normal.png"));
      downloadButton.setOnClickListener(adView);
      addView(downloadButton);
   }

   private void updateButtonVisibility() {
      adView.contentLayout.setPadding(0, 0, 0, 0);
      downloadButton.setVisibility(2 == adView.adDetail.actionType ? View.VISIBLE : View.GONE);
   }

   void updateCurrentImage() {
      if (getVisibility() == View.VISIBLE) {
         updateButtonVisibility();
         ImageView imageView = (ImageView) imageSwitcher.getCurrentView();
         if (adView.adDetail.picBitmap != null) {
            imageView.setImageBitmap(BitmapTransformer.transform(adView.adDetail.picBitmap,
                  BitmapTransformer.DEFAULT_MODE));
         }
      }
   }

   void showNextImage() {
      if (getVisibility() == View.VISIBLE) {
         updateButtonVisibility();
         ImageView imageView = (ImageView) imageSwitcher.getNextView();
         imageView.setImageBitmap(BitmapTransformer.transform(adView.adDetail.picBitmap,
               BitmapTransformer.DEFAULT_MODE));
         imageSwitcher.showNext();
      }
   }
}
