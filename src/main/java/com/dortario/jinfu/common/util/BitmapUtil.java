/*
 * Encodes a bitmap as PNG into memory and can recycle it first, returning the encoded bytes.
 */
package com.dortario.jinfu.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	/**
	 * PNG bytes of the bitmap, e.g. for WeChat's thumbData (which must stay under 32 KB). With
	 * recycle the bitmap is recycled afterwards.
	 */
	public static byte[] toPngBytes(Bitmap bmp, boolean recycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (recycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
