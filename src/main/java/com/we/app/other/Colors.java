/*
 * Both methods return the same fully opaque black ARGB value.
 */
package com.we.app.other;

import android.graphics.Color;

public final class Colors {
	public static int getBlackColor() {
		return Color.argb(255, 0, 0, 0);
	}

	public static int getOpaqueBlack() {
		return Color.argb(255, 0, 0, 0);
	}
}
