/*
 * Process-wide wrapper around one SharedPreferences file that batches writes. putString and remove
 * share one lazily created Editor. Nothing is stored until commit writes the pending edits and
 * drops the editor, so the next change starts a new one. getString and getAll read the preferences
 * directly and do not see uncommitted edits.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharedPrefsHelper implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static SharedPrefsHelper instance;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private final List<PreferenceChangeListener> listeners = new ArrayList<PreferenceChangeListener>();

	private SharedPrefsHelper(Context context, String path) {
		// Mode 0 is Context.MODE_PRIVATE.
		preferences = context.getSharedPreferences(path, 0);
	}

	/**
	 * Only the first call's context and path are used; later calls return the same instance even
	 * when they pass a different path.
	 */
	public static synchronized SharedPrefsHelper getInstance(Context context,
			String path) {
		if (instance == null) {
			instance = new SharedPrefsHelper(context, path);
		}
		return instance;
	}

	public String getString(String key, String value) {
		return preferences.getString(key, value);
	}

	public void commit() {
		if (editor != null) {
			// The commit is synchronous and its success flag is ignored; clearing the field makes
			// the next write open a fresh editor.
			editor.commit();
			editor = null;
		}
	}

	public void remove(String key) {

		if (editor == null) {
			editor = preferences.edit();
		}

		editor.remove(key);
	}

	public Map<String, ?> getAll() {
		return preferences.getAll();
	}

	public void putString(String key, String value) {
		if (editor == null) {
			editor = preferences.edit();
		}

		editor.putString(key, value);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (listeners != null) {
			for (int i = listeners.size() - 1; i >= 0; --i) {
				listeners.get(i).onPreferenceChanged(prefs, key);
			}
		}
	}

}
