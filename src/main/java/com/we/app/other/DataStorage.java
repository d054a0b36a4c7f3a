/*
 * Abstract base declaring submit, which takes a context, SQL string, value list and extra
 * arguments and returns a boolean.
 */
package com.we.app.other;

import android.content.Context;

import java.util.List;

public abstract class DataStorage {

	public abstract boolean submit(Context context, String sql, List<?> values, Object ...args);
	
}
