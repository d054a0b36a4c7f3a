/*
 * Field-only holder grouping the icon, two text views, button and DownloadBar of one download
 * item.
 */
package com.nd.dianjin.other;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.dianjin.activity.DownloadBar;

class DownloadItemHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;
	Button button;
	DownloadBar bar;
}
