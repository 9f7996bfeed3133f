package com.calmeto.alliance.util;

import android.graphics.Bitmap;

import unnamed.BinaryImage;
import unnamed.CodeReader;
import unnamed.PixelLuminanceSource;
import unnamed.DecodeException;
import unnamed.DecodeResult;
import unnamed.ImageBinarizer;

/**
 * 二维码工具类
 * 
 *
 */
public class QrCodeDecoder {


    /**
     * One shared reader, reset after every decode attempt.
     */
    private static CodeReader reader = new CodeReader();

    public static String decodeQrCode(Bitmap bitmap ) {
        return decodeQrCodeProcessed(bitmap, true);
    }


    public static String decodeQrCodeProcessed(Bitmap bitmap, boolean processBitmap) {

        // When processing, the bitmap is replaced by the result of convert followed by prepare.
        if (processBitmap) {
            Bitmap gray = FileCleaner.convert(bitmap);
            bitmap = FileCleaner.prepare(gray);

        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);


        PixelLuminanceSource source = new PixelLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);

        // The bitmap is recycled here (the caller's own when processBitmap is false), so callers
        // must not use it afterwards.
        bitmap.recycle();

        DecodeResult result = null;
        if (null != source) {
            BinaryImage binaryImage = new BinaryImage(new ImageBinarizer(source));
            try {
                // No code found yields null; DecodeException is swallowed.
                result = reader.decode(binaryImage);
            } catch (DecodeException e) {
                e.toString();
            } finally {
                reader.reset();

            }
            return null != result ? result.getText() : null;
        }
        return null != result ? result.getText() : null;
    }
}
