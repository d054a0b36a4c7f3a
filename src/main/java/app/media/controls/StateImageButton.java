/*
 * Image button whose picture and background follow its enabled and pressed state. Each constructor
 * turns image strings into bitmaps through BitmapLoader, then applyStateDrawables installs a
 * BitmapStateDrawable for the picture and a PressedColorDrawable for the press highlight.
 */
package app.media.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import images.BitmapLoader;

/**
 * An ImageButton that has different images by button state.
 */
public class StateImageButton extends ImageButton
{

	// View's protected state sets, for the drawables of this package
	static final int[] PRESSED_ENABLED_STATE_SET = View.PRESSED_ENABLED_STATE_SET;
	static final int[] ENABLED_STATE_SET = View.ENABLED_STATE_SET;
	static final int[] EMPTY_STATE_SET = View.EMPTY_STATE_SET;

	/**
	 * Single-image form: the same drawable serves both states, so disabling changes nothing
	 * visible; if loading yields null, no state drawables are installed at all.
	 */
	public StateImageButton(final Context context, final String bitmap)
	{
		super(context);
		try {
			setScaleType(ScaleType.CENTER_CROP);

			final Bitmap loadedBitmap = BitmapLoader.load(bitmap);
			if (loadedBitmap != null) {
				final Drawable drawable = new BitmapDrawable(getResources(), loadedBitmap);
				applyStateDrawables(drawable, drawable);
			}
		} catch (final Throwable exception) {

		}

	}

	/**
	 * Each image loads on its own; a null bitmap leaves its drawable null, but the state drawables
	 * are still installed.
	 */
	public StateImageButton(final Context context, final String enabledImage, final String disabledImage)
	{
		super(context);

		try {
			setScaleType(ScaleType.CENTER_CROP);

			Drawable first = null;
			final Bitmap firstBitmap = BitmapLoader.load(enabledImage);
			if (firstBitmap != null) {
				first = new BitmapDrawable(getResources(), firstBitmap);
			}
			Drawable second = null;
			final Bitmap secondBitmap = BitmapLoader.load(disabledImage);
			if (secondBitmap != null) {
				second = new BitmapDrawable(getResources(), secondBitmap);
			}
			applyStateDrawables(first, second);

		} catch (final Throwable exception) {

		}

	}

	/**
	 * Separate try blocks, so a failure building the image drawable still lets the pressed
	 * background be set.
	 */
	private void applyStateDrawables(final Drawable enabled, final Drawable disabled)
	{
		try {
			setImageDrawable(new BitmapStateDrawable(this, enabled, disabled));
		} catch (final Throwable exception1) {

		}
		try {
			setBackgroundDrawable(new PressedColorDrawable(this));
		} catch (final Throwable exception) {

		}
	}
}
