/*
 * Runs one ad-rotation step with no background work. onPrepare clears the view's firstShow flag.
 * onResult closes out the current ad by reporting a display-end event with its total shown time,
 * then requests a new ad list handled by AdFetchCallback.
 */
package com.we.app.other;

class AdLoadTask extends TaskRunner {

   final AdPopupView adView;

   AdLoadTask(AdPopupView adPopupView) {
      adView = adPopupView;
   }

   private synchronized void requestAd() {
      AdRequestClient.getInstance().fetchAds(adView.getContext(),
            new AdFetchCallback(this));
   }

   @Override
   public Object doInBackground(Object... params) {
      return null;
   }

   @Override
   public void onPrepare() {
      adView.firstShow = false;
   }

   @Override
   public void onResult(Object result, String identifier) {
      if (adView.adDetail != null) {
         // Adds the time since display started to time carried in shownDuration, for example 3000
         // ms elapsed plus 2000 carried gives 5000.
         int duration = (int) (System.currentTimeMillis()
               - adView.displayStartTime + adView.shownDuration);
         // Reset so the carried time is not counted again for the next ad.
         adView.shownDuration = 0;
         AdEvent displayEndEvent = new AdEvent(EventType.AD_DISPLAY_END.code,
               adView.adDetail.adToken);
         // A negative duration, such as after the clock moves backwards, is reported as 0.
         displayEndEvent.putExtra("duration",
               ((duration < 0) ? 0 : duration));
         StatsReporter.report(adView.getContext(), displayEndEvent,
               adView.adDetail.billingMode);
         SdkManager.getInstance().addRequestedAd(
               adView.adDetail.taskId, true);
      }
      requestAd();
   }

}
