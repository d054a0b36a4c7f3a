/*
 * Turns an image whose one-pixel border holds nine-patch marks into a stretchable drawable.
 * createNinePatchChunk scans the top row and left column for stretch divisions, and computePadding
 * reads the bottom row and right column; both write into one byte chunk. decodeNinePatch then
 * crops the border and attaches the chunk to the bitmap by reflection, and loadDrawable wraps the
 * result with padding read back from that chunk.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class NinePatchUtils {
	private static final int readInt(byte[] chunk, int index) {
		return (chunk[index + 0] << 0) | (chunk[index + 1] << 8)
				| (chunk[index + 2] << 16) | (chunk[index + 3] << 24);
	}

	public static final Bitmap decodeNinePatch(InputStream input)
			throws Exception {
		Bitmap bitmap = BitmapFactory.decodeStream(input);
		byte[] chunk = createNinePatchChunk(bitmap);

		// The border is cropped only when the chunk is accepted; otherwise the bitmap is returned
		// with its border pixels intact.
		if (NinePatch.isNinePatchChunk(chunk)) {
			Bitmap shrink = Bitmap.createBitmap(bitmap, 1, 1,
					bitmap.getWidth() - 2, bitmap.getHeight() - 2);
			bitmap.recycle();
			bitmap = shrink;

			Class<?> c = bitmap.getClass();
			// Writes the chunk into a private Bitmap field so getNinePatchChunk returns it; this
			// throws if the platform's Bitmap has no field by that name.
			Field field = c.getDeclaredField("mNinePatchChunk");
			field.setAccessible(true);
			field.set(bitmap, chunk);
		}

		return bitmap;
	}

	public static final Drawable loadDrawable(Context context, String path)
			throws Exception {
		Bitmap bitmap = loadBitmapFromAssets(context, path);
		if (bitmap.getNinePatchChunk() == null) {
			return new BitmapDrawable(bitmap);
		} else {
			Rect paddingRect = new Rect();
			readPadding(bitmap.getNinePatchChunk(), paddingRect);

			return new NinePatchDrawable(context.getResources(), bitmap,
					bitmap.getNinePatchChunk(), paddingRect, null);
		}
	}

	/**
	 * Fills the four ints at bytes 12 to 27 from black pixels in the bottom row and right column;
	 * an edge with no black pixel leaves its slot at the zero the header was filled with.
	 */
	private static final void computePadding(Bitmap bitmap, byte[] chunk) {
		int[] colors = new int[bitmap.getWidth() - 2];
		bitmap.getPixels(colors, 0, colors.length, 1, bitmap.getHeight() - 1,
				colors.length, 1);

		for (int i = 0; i < colors.length; ++i) {
			if (Color.BLACK == colors[i]) {
				putInt(chunk, 12, i);
				break;
			}
		}

		for (int i = colors.length - 1; i >= 0; --i) {
			if (Color.BLACK == colors[i]) {
				// Example: with 8 inner pixels and the last black one at i=5, this stores 8 - 5 -
				// 2 = 1.
				putInt(chunk, 16, colors.length - i - 2);
				break;
			}
		}

		colors = new int[bitmap.getHeight() - 2];
		bitmap.getPixels(colors, 0, 1, bitmap.getWidth() - 1, 0, 1,
				colors.length);

		for (int i = 0; i < colors.length; ++i) {
			if (Color.BLACK == colors[i]) {
				putInt(chunk, 20, i);
				break;
			}
		}

		for (int i = colors.length - 1; i >= 0; --i) {
			if (Color.BLACK == colors[i]) {
				putInt(chunk, 24, colors.length - i - 2);
				break;
			}
		}
	}

	private static final void writeInt(OutputStream output, int value)
			throws IOException {
		output.write((value >> 0) & 0xFF);
		output.write((value >> 8) & 0xFF);
		output.write((value >> 16) & 0xFF);
		output.write((value >> 24) & 0xFF);
	}

	private static final void putInt(byte[] buffer, int index, int value) {
		buffer[index + 0] = (byte) (value >> 0);
		buffer[index + 1] = (byte) (value >> 8);
		buffer[index + 2] = (byte) (value >> 16);
		buffer[index + 3] = (byte) (value >> 24);
	}

	public static final void readPadding(byte[] chunk, Rect rect) {
		rect.left = readInt(chunk, 12);
		rect.right = readInt(chunk, 16);
		rect.top = readInt(chunk, 20);
		rect.bottom = readInt(chunk, 24);
	}

	public static final byte[] createNinePatchChunk(Bitmap bitmap)
			throws IOException {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		// Reserves eight zero ints; the first four bytes are overwritten at the end, and bytes 12
		// to 27 are set by computePadding.
		for (int i = 0; i < 8 * 4; ++i) {
			byteArrayOutputStream.write(0);
		}

		boolean start = false;
		boolean end = false;
		// Needs a width and height of at least 3; smaller bitmaps make the scan arrays empty or
		// negative-sized, and the method throws.
		int[] xDivs = new int[width - 2];
		bitmap.getPixels(xDivs, 0, width, 1, 0, width - 2, 1);
		if (xDivs[0] == Color.BLACK) {
			start = true;
		}
		if (xDivs[xDivs.length - 1] == Color.BLACK) {
			end = true;
		}
		int divX = 0;
		int last = 0;
		// Every colour change writes its position, and last starts at 0. For the row [0,0,B,B,0,0]
		// it writes 2 and 4, so divX=2, and since neither end is black the row gives 3 regions.
		for (int x = 0; x < xDivs.length; ++x) {
			if (last != xDivs[x]) {
				++divX;
				writeInt(byteArrayOutputStream, x);
				last = xDivs[x];
			}
		}

		if (end) {
			++divX;
			writeInt(byteArrayOutputStream, xDivs.length);
		}

		// Each black end pixel takes one off the region count.
		int xDivsSize = divX + 1;
		if (start) {
			--xDivsSize;
		}
		if (end) {
			--xDivsSize;
		}

		start = false;
		end = false;
		int[] yDivs = new int[height - 2];

		bitmap.getPixels(yDivs, 0, 1, 0, 1, 1, height - 2);
		if (yDivs[0] == Color.BLACK) {
			start = true;
		}
		if (yDivs[yDivs.length - 1] == Color.BLACK) {
			end = true;
		}

		int divY = 0;
		last = 0;
		for (int y = 0; y < yDivs.length; ++y) {
			if (last != yDivs[y]) {
				++divY;
				writeInt(byteArrayOutputStream, y);
				last = yDivs[y];
			}
		}

		if (end) {
			++divY;
			writeInt(byteArrayOutputStream, yDivs.length);
		}

		int yDivsSize = divY + 1;
		if (start) {
			--yDivsSize;
		}
		if (end) {
			--yDivsSize;
		}

		// One int per region of the grid, each written as 1.
		int count = xDivsSize * yDivsSize;
		for (int i = 0; i < count; ++i) {
			writeInt(byteArrayOutputStream, 1);
		}

		byte[] array = byteArrayOutputStream.toByteArray();
		// Header bytes: a leading 1, then the x and y division counts, then the region count, each
		// cast to a byte.
		array[0] = 1;
		array[1] = (byte) divX;
		array[2] = (byte) divY;
		array[3] = (byte) (xDivsSize * yDivsSize);
		computePadding(bitmap, array);

		return array;
	}

	public static final Bitmap loadBitmapFromAssets(Context context, String path)
			throws Exception {
		InputStream inputStream = context.getAssets().open(path);
		try {
			return decodeNinePatch(inputStream);
		} finally {
			inputStream.close();
		}
	}
}
