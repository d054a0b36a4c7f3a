package com.nd.dianjin.other;

import android.content.SharedPreferences;

public interface PreferenceChangeListener {
	void onPreferenceChanged(SharedPreferences prefs, String key);
}
