/*
 * Image view that shows a small PNG embedded as Base64 text, centred and never cropped.
 */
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

		// Any failure while decoding the embedded image falls back to the platform's close/clear
		// icon; a failure there too leaves the view empty.
		try {
			final String binaryPng = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAAXNSR0IArs4c6QAAAARzQklUCAgICHwIZIgAAAHESURBVEiJtZU/aFNRFMZ/57wEOuko2CHg5NChm5tgV4WgU0ER7iPPIIq4Kg46OTuGJE8QXZWUDCkFEUenjFkEBf/UUaf2ycvnYBJKbBJp8r7pcO65v+9yuPceY44ajcbpUqlUNbNrks4DZwHM7Kukgbu/zrJsp16v/5zFsOOSzWbzTBRFD4FbwNq8QwAHQCPP86dJkvxYaJCm6RXgFXBqAXhav4CbcRx3jiZ9HEiydrv9GNg5AZzRnjdpmj6SNDl4NA4qlcoNM3vGjLb9pwzY6vf7nzudTn+cIE3TLUm7ZlZaAj6RpN/ufjmEsDdu0b1VwQHMrCzpDoCNbsx3lmvNcVK5XF53d79aABzAsiyrupltFwD/62C27ZI2izKQtOksfqnLaM0X1yylAwf2CzTYdzPrF0U3s4FLeleUgaSeu3uvKAN373kIYQDsFsDvhBA+OYCZ3Zd0uCqypMM8z+/CaB6EEAZmdntVBmZWS5Lky8QAII7j55KeLAuX9CCO45cTs+mCNE2rwAtONjKvx3HcPZr85yWPZuoG0J1em6MusDENhwXfdKvVuhhF0aXhcHgBOAesj5a+AR+BD5Le1mq197MYfwCPkJsWoveNWgAAAABJRU5ErkJggg==";

			final byte[] pngBytes = Base64Util.decodeString(binaryPng);

			// Inflating bitmap
			setImageBitmap(BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length));

		} catch (final Throwable exception) {
			try {
				setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
			} catch (final Throwable exception2) {

			}
		}

		// Applied after either branch, so the image is centred and only scaled down, keeping its
		// aspect ratio.
		setScaleType(ScaleType.CENTER_INSIDE);
	}
}
