/*
 * Static entry point whose preload and show both forward to one DefaultPopupInitializer, so any
 * state it keeps is shared by every caller in the process.
 */
package com.we.app;

import android.content.Context;

import com.we.app.other.DefaultPopupInitializer;
import com.we.app.other.PopupInitializer;

public class PopupManager {
   private static PopupInitializer delegate = new DefaultPopupInitializer();

   public static void preload(Context context) {
      delegate.init(context);
   }

   public static void show(Context context, PopupCallback callback) {
      delegate.show(context, callback);
   }
}
