/*
 * Click handler that maps the image name of a toolbar button to an action: back, forward, reload,
 * open the current page in an external app, or exit the dialog.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ToolbarClickListener implements View.OnClickListener {

	final ToolbarButtonView owner;
	private final String action;
	private final Context context;

	ToolbarClickListener(ToolbarButtonView owner, String action, Context context) {
		this.owner = owner;
		this.action = action;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Names are matched exactly; any other name makes the click do nothing.
		if (action.equals("dianjin_new_preview_off.png")) {
			owner.dialog.webView.goBack();
		} else if (action.equals("dianjin_new_next_off.png")) {
			owner.dialog.webView.goForward();
		} else if (action.equals("dianjin_new_refresh.png")) {
			owner.dialog.webView.reload();
		} else if (action.equals("dianjin_new_out.png")) {
			// Builds an ACTION_VIEW intent for the page being shown, so the system picks an app to
			// open it.
			Uri uri = Uri.parse(owner.dialog.webView.getUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} else if (action.equals("dianjin_new_exit.png")) {
			owner.dialog.exit();
		}
	}

}
