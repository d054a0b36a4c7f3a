/*
 * Decodes an image from a byte array, optionally shrinking it. With sampling, decodeSampled reads
 * only the bounds first, and computeTargetSize picks a factor from a minimum side length and a
 * pixel budget (-1 disables either). calculateInSampleSize then rounds that factor, and density
 * scaling brings the sampled size closer to the budget.
 */
package com.we.app.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class ImageUtils {

	/**
	 * A target up to 8 rounds up to a power of two, and above 8 to a multiple of 8: 3 gives 4, 10
	 * gives 16, 17 gives 24, and 0 or less gives 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int expectedPixels) {
		int targetSize = computeTargetSize(options, minSideLength, expectedPixels);
		if (targetSize <= 8) {
			int roundedSize = 1;
			while (roundedSize < targetSize) {
				roundedSize <<= 1;
			}
			return roundedSize;
		} else {
			return (targetSize + 7) / 8 * 8;
		}
	}

	public static Bitmap decodeSampled(byte[] data, boolean needSample, int minSideLength, int expectedPixels) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (needSample) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = calculateInSampleSize(options, minSideLength, expectedPixels);
			try {
				// Sets inNativeAlloc by reflection where the field exists; any failure is ignored.
				Field field = BitmapFactory.Options.class.getField("inNativeAlloc");
				field.setBoolean(options, true);
			} catch (Exception ex) {
			}
			// Example: a 4000x3000 image with a 500,000-pixel budget is sampled by 4 to 750,000
			// pixels. inDensity 866 and inTargetDensity 707 then scale each side by about 0.82, to
			// roughly the budget.
			double densityRate = Math.sqrt(options.outWidth * options.outHeight / Math.pow(options.inSampleSize, 2));
			double desiredRate = Math.sqrt(expectedPixels);
			if (options.inSampleSize > 1 || densityRate > desiredRate) {
				options.inDensity = (int) densityRate;
				options.inTargetDensity = (int) desiredRate;
				options.inScaled = true;
			}
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inJustDecodeBounds = false;

			ByteArrayInputStream inputStream = null;
			try {
				inputStream = new ByteArrayInputStream(data);
				// Running out of memory here is swallowed and leaves the result null.
				bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			} catch (OutOfMemoryError e) {
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		} else {
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		return bitmap;
	}

	/**
	 * lowerBound brings the pixel count down to expectedPixels, and upperBound keeps both sides at
	 * least minSideLength. For 4000x3000 with a budget of 1,000,000 and a side of 500 they are 3
	 * and 6, so 6 is returned.
	 */
	private static int computeTargetSize(BitmapFactory.Options options, int minSideLength, int expectedPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (expectedPixels == -1) ? 1 : (int) Math.floor(Math.sqrt(w * h / expectedPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((expectedPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
	
}
