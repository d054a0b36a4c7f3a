package com.we.app.other;

class AdFetchCallback extends ResponseCallback<AdListRequest> {
   final AdLoadTask loadTask;

   AdFetchCallback(AdLoadTask adLoadTask) {
      loadTask = adLoadTask;
   }

   @Override
   public Object convert(AdListRequest response, DataPacketParser packet) {
      if (response != null && !response.list.isEmpty()) {
         loadTask.adView.adDetail = response.list.remove(0);

         AdEvent fetchEvent = new AdEvent(EventType.AD_FETCHED.code,
               loadTask.adView.adDetail.adToken);
         StatsReporter.report(loadTask.adView.getContext(), fetchEvent,
               loadTask.adView.adDetail.billingMode);
         AdRecordManager.getInstance().addRequestedAd(loadTask.adView.adDetail.taskId, false);

         loadTask.adView.adDetail.iconBitmap = ImageLoader.getInstance().loadBitmap(
               loadTask.adView.adDetail.appIconUrl, true);
         loadTask.adView.adDetail.picBitmap = ImageLoader.getInstance().loadBitmap(
               loadTask.adView.adDetail.picUrl, true);

         DownloadLog.debug(this, "startLoadAd() mDisplayDuration="
               + loadTask.adView.displayDuration);
         loadTask.adView.setDisplayDuration(loadTask.adView.adDetail.displayTime * 1000);
         if (loadTask.adView.adDetail.picBitmap != null) {
            AdEvent downloadEvent = new AdEvent(EventType.AD_RES_DOWNLOADED.code,
                  loadTask.adView.adDetail.adToken);
            StatsReporter.report(loadTask.adView.getContext(), downloadEvent,
                  loadTask.adView.adDetail.billingMode);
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
      if (loadTask.adView.adDetail != null
            && loadTask.adView.adDetail.picBitmap != null) {
         loadTask.adView.resumeDisplay();
      } else {
         loadTask.adView
               .setDisplayDuration(15000);
      }
      loadTask.adView.startDisplayTimer();
   }

   @Override
   public void onError(Exception e) {
      loadTask.adView.setDisplayDuration(15000);
      loadTask.adView.startDisplayTimer();
   }

}
