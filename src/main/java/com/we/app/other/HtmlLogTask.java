/*
 * Runnable that DownloadLog posts to add one line, wrapped in a font tag with the given color, to
 * the shared log view and scroll toward its end.
 */
package com.we.app.other;

import android.text.Html;

class HtmlLogTask implements Runnable {
	
	private String text;
	private String color;
	
	HtmlLogTask(String text, String color) {
		this.text = text;
		this.color = color;
	}

	@Override
	public void run() {
		if (DownloadLog.logView != null) {
			String s = "<font color=" + color + ">" + text + "</font><br>";
			DownloadLog.logView.append(Html.fromHtml(s));
			if (DownloadLog.logScroll != null) {
				DownloadLog.logScroll.scrollTo(0,
						DownloadLog.logView.getHeight());
			}
		}
	}

}
