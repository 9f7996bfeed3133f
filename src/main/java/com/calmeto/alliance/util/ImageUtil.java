/*
 * Bitmap helpers that differ in who owns the bitmaps: compressPhoto works only on a file and
 * rewrites it in place, toGrayscale returns a new bitmap and keeps its input, scaleDown recycles
 * its input when it returns a smaller copy, and bmpToByteArray recycles only when asked.
 */
package com.calmeto.alliance.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理工具类：照片压缩、二维码识别前的预处理、微信分享缩略图
 */
public class ImageUtil {

    /** 照片和识别用图片的长边上限 */
    private static final int MAX_SIDE = 1600;

    /** 超过 1000KB 的照片才压缩 */
    private static final long MAX_FILE_SIZE = 1000 * 1024;

    /**
     * 压缩照片：文件超过 1000KB 时按 EXIF 方向摆正、长边缩到 1600 像素以内，以 JPEG 重新写回原路径。
     * 先写临时文件再替换，任何失败都保留原文件。
     */
    public static void compressPhoto(String path) {
        if (path == null) return;
        File file = new File(path);
        // A missing file, or one of at most 1,024,000 bytes, is left untouched.
        if (!file.isFile() || file.length() <= MAX_FILE_SIZE) return;
        // Written beside the original, for example photo.jpg.tmp, so the rename below stays within
        // one directory.
        File tmp = new File(path + ".tmp");
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            // Doubles only while halving still leaves the long side at 1600 or more; a 4000x3000
            // photo stops at 2 and decodes to about 2000x1500.
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // Returns before the temp file exists, so there is nothing to delete.
            if (bitmap == null) return;

            Matrix matrix = new Matrix();
            // Capped at 1 so it never enlarges; the 2000x1500 example gives 0.8 and ends at
            // 1600x1200.
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            matrix.postScale(scale, scale);
            // The JPEG written below carries no EXIF, so the orientation is applied to the pixels.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }
            // Mirrored and other orientation values leave the pixels unrotated. createBitmap may
            // hand back the source itself, which is why only a distinct result is recycled below.
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            FileOutputStream out = new FileOutputStream(tmp);
            boolean compressed = result.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();
            if (result != bitmap) result.recycle();
            bitmap.recycle();
            // file.length is read before the rename, so the log shows the original size.
            AppLogger.logInfo("压缩照片 " + file.length() / 1024 + "kb -> " + tmp.length() / 1024 + "kb");
            // renameTo replaces the original; if compression or the rename fails, the temp file is
            // removed and the original is kept.
            if (!compressed || !tmp.renameTo(file)) {
                tmp.delete();
            }
        } catch (Exception e) {
            AppLogger.logWarning("压缩照片失败 " + e.toString());
            tmp.delete();
        }
    }

    /**
     * 转为灰度图。返回新的图片，传入的图片不变
     */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 maps each pixel's RGB to its luminance and keeps alpha, and the copy is
        // ARGB_8888 whatever the input config.
        colorMatrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }

    /**
     * 长边超过 1600 像素时等比缩小。缩小时回收传入的图片
     */
    public static Bitmap scaleDown(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxSide = Math.max(width, height);
        if (maxSide <= MAX_SIDE) return bitmap;
        // For example, 3200x1800 gives 0.5, so the result is 1600x900.
        float scale = (float) MAX_SIDE / maxSide;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
        if (scaled != bitmap) bitmap.recycle();
        return scaled;
    }

    /**
     * 图片转为 PNG 字节数组（微信分享缩略图）
     * @param needRecycle 转换后是否回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored; recycling afterwards is allowed
        // because the bytes are already written.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
