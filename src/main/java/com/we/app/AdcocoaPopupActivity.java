/*
 * Hosts a popup ad by passing its create, configuration-change and destroy callbacks to a
 * PopupLifecycle presenter. On destroy the presenter is torn down first, then the callback held by
 * the shared PopupSession is told the popup has finished.
 */
package com.we.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.we.app.other.PopupLifecycle;
import com.we.app.other.PopupPresenter;
import com.we.app.other.PopupSession;

public class AdcocoaPopupActivity extends Activity {

	private PopupLifecycle delegate = new PopupPresenter();

	@Override
	public void onBackPressed() {
		// Back presses are swallowed until the presenter reports the ad ready, so the user cannot
		// close the popup before then.
		if (delegate != null && delegate.isAdReady()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		delegate.onConfigurationChanged(newConfig, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		delegate.onCreate(this);
	}

	@Override
	protected void onDestroy() {
		delegate.onDestroy(this);
		// tell the caller that the popup has been closed
		PopupCallback callback = PopupSession.getInstance().getCallback();
		if (callback != null) {
			callback.onFinished();
		}
		super.onDestroy();
	}

}
