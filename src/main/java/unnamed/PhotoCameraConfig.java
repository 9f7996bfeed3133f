/*
 * A CameraConfig for taking photos near a requested size. The constructor records the display size
 * and a copy of it. configure sets the display and picture rotation and picks the supported
 * picture size nearest the request in pixels. It then picks a preview with that picture's shape,
 * stretches screenSize to the preview ratio, and sets JPEG quality and a focus mode. The focus and
 * metering boxes need a positive scale and a prior configure, because getRatio reads the preview
 * size. They are computed once from the unadjusted screen copy and then cached.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.WindowManager;

import com.calmeto.alliance.util.AppLogger;

import java.util.List;

public class PhotoCameraConfig implements CameraConfig {

	private Rect focusArea;
	private Rect meteringArea;
	private Context context;
	private int cameraId;
	private float scale;
	private int displayOrientation;
	private Point screenSize;
	private Point previewSize;
	private Point pictureSize;
	/**
	 * Keeps the original display size, because adjustScreenSize later changes screenSize in place.
	 */
	private Point screenCopy;

	public PhotoCameraConfig(Context context, Point pictureSize) {
		this.context = context;
		AppLogger.logInfo("预期图片大小" + pictureSize.x + " x " + pictureSize.y);
		// configure replaces this with the size actually chosen, so it holds the requested size
		// only until then.
		this.pictureSize = pictureSize;
		screenSize = new Point();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getSize(screenSize);
		screenCopy = new Point(screenSize.x, screenSize.y);
	}

	/**
	 * The other constructor leaves scale at 0, and with it both area getters return null.
	 */
	public PhotoCameraConfig(Context context, Point pictureSize, float scale) {
		this(context, pictureSize);
		this.scale = scale;
	}

	@Override
	public int getCameraId() {
		return cameraId;
	}

	@Override
	public void setCameraId(int id) {
		this.cameraId = id;
	}

	@Override
	public Point getScreenSize() {
		return screenSize;
	}

	@Override
	public Point getPreviewSize() {
		return previewSize;
	}

	public Point getPictureSize() {
		return pictureSize;
	}

	@Override
	public void configure(Camera camera) {
		if (camera == null) {
			return;
		}
		displayOrientation = CameraHelper.getDisplayOrientation(context, this.getCameraId());
		camera.setDisplayOrientation(displayOrientation);
		Camera.Parameters parameters = camera.getParameters();

		// 设置照片旋转角度
		parameters.setRotation(CameraHelper.getPictureRotation(context, this.getCameraId()));

		// 调整照片分辨率
		pictureSize = CameraHelper.findBestPictureSize(parameters, pictureSize);

		AppLogger.logInfo("pic 最终的照片大小width: " + pictureSize.x + " height " + pictureSize.y);

		// 调整预览的分辨率
		previewSize = CameraHelper.findPreviewSizeLoose(parameters, pictureSize);

		AppLogger.logInfo("pic 最终的预览大小width: " + previewSize.x + " height " + previewSize.y);

		// 设置预览分辨率
		parameters.setPreviewSize(previewSize.x, previewSize.y);

		// 根据预览调整屏幕大小，预防拉伸
		adjustScreenSize(previewSize);

		// 设置照片分辨率
		parameters.setPictureSize(pictureSize.x, pictureSize.y);

		// 如果照片分辨率超过一定的界限那么就将照片的质量适当的降低到80
		parameters.setJpegQuality(pictureSize.x * pictureSize.y >= 1920000 ? 80 : 90);

		// 设置对焦模式
		List<String> modes = parameters.getSupportedFocusModes();
		// Takes the first supported mode in this order. With a null list or none of the three, the
		// focus mode is left as it was.
		if (null != modes && modes.contains("continuous-picture")) {
			parameters.setFocusMode("continuous-picture"); // 如果支持"连续自动聚焦"功能，则设置
		} else if (null != modes && modes.contains("auto")) {
			parameters.setFocusMode("auto"); // 自动模式
		} else if (null != modes && modes.contains("macro")) {
			parameters.setFocusMode("macro"); // 微距模式
		}

		// 提交配置
		camera.setParameters(parameters);
	}

	@Override
	public Rect getFocusArea() {
		// Computed only once, so a later configure does not move a box that has already been
		// built.
		if (focusArea == null && this.scale > 0) {
			if (screenCopy == null) {
				return null;
			}

			double ratio = getRatio();
			double widthFactor = 0.0;
			if (ratio > 1.0) {
				// When the picture is more elongated than the preview, the box narrows by 1/ratio.
				// Example: 16:9 picture, 4:3 preview gives ratio 1.333 and widthFactor = 0.75. On a
				// 1080-wide screen with scale 0.6 that gives height 486 and leftOffset 135.
				widthFactor = 1 / ratio;
			}

			// Without a width factor the box spans the full width and is width times scale high.
			// For example, 1080 wide at scale 0.6 gives 648.
			int height = (int) (screenCopy.x * getScale());
			int leftOffset = 0;

			if (widthFactor > 0) { // 如果缩放因子 > 0
				height = (int) (widthFactor * screenCopy.x * getScale());
				leftOffset = (int) ((screenCopy.x - widthFactor * screenCopy.x) / 2);
			}

			// Centres the box vertically: a 1920-high screen with height 648 gives topOffset 636.
			int topOffset = (screenCopy.y - height) / 2; // 求出y轴的顶点偏移量

			AppLogger.logInfo("x " + screenCopy.x + "y " + screenCopy.y + " height " + height + " topOffset " + topOffset);

			focusArea = new Rect(leftOffset, topOffset, screenCopy.x - leftOffset, topOffset + height);
		}

		return this.focusArea;
	}

	@Override
	public Rect getMeteringArea() {
		if (meteringArea == null && this.scale > 0) {
			Rect rect = getFocusArea();
			if (rect == null) {
				return null;
			}
			Point preview = getPreviewSize();
			double ratio = 0;
			// Converts screen coordinates to preview coordinates by dividing the preview's width
			// by the screen's long side. For example, a 1280x720 preview on a 1080x1920 screen
			// gives 0.667, which maps top 636 to 424.
			if (screenCopy.x < screenCopy.y) { // 如果是竖屏的
				ratio = (double) preview.x / screenCopy.y;
			} else {
				ratio = (double) preview.x / screenCopy.x;
			}

			Rect scaledRect = new Rect();
			scaledRect.top = (int) (rect.top * ratio);
			scaledRect.bottom = (int) (rect.bottom * ratio);
			scaledRect.right = (int) (rect.right * ratio);
			scaledRect.left = (int) (rect.left * ratio);
			meteringArea = new Rect(scaledRect);
		}

		return meteringArea;
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public double getRatio() {
		Point picture = getPictureSize();
		Point preview = getPreviewSize();
		double pictureRatio = 0;
		double previewRatio = 0;

		if (picture.x > picture.y) {
			pictureRatio = (double) picture.x / picture.y;
		} else {
			pictureRatio = (double) picture.y / picture.x;
		}

		if (preview.x > preview.y) {
			previewRatio = (double) preview.x / preview.y;
		} else {
			previewRatio = (double) preview.y / preview.x;
		}

		// Shows how much more elongated the picture is than the preview, and is never below 1. A
		// 16:9 picture over a 4:3 preview gives 1.333; the reverse gives 1.
		return pictureRatio > previewRatio ? pictureRatio / previewRatio : 1;
	}

	/**
	 * 调整屏幕大小.
	 * @param previewSize 预览大小
	 */
	private void adjustScreenSize(Point previewSize) {
		// Keeps the screen's short side and sets the long side to short side times the preview's
		// long/short ratio. For example, a portrait 1080-wide screen with a 1280x960 preview gets
		// height 1440.
		boolean portraitScreen = screenSize.x < screenSize.y;
		boolean landscapePreview = !(previewSize.x < previewSize.y);

		double ratio = (double) previewSize.x / previewSize.y;
		if (!landscapePreview) {
			ratio = (double) previewSize.y / previewSize.x;
		}
		if (portraitScreen) {
			screenSize.y = (int) (screenSize.x * ratio);  // 屏幕宽度不变，调整高度，使屏幕比例和预览比例一致
		} else {
			screenSize.x = (int) (screenSize.y * ratio);
		}
	}
}
