package app.media.controls;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import app.crypto.Base64Util;

public class PlaceholderImageView extends ImageView
{

	public PlaceholderImageView(final Context context)
	{
		super(context);

		try {
			final String binaryPng = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR4nGP4//8/AzJmIF0AAHImL9GngmS7AAAAAElFTkSuQmCC";

			final byte[] pngBytes = Base64Util.decodeString(binaryPng);

			// Inflating bitmap
			setImageBitmap(BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length));

		} catch (final Throwable exception) {
			try {
				setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
			} catch (final Throwable exception2) {

			}
		}

		setScaleType(ScaleType.CENTER_INSIDE);
	}
}
