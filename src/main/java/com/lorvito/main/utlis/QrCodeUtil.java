/*
 * Turns text into a square QR code bitmap. zxing encodes the text into a 400 by 400 grid, each set
 * cell becomes a black pixel and each clear cell a white one, and the pixel array becomes an
 * ARGB_8888 bitmap.
 */
package com.lorvito.main.utlis;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws QR codes with zxing.
 */
public class QrCodeUtil {

    private static final int SIZE = 400;

    /**
     * A black-on-white QR code of the text.
     */
    public static Bitmap Create2DCode(String text) throws WriterException {
        // A WriterException from the encoder goes straight to the caller.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row: (x, y) sits at y*w+x, so x=5, y=2 with w=400 lands
                // at 805.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
