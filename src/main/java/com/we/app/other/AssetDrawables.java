/*
 * Decodes an image from the assets folder "adcocoa/" into a BitmapDrawable, logging any
 * IOException and returning null in that case.
 */
package com.we.app.other;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public final class AssetDrawables {
	public static Drawable loadAssetDrawable(Context context, String picName) {
		Drawable drawable = null;
		try {
			InputStream in = context.getAssets().open("adcocoa/" + picName);
			try {
				drawable = new BitmapDrawable(context.getResources(),
						BitmapFactory.decodeStream(in));
			} finally {
				// Closes the stream even if decoding throws.
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}
}
