/*
 * Shows one ad in an activity as a view tree: a vertical panel used in portrait, a horizontal
 * panel used in landscape, and a close button pinned top right. setAdDetail loads the bitmaps,
 * reports screen-open and display-start events, refreshes the panels and plays the enter
 * animation. Display time is measured through displayStartTime plus the accumulated shownDuration,
 * and is paused and resumed as window visibility changes. The next step is driven by a delayed
 * AdLoadTask post tagged "com.adcocoa.popup.task", and pending posts with that tag are cancelled
 * before each new one. closeAd reports display-end and screen-closed events, with durations
 * clamped to zero.
 */
package com.we.app.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

public class AdPopupView extends RelativeLayout implements View.OnClickListener {

   /**
    * Starts at 0, which equals View.VISIBLE, so scheduleTask can post before any visibility
    * callback arrives.
    */
   private int windowVisibility;

   /**
    * Start of the current display stretch; closed stretches are added to shownDuration by
    * pauseTimer.
    */
   long displayStartTime;
   private long screenOpenTime;

   /**
    * Milliseconds. shownDuration holds the milliseconds already shown across pauses, and closeAd
    * resets it to zero.
    */
   int displayDuration = 15000;
   int shownDuration;

   private HorizontalPanel horizontalPanel;
   private ImageView closeButton;
   RelativeLayout contentLayout;
   private VerticalPanel verticalPanel;

   private AdLoadTask loadTask;
   /**
    * Set by scheduleInitialTask; while true, resumeTimer waits a fixed 1000 ms instead of the
    * remaining display time.
    */
   boolean firstShow;

   private Activity activity;

   /**
    * Most handlers dereference this, so setAdDetail must run before clicks, resumeDisplay or
    * closeAd depend on it.
    */
   AdInfo adDetail;

   public AdPopupView(Activity activity) {
      super(activity);
      this.activity = activity;
      loadTask = new AdLoadTask(this);
      initViews();
   }

   /**
    * Takes sizes in dp and converts both to pixels for the current display.
    */
   final RelativeLayout.LayoutParams createDpLayoutParams(int width, int height) {
      int w = DimenUtils.dpToPx(getContext(), width);
      int h = DimenUtils.dpToPx(getContext(), height);
      return new RelativeLayout.LayoutParams(
            w, h);
   }

   /**
    * Unlike scheduleTask, this posts whatever the visibility is, after cancelling any pending post
    * with the same tag.
    */
   private void scheduleInitialTask(int delayMilliseconds) {
      firstShow = true;
      loadTask.cancelTasks("com.adcocoa.popup.task");
      loadTask.postDelayed(delayMilliseconds, "com.adcocoa.popup.task");
   }

   /**
    * With actionType 2 it restarts the pulse on the given button, which plays three times for 1800
    * ms in total. With 1 it opens targetUrl through ACTION_VIEW, and only when that succeeds does
    * it schedule the next step after 1000 ms. If no activity can handle the URL, the error is
    * logged and nothing is scheduled.
    */
   private void handleAdClick(ImageView downloadButton) {
      if (this.adDetail != null) {
         if (2 == adDetail.actionType) {
            Animation pulseAnimation = AnimationFactory.createPulseAnimation();
            downloadButton.clearAnimation();
            downloadButton.startAnimation(pulseAnimation);
         } else if (1 == adDetail.actionType) {
            String action = adDetail.targetUrl;
            if (!TextUtils.isEmpty(action)) {
               Intent intent = new Intent();
               intent.setAction(Intent.ACTION_VIEW);
               intent.setData(Uri.parse(action));
               try {
                  this.getContext().startActivity(intent);
                  scheduleInitialTask(1000);
               } catch (ActivityNotFoundException e) {
                  e.printStackTrace();
               }
            }
         }
      }
   }

   private void scheduleTask(int delayMillisecons) {
      loadTask.cancelTasks("com.adcocoa.popup.task");
      // When hidden it only cancels; resumeTimer posts again once the window becomes visible.
      if (windowVisibility == VISIBLE && getVisibility() == VISIBLE) {
         loadTask.postDelayed(delayMillisecons, "com.adcocoa.popup.task");
      }
   }

   final void setDisplayDuration(int millis) {
      // A negative value falls back to 15000 ms, while 0 is kept and makes the task fire at once.
      displayDuration = millis >= 0 ? millis : 15000;
   }

   /**
    * Images load synchronously here, before the panels are refreshed, so the panels can read
    * picBitmap and iconBitmap. The screen-open event carries billing 0, and the display-start
    * event carries the ad's own billingMode.
    */
   private void showAd() {
      adDetail.picBitmap = ImageLoader.getInstance().load(adDetail.picUrl, false);
      adDetail.iconBitmap = ImageLoader.getInstance().load(adDetail.appIconUrl, false);

      AdEvent screenOpenEvent = new AdEvent(EventType.AD_SCREEN_OPEN.code);
      StatsReporter.report(getContext(), screenOpenEvent, 0);

      AdEvent displayStartEvent = new AdEvent(EventType.AD_DISPLAY_START.code,
            adDetail.adToken);
      StatsReporter.report(getContext(), displayStartEvent, adDetail.billingMode);

      // closeAd measures the screen-closed duration from this time.
      screenOpenTime = System.currentTimeMillis();
      refreshViews();
      playEnterAnimation();
   }

   private void updatePanels() {
      // Only one panel is visible at a time, chosen by the current orientation.
      if (DeviceUtils.isPortrait(this.getContext())) {
         horizontalPanel.setVisibility(View.GONE);
         verticalPanel.setVisibility(View.VISIBLE);
      } else {
         verticalPanel.setVisibility(View.GONE);
         horizontalPanel.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Hands the ad to AdActionHandler, then schedules the next step after 1000 ms as a first show.
    */
   private void onDetailClick() {
      AdActionHandler.getInstance().handle(getContext(), adDetail);
      scheduleInitialTask(1000);
   }

   private void playEnterAnimation() {
      startAnimation(AnimationFactory.createEnterAnimation());
   }

   final void startDisplayTimer() {
      scheduleTask(displayDuration);
   }

   /**
    * Starts a new display stretch: it reports a fresh display-start event, resets the start time
    * and advances both panels' image switchers.
    */
   final void resumeDisplay() {
      AdEvent displayStartEvent = new AdEvent(EventType.AD_DISPLAY_START.code,
            adDetail.adToken);
      StatsReporter.report(getContext(), displayStartEvent, adDetail.billingMode);

      displayStartTime = System.currentTimeMillis();
      verticalPanel.showNextImage();
      horizontalPanel.showNextImage();
   }

   private void initViews() {
      contentLayout = new RelativeLayout(getContext());
      // -1 is MATCH_PARENT, and gravity 17 is CENTER.
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            -1, -1);
      contentLayout.setGravity(17);
      contentLayout.setLayoutParams(layoutParams);
      addView(contentLayout);

      verticalPanel = new VerticalPanel(this, getContext());
      contentLayout.addView(verticalPanel);

      horizontalPanel = new HorizontalPanel(this, getContext());
      contentLayout.addView(horizontalPanel);
      closeButton = createCloseButton();
      // Added last so it is drawn above both panels.
      contentLayout.addView(closeButton);
   }

   private ImageView createCloseButton() {
      ImageView closeButton = new ImageView(getContext());
      // onClick matches id 113 to finish the activity.
      closeButton.setId(113);
      closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
      closeButton.setImageDrawable(ButtonDrawables.createButtonDrawable(
            getContext(),
            "close_pressed.png",
            "close_normal.png"));

      int pixels = DimenUtils.dpToPx(getContext(), 36.0F);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            pixels, pixels);
      // Rule 11 is ALIGN_PARENT_RIGHT and rule 10 is ALIGN_PARENT_TOP, which pins the 36 dp button
      // to the top-right corner.
      layoutParams.addRule(11);
      layoutParams.addRule(10);

      closeButton.setLayoutParams(layoutParams);
      closeButton.setOnClickListener(this);
      return closeButton;
   }

   /**
    * Fills the parent, with a 10 dp margin on every side.
    */
   final RelativeLayout.LayoutParams createPanelLayoutParams() {
      LayoutParams params = new LayoutParams(-1, -1);
      int pixels = DimenUtils.dpToPx(getContext(), 10.0f);
      params.bottomMargin = pixels;
      params.leftMargin = pixels;
      params.topMargin = pixels;
      params.rightMargin = pixels;
      return params;
   }

   /**
    * Its two image views alternate, cross-fading over 800 ms.
    */
   final ViewSwitcher createImageSwitcher() {
      ViewSwitcher viewSwitcher = new ViewSwitcher(getContext());
      Animation fadeIn = AnimationFactory
            .createFadeInAnimation(getContext());
      viewSwitcher.setInAnimation(fadeIn);
      Animation fadeOut = AnimationFactory
            .createFadeOutAnimation(getContext());
      viewSwitcher.setOutAnimation(fadeOut);
      viewSwitcher.addView(createImageView());
      viewSwitcher.addView(createImageView());
      return viewSwitcher;
   }

   private View createImageView() {
      ImageView imageView = new ImageView(getContext());

      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1,
            -1);
      imageView.setLayoutParams(layoutParams);
      return imageView;
   }

   public void pauseTimer() {
      // Adds the time since displayStartTime to the running total, so that resumeTimer can compute
      // what is left.
      shownDuration += (int) (System.currentTimeMillis() - displayStartTime);
      loadTask.cancelTasks("com.adcocoa.popup.task");
   }

   public void resumeTimer() {
      if (firstShow) {
         scheduleTask(1000);
      } else {
         displayStartTime = System.currentTimeMillis();
         // Example: a 30000 ms duration with 12000 ms already shown posts after 18000 ms; an
         // overrun posts after 0.
         int remain = displayDuration - shownDuration;
         scheduleTask(remain > 0 ? remain : 0);
      }
   }

   public void closeAd() {
      loadTask.cancelTasks("com.adcocoa.popup.task");

      if (adDetail != null) {
         // Elapsed time in the current stretch plus earlier stretches; for example, 12000 ms
         // before a pause and 5000 ms since give 17000.
         int duration = (int) (System.currentTimeMillis() - displayStartTime + shownDuration);
         shownDuration = 0;
         AdEvent displayEndEvent = new AdEvent(EventType.AD_DISPLAY_END.code,
               adDetail.adToken);
         displayEndEvent.putExtra("duration",
               (duration < 0) ? 0 : duration);
         StatsReporter.report(getContext(), displayEndEvent, adDetail.billingMode);
      }

      // The screen-closed event is reported even when no ad was set.
      int duration = (int) (System.currentTimeMillis() - screenOpenTime);
      AdEvent screenClosedEvent = new AdEvent(EventType.AD_SCREEN_CLOSED.code);
      screenClosedEvent.putExtra("duration", (duration < 0) ? 0
            : duration);
      StatsReporter.report(getContext(), screenClosedEvent, 0);
   }

   public void refreshViews() {
      updatePanels();
      horizontalPanel.updateCurrentImage();
      verticalPanel.updateCurrentImage();
   }

   @Override
   public void onClick(View v) {
      // Ids 107 and 108 report a click and then act through the matching panel's download button.
      // Ids 110 and 111 go through onDetailClick, 113 closes the activity, and any other id is
      // ignored.
      switch (v.getId()) {
      case 107: {
         AdEvent imageClickEvent = new AdEvent(EventType.AD_CLICK.code,
               adDetail.adToken);
         StatsReporter.report(getContext(), imageClickEvent, adDetail.billingMode);

         handleAdClick(verticalPanel.downloadButton);
         break;
      }
      case 108: {
         AdEvent imageClickEvent = new AdEvent(EventType.AD_CLICK.code,
               adDetail.adToken);
         StatsReporter.report(getContext(), imageClickEvent, adDetail.billingMode);

         handleAdClick(horizontalPanel.downloadButton);
         break;
      }
      case 110:
      case 111: {
         onDetailClick();
         break;
      }
      case 113: {
         if (activity != null) {
            activity.finish();
         }
         break;
      }
      default:
         break;
      }
   }

   @Override
   public void onWindowVisibilityChanged(int visibility) {
      int originalVisibility = windowVisibility;
      windowVisibility = visibility;

      if (visibility == VISIBLE) {
         resumeTimer();
      } else if (originalVisibility == VISIBLE) {
         pauseTimer();
      }
   }

   public void setAdDetail(AdInfo adDetail) {
      this.adDetail = adDetail;
      // Converts seconds to milliseconds; for example, displayTime 30 gives 30000.
      setDisplayDuration(this.adDetail.displayTime * 1000);
      showAd();
   }
}
