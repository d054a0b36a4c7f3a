package com.we.app.other;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * AdcocoaPopupActivity 把生命周期委托给它。
 */
public interface PopupLifecycle {

	boolean isAdReady();

	void onConfigurationChanged(Configuration newConfig, Activity activity);

	void onCreate(Activity activity);

	void onDestroy(Activity activity);
}
