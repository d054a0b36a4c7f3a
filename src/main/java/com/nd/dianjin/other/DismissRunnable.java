/*
 * Runnable that first dismisses its dialog and then tells the dialog's listener it was dismissed.
 */
package com.nd.dianjin.other;

class DismissRunnable implements Runnable {
	final BrowserDialog owner;

	DismissRunnable(BrowserDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void run() {
		owner.dismiss();
		owner.listener.onDismiss();
	}
}
