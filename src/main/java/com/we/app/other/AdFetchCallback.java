/*
 * Handles the ad-list response for an AdLoadTask. convert takes the first ad, reports it as
 * fetched and loads its icon and picture. It installs the ad on the view only when the picture
 * loaded; otherwise it sets a 15000 fallback duration. Success, failure and error paths all end by
 * starting the view's display timer.
 */
package com.we.app.other;

class AdFetchCallback extends ResponseCallback<AdListRequest> {
   final AdLoadTask loadTask;

   AdFetchCallback(AdLoadTask adLoadTask) {
      loadTask = adLoadTask;
   }

   @Override
   public Object convert(AdListRequest response, DataPacketParser packet) {
      // A null or empty list keeps whatever ad the view already holds and only applies the 15000
      // fallback.
      if (response != null && response.list != null && !response.list.isEmpty()) {
         // 图片下载成功后才替换当前广告
         AdInfo next = response.list.remove(0);

         AdEvent fetchEvent = new AdEvent(EventType.AD_FETCHED.code,
               next.adToken);
         StatsReporter.report(loadTask.adView.getContext(), fetchEvent,
               next.billingMode);
         SdkManager.getInstance().addRequestedAd(next.taskId, false);

         next.iconBitmap = ImageLoader.getInstance().load(
               next.appIconUrl, true);
         next.picBitmap = ImageLoader.getInstance().load(
               next.picUrl, true);

         DownloadLog.logVerbose(this, "startLoadAd() mDisplayDuration="
               + loadTask.adView.displayDuration);
         if (next.picBitmap != null) {
            loadTask.adView.adDetail = next;
            // displayTime is multiplied by 1000, so a value of 8 becomes 8000, the same unit as
            // the 15000 fallback.
            loadTask.adView.setDisplayDuration(next.displayTime * 1000);
            AdEvent downloadEvent = new AdEvent(EventType.AD_RES_DOWNLOADED.code,
                  next.adToken);
            StatsReporter.report(loadTask.adView.getContext(), downloadEvent,
                  next.billingMode);
         } else {
            // With no picture the new ad is dropped and adDetail still points at the previous ad,
            // if any.
            loadTask.adView.setDisplayDuration(15000);
         }
      } else {
         loadTask.adView
               .setDisplayDuration(15000);
      }
      return null;
   }

   @Override
   public void onFailure(AdListRequest response, DataPacketParser packet,
         ResultCode resultcode) {
      loadTask.adView.setDisplayDuration(15000);
      loadTask.adView.startDisplayTimer();
   }

   @Override
   public void onSuccess(AdListRequest response, DataPacketParser parser,
         Object obj) {
      // adDetail can be the previous ad here when this fetch brought no usable picture; display
      // resumes with it.
      if (loadTask.adView.adDetail != null
            && loadTask.adView.adDetail.picBitmap != null) {
         loadTask.adView.resumeDisplay();
      } else {
         loadTask.adView
               .setDisplayDuration(15000);
      }
      // The timer is restarted on both branches, so a fetch without a usable ad still schedules
      // the next cycle.
      loadTask.adView.startDisplayTimer();
   }

   @Override
   public void onError(Exception e) {
      loadTask.adView.setDisplayDuration(15000);
      loadTask.adView.startDisplayTimer();
   }

}
