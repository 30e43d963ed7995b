/*
 * Decodes an image file at a given width. It first reads only the bounds to choose a power-of-two
 * sample size, then scales the decoded result exactly to that width.
 */
package com.bradetro.rznews.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片缩放
 */
public class ImageUtils {

	/**
	 * 按给定宽度解码图片文件，高度等比缩放；文件不是图片时为 null
	 */
	public Bitmap imageSF(String path, float width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: with outWidth 1000 and width 200, 500 and 250 both reach 200 but 125 does not.
		// So sampleSize is 4, the decode is 250 px wide, and it is then scaled to 200.
		while (options.outWidth / (sampleSize * 2) >= width) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null || bitmap.getWidth() == 0) {
			return bitmap;
		}
		int height = Math.max(1, Math.round(bitmap.getHeight() * width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, Math.round(width), height, true);
	}
}
