/*
 * Static helpers that turn camera and screen facts into camera settings: the preview display
 * angle, the rotation recorded on a saved picture, a preview size and a picture size. The two
 * angle methods combine the camera's mounting orientation with the display rotation, and they
 * treat front cameras differently. The preview-size methods copy the supported sizes, sort them
 * largest area first, and drop any that are too small or far from the target's aspect ratio. When
 * nothing is listed or nothing survives, they fall back to the camera's current preview size.
 * findBestPictureSize picks the supported size whose pixel count is nearest a target.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.calmeto.alliance.util.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraHelper {

    /**
     * 获得摄像头预览的显示角度.
     * @param context 上下文
     * @param cameraId 摄像头id
     * @return 显示角度
     */
    public static int getDisplayOrientation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        // Turns the rotation constant into degrees. A value outside the four cases leaves 0.
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so a 180 offset is used. For example, orientation 270
            // with rotation 90 gives (270-90+180)%360 = 0. For a back camera with orientation 90
            // and rotation 90, the else branch gives 0, and the +360 keeps the dividend positive.
            result = (info.orientation - degrees + 180) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        AppLogger.logInfo("DisplayOrientation : " + result);

        return result;
    }

    /**
     * 获得照片的旋转角度.
     * @param context 上下文
     * @param cameraId 摄像头id
     * @return 旋转角度
     */
    public static int getPictureRotation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front picture angle adds instead of subtracts. For example, orientation 270 with
            // rotation 90 gives 360%360 = 0, and the same camera at rotation 0 gives 270.
            result = (degrees + info.orientation) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        return result;
    }

    public static Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> preSizes = parameters.getSupportedPreviewSizes();

        // A device that lists no sizes gets its current preview size back unchanged. A null
        // current size throws IllegalStateException.
        if (null == preSizes) {
            AppLogger.logInfo("Device returned no supported preview sizes; using default");
            Camera.Size prev = parameters.getPreviewSize();
            if (prev == null) {
                throw new IllegalStateException("Parameters contained no preview size!");
            }
            return new Point(prev.width, prev.height);
        } else {
            // Sorting and removing work on this new list, so the list held by the parameters is
            // not reordered.
            List<Camera.Size> supportedPreviewSizes = new ArrayList<Camera.Size>(preSizes);

            Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size s1, Camera.Size s2) {
                    // Orders sizes by area, descending. Collections.sort is stable, so sizes of
                    // equal area keep their listed order.
                    int s1Prod = s1.height * s1.width;
                    int s2Prod = s2.height * s2.width;
                    if (s2Prod < s1Prod) {
                        return -1;
                    } else if (s2Prod > s1Prod) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            // Find a suitable size, with max resolution
            double screenAspectRatio = (double) screenResolution.x / screenResolution.y;

            // The ratio is always long side over short side, so portrait and landscape screens
            // compare alike; 1080x1920 and 1920x1080 both give 1.778.
            if (screenResolution.x < screenResolution.y) {
                screenAspectRatio = (double) screenResolution.y / screenResolution.x;
            }

            // A size stays only if its long/short ratio is within 0.15 of the screen's. Against
            // 1.778, 1920x1080 passes and 1280x960 (1.333) is removed.
            double tolerance = 0.15;

            Iterator<Camera.Size> iterator = supportedPreviewSizes.iterator();
            while (iterator.hasNext()) {
                Camera.Size maybeFlippedSize = iterator.next();
                int realWidth = maybeFlippedSize.width;
                int realHeight = maybeFlippedSize.height;
                // The test uses the long-by-short form, while the returned Point keeps the
                // camera's own width and height.
                int maybeFlippedWidth = (realWidth < realHeight) ? realHeight : realWidth;
                int maybeFlippedHeight = (realWidth < realHeight) ? realWidth : realHeight;

                int resolution = realWidth * realHeight;

                // 最小 640x480
                if (resolution < 307200) {
                    // Below min resolution, remove it
                    iterator.remove();
                    continue;
                }

                double aspectRatio = (double) maybeFlippedWidth / maybeFlippedHeight;// 相片长宽比
                if (Math.abs(aspectRatio - screenAspectRatio) > tolerance) {
                    // Aspect ratio is not so close; remove it
                    iterator.remove();
                    continue;
                }
                // An exact match in either orientation returns at once, even when a larger size
                // passed earlier. For a 1920x1080 screen with 2560x1440 listed first, 1920x1080 is
                // still returned.
                if ((maybeFlippedWidth == screenResolution.x && maybeFlippedHeight == screenResolution.y) || (maybeFlippedWidth == screenResolution.y && maybeFlippedHeight == screenResolution.x)) {
                    // Found a preview size exactly matching screen size. Done!
                    Point exactPoint = new Point(realWidth, realHeight);
                    AppLogger.logInfo("Found preview size exactly matching screen size: " + exactPoint);
                    return exactPoint;
                }
            }

// If no exact match, use largest preview size.
            if (!supportedPreviewSizes.isEmpty()) {
                // Removal keeps the sorted order, so index 0 is the largest size that passed both
                // tests.
                Camera.Size largestPreview = supportedPreviewSizes.get(0);
                Point largestSize = new Point(largestPreview.width, largestPreview.height);
                AppLogger.logInfo("Using largest suitable preview size: " + largestSize);
                return largestSize;
            } else {
// If there is nothing at all suitable, return current
// preview size
                Camera.Size prev = parameters.getPreviewSize();
                if (prev == null) {
                    throw new IllegalStateException("Parameters contained no preview size!");
                }
                Point defaultSize = new Point(prev.width, prev.height);
                AppLogger.logInfo("No suitable preview sizes, using default: " + defaultSize);
                return defaultSize;
            }
        }
    }


    /**
     * Uses the same area and ratio filter as findBestPreviewSize but has no exact-match shortcut.
     * It logs each supported size and returns the largest survivor, or otherwise the current
     * preview size. PhotoCameraConfig passes the chosen picture size here as the "screen", so the
     * preview takes the picture's shape.
     */
    public static Point findPreviewSizeLoose(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> preSizes = parameters.getSupportedPreviewSizes();

        if (null == preSizes) {
            AppLogger.logInfo("Device returned no supported preview sizes; using default");
            Camera.Size prev = parameters.getPreviewSize();
            if (prev == null) {
                throw new IllegalStateException("Parameters contained no preview size!");
            }
            return new Point(prev.width, prev.height);
        } else {
            List<Camera.Size> supportedPreviewSizes = new ArrayList<Camera.Size>(preSizes);

            Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size s1, Camera.Size s2) {
                    int s1Prod = s1.height * s1.width;
                    int s2Prod = s2.height * s2.width;
                    if (s2Prod < s1Prod) {
                        return -1;
                    } else if (s2Prod > s1Prod) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            // Find a suitable size, with max resolution
            double screenAspectRatio = (double) screenResolution.x / screenResolution.y;

            // With a picture size as input, 4000x3000 gives a target ratio of 1.333.
            if (screenResolution.x < screenResolution.y) {
                screenAspectRatio = (double) screenResolution.y / screenResolution.x;
            }

            double tolerance = 0.15;

            Iterator<Camera.Size> iterator = supportedPreviewSizes.iterator();
            while (iterator.hasNext()) {
                Camera.Size maybeFlippedSize = iterator.next();
                int realWidth = maybeFlippedSize.width;
                int realHeight = maybeFlippedSize.height;

                AppLogger.logInfo("pic 所有预览大小width: " + realWidth + " height " + realHeight);

                int maybeFlippedWidth = (realWidth < realHeight) ? realHeight : realWidth;
                int maybeFlippedHeight = (realWidth < realHeight) ? realWidth : realHeight;

                int resolution = realWidth * realHeight;

                // 最小 640x480
                if (resolution < 307200) {
                    // Below min resolution, remove it
                    iterator.remove();
                    continue;
                }

                double aspectRatio = (double) maybeFlippedWidth / maybeFlippedHeight;// 相片长宽比

                // 长宽比与屏幕相差过大, 将此项移除
                if (Math.abs(aspectRatio - screenAspectRatio) > tolerance) {
                    // Aspect ratio is not so close; remove it
                    iterator.remove();
                }
            }

// If no exact match, use largest preview size.
            if (!supportedPreviewSizes.isEmpty()) {
                Camera.Size largestPreview = supportedPreviewSizes.get(0);
                Point largestSize = new Point(largestPreview.width, largestPreview.height);
                AppLogger.logInfo("Using largest suitable preview size: " + largestSize);
                return largestSize;
            } else {
// If there is nothing at all suitable, return current
// preview size
                Camera.Size prev = parameters.getPreviewSize();
                if (prev == null) {
                    throw new IllegalStateException("Parameters contained no preview size!");
                }
                Point defaultSize = new Point(prev.width, prev.height);
                AppLogger.logInfo("No suitable preview sizes, using default: " + defaultSize);
                return defaultSize;
            }
        }
    }

    public static Point findBestPictureSize(Camera.Parameters parameters,
                                            Point targetSize) {
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        // A null or empty list returns the camera's current picture size.
        if (null == supportedPictureSizes || supportedPictureSizes.size() < 1) {
            AppLogger.logInfo("pic 支持的照片size列表为空");
            Camera.Size defaultSize = parameters.getPictureSize();
            AppLogger.logInfo("pic 默认支持的照片大小width: " + defaultSize.width + " height " + defaultSize.height);
            return new Point(defaultSize.width, defaultSize.height);
        }
        int targetPixels = targetSize.x * targetSize.y;
        Point ret = new Point();
        // Zero means that nothing has been chosen yet, so the first size is always taken. After
        // that, only a strictly smaller difference replaces it, so the earlier size wins a tie.
        // For a 1920x1080 target (2,073,600), 2048x1536 differs by 1,072,128 and 1600x1200 by
        // 153,600, so 1600x1200 is chosen.
        int oldPixelMinus = 0;
        for (Camera.Size size : supportedPictureSizes) {
            int newPixels = size.width * size.height;
            // Only the pixel count is compared, so a square 1440x1440 (also 2,073,600) would be
            // returned for a 1920x1080 target.
            if (newPixels == targetPixels) {
                return new Point(size.width, size.height);
            }
            int newPixelMinus = Math.abs(newPixels - targetPixels);
            if (newPixelMinus < oldPixelMinus || oldPixelMinus == 0) {
                ret.set(size.width, size.height);
                oldPixelMinus = newPixelMinus;
            }
        }
        AppLogger.logInfo("pic 筛选出的照片大小width: " + ret.x + " height " + ret.y);
        return ret;
    }
}
