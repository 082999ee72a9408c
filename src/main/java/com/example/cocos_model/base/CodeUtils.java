/*
 * Turns a string into a 400 by 400 QR code bitmap and writes it as a PNG to a fixed file in the
 * app's cache directory. It returns that file so it can be shared.
 */
package com.example.cocos_model.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;

public class CodeUtils {

    /** The url as a QR code, saved as a PNG in the cache; null when it cannot be made. */
    public static File getAView(Context context, String url) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 400, 400);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            // The fill is row-major, so module (x, y) lands at index y * width + x; with a width
            // of 400, (3, 2) goes to index 803. Dark modules become black and the rest white.
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            // The file name is fixed, so every call targets the same cache file.
            File file = new File(context.getCacheDir(), "invite_qr.png");
            // The final true asks ImageUtils to recycle the bitmap after saving. A failed save
            // gives null, the same as an encoding error.
            return ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG, true) ? file : null;
        } catch (WriterException e) {
            LogUtils.e(e);
            return null;
        }
    }
}
