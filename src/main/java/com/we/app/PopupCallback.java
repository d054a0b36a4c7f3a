package com.we.app;

/**
 * Callback passed to PopupManager.show(Context, PopupCallback).
 */
public interface PopupCallback {
   public void onError(int errorCode, String message);

   public void onFinished();
}
