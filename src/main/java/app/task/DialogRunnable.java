/*
 * Runnable that builds a dialog for a PopupInfo through DialogFactory on the given Activity and
 * shows it, ignoring any error.
 */
package app.task;

import app.cache.web.PopupInfo;

import android.app.Activity;

public class DialogRunnable implements Runnable {
	
	private Activity activity;
	private PopupInfo dialog;
	
	public DialogRunnable(Activity activity, PopupInfo dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			DialogFactory.create(activity, dialog).show();
		} catch (Throwable e) {
			// ignore
		}
	}

}
