/*
 * Decodes a barcode from an image file with zxing. The file becomes a Bitmap, its ARGB pixels are
 * copied into an array, and a MultiFormatReader with TRY_HARDER and UTF-8 hints reads them through
 * a HybridBinarizer.
 */
package com.dortario.jinfu.common.scan.barcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a QR code (or another format zxing reads) from an image file.
 */
public class BarcodeDecoder {

    /**
     * Returns the decoded text, or null when the file is no image or holds no readable code.
     */
    public static String decodeFromPath(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel; for example, a 1080 by 1920 image takes 2,073,600 ints, about 8.3 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Recycled as soon as the pixels are copied, because only the array is used after this
        // point.
        bitmap.recycle();

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
