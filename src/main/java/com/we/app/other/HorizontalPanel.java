/*
 * Panel for the horizontal ad layout. It has an asset background and 5 dp padding, and holds a
 * full-size centred image switcher and a 130 by 130 dp download button in the bottom-right corner.
 * Clicks on both go to the AdPopupView. updateCurrentImage redraws the visible image in place,
 * while showNextImage fills the hidden view and switches to it. Both do nothing unless the panel
 * is visible, and both require adView.adDetail to be non-null.
 */
package com.we.app.other;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

class HorizontalPanel extends RelativeLayout {

   final AdPopupView adView;
   ViewSwitcher imageSwitcher;
   ImageView downloadButton;

   HorizontalPanel(AdPopupView adPopupView, Context context) {
      super(context);
      adView = adPopupView;
      initViews();
   }

   private void initViews() {
      setId(101);
      RelativeLayout.LayoutParams layoutParams = adView
            .createPanelLayoutParams();
      setLayoutParams(layoutParams);
      setBackgroundDrawable(AssetDrawables.loadAssetDrawable(getContext(),
            "main_bg_horizontal.png"));
      int pixels = DimenUtils.dpToPx(getContext(), 5.0F);
      setPadding(pixels, pixels, pixels, pixels);
      imageSwitcher = createImageSwitcher();
      addView(imageSwitcher);
      downloadButton = createDownloadButton();
      addView(downloadButton);
   }

   private void updateButtonVisibility() {
      // Clears the shared content layout's padding each time the panel is refreshed.
      adView.contentLayout.setPadding(0, 0, 0, 0);
      // Only actionType 2 shows the download button. Any other value hides it with GONE, so it
      // takes no layout space.
      if (2 == adView.adDetail.actionType) {
         downloadButton.setVisibility(View.VISIBLE);
      } else {
         downloadButton.setVisibility(View.GONE);
      }
   }

   private ViewSwitcher createImageSwitcher() {
      ViewSwitcher viewSwitcher = adView.createImageSwitcher();
      viewSwitcher.setId(108);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            -1, -1);
      // -1 is MATCH_PARENT and rule 13 is CENTER_IN_PARENT, so the switcher fills the panel.
      layoutParams.addRule(13);
      viewSwitcher.setLayoutParams(layoutParams);
      viewSwitcher.setOnClickListener(adView);
      return viewSwitcher;
   }

   private ImageView createDownloadButton() {
      ImageView downloadButton = new ImageView(getContext());
      downloadButton.setId(111);
      downloadButton.setScaleType(ImageView.ScaleType.FIT_XY);
      RelativeLayout.LayoutParams localLayoutParams = adView
            .createDpLayoutParams(130, 130);
      // Rules 12 and 11 are ALIGN_PARENT_BOTTOM and ALIGN_PARENT_RIGHT, which pin the button to
      // the bottom-right corner.
      localLayoutParams.addRule(12);
      localLayoutParams.addRule(11);

      downloadButton.setLayoutParams(localLayoutParams);
      downloadButton.setImageDrawable(ButtonDrawables.createButtonDrawable(
            getContext(),
            "horizontal_download_pressed.png",
            "horizontal_download_normal.png"));

      downloadButton.setOnClickListener(adView);

      return downloadButton;
   }

   void updateCurrentImage() {
      if (getVisibility() == View.VISIBLE) {
         updateButtonVisibility();
         ImageView imageView = (ImageView) imageSwitcher.getCurrentView();
         // Without a picture the current view keeps its old image.
         if (adView.adDetail.picBitmap != null) {
            imageView.setImageBitmap(BitmapTransformer.transform(adView.adDetail.picBitmap,
                  BitmapTransformer.DEFAULT_MODE));
         }
      }
   }

   void showNextImage() {
      if (getVisibility() == View.VISIBLE) {
         updateButtonVisibility();
         // The offscreen view is filled before showNext so the switch reveals the new ad rather
         // than a stale image.
         ImageView imageView = (ImageView) imageSwitcher.getNextView();
         imageView.setImageBitmap(BitmapTransformer.transform(adView.adDetail.picBitmap,
               BitmapTransformer.DEFAULT_MODE));
         imageSwitcher.showNext();
      }
   }
}
