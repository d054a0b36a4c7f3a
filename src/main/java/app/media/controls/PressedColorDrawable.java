/*
 * Background for StateImageButton: translucent white (alpha 0x66, about 40%) while pressed and
 * enabled, transparent otherwise.
 */
package app.media.controls;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A state list drawable that has a solid background color when pressed.
 */
class PressedColorDrawable extends StateListDrawable
{
	final StateImageButton button;

	PressedColorDrawable(final StateImageButton button)
	{
		this.button = button;
		ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);
		ColorDrawable pressedColor = new ColorDrawable(Color.parseColor("#66FFFFFF"));
		// Pressed.
		addState(StateImageButton.PRESSED_ENABLED_STATE_SET, pressedColor);
		// Order matters: a StateListDrawable takes the first matching entry, so the pressed entry
		// must come before the plain enabled one.
		addState(StateImageButton.ENABLED_STATE_SET, transparent);
		// Default.
		addState(StateImageButton.EMPTY_STATE_SET, transparent);
	}
}
