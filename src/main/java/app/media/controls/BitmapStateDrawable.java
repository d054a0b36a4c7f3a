package app.media.controls;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A state list drawable that shows one bitmap while enabled and another one otherwise
 */
class BitmapStateDrawable extends StateListDrawable
{

	final StateImageButton button;

	BitmapStateDrawable(final StateImageButton button, final Drawable enabled, final Drawable disabled)
	{
		this.button = button;
		// Pressed.
		addState(StateImageButton.PRESSED_ENABLED_STATE_SET, enabled);
		addState(StateImageButton.ENABLED_STATE_SET, enabled);
		// Default.
		addState(StateImageButton.EMPTY_STATE_SET, disabled);
	}

}
