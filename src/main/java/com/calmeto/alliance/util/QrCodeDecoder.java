/*
 * Decodes a QR code from a Bitmap with ZXing's QRCodeReader and returns its text, or null. By
 * default the bitmap is first converted through ImageUtil's grayscale and scale-down steps. The
 * pixels are then copied into an RGBLuminanceSource and binarized with HybridBinarizer. One static
 * reader serves every call.
 */
package com.calmeto.alliance.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码工具类
 * 
 *
 */
public class QrCodeDecoder {


    /**
     * Shared by every call. It is reset in a finally block after each decode attempt, so no state
     * carries into the next one.
     */
    private static QRCodeReader reader = new QRCodeReader();

    public static String decodeQrCode(Bitmap bitmap ) {
        return decodeQrCodeProcessed(bitmap, true);
    }


    public static String decodeQrCodeProcessed(Bitmap bitmap, boolean processBitmap) {

        // When processing, the bitmap is replaced by the result of toGrayscale followed by scaleDown.
        if (processBitmap) {
            Bitmap gray = ImageUtil.toGrayscale(bitmap);
            bitmap = ImageUtil.scaleDown(gray);

        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, with the stride equal to the width. A 1000x1000 bitmap needs
        // 1,000,000 ints, about 4 MB.
        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);


        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);

        // When processBitmap is false, this recycles the caller's own bitmap, so the caller must
        // not draw or reuse it afterward.
        bitmap.recycle();

        Result result = null;
        if (null != source) {
            BinaryBitmap binaryImage = new BinaryBitmap(new HybridBinarizer(source));
            try {
                // No code found yields null; ReaderException is swallowed.
                result = reader.decode(binaryImage);
            } catch (ReaderException e) {
                e.toString();
            } finally {
                reader.reset();

            }
            return null != result ? result.getText() : null;
        }
        return null != result ? result.getText() : null;
    }
}
