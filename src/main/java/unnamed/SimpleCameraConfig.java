/*
 * A CameraConfig that fits the preview to the physical screen. The constructor reads the display
 * size: the full real size on API 17 and later, and the usable size before that. configure sets
 * the display angle and the preview size that findBestPreviewSize picks for that screen.
 * getFocusArea centres a cached square on the screen, and getMeteringArea scales it into preview
 * coordinates, so configure must run before it. Scale and ratio are both reported as 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.calmeto.alliance.util.AppLogger;

public class SimpleCameraConfig implements CameraConfig {

    private Rect focusArea;
    private Rect meteringArea;
	private Context context;
	private int cameraId;
	private int displayOrientation;
	private Point screenSize;
    private Point previewSize;

	public SimpleCameraConfig(Context context) {
		this.context = context;
		screenSize = new Point();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getRealSize(screenSize);
		} else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getSize(screenSize);
        }

		AppLogger.logInfo("mScreenResolution " + screenSize.x + "x" + screenSize.y);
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
	public void configure(Camera camera) {
		if (camera == null) {
			return;
		}
		displayOrientation = CameraHelper.getDisplayOrientation(context, this.getCameraId());
		camera.setDisplayOrientation(displayOrientation);
		Camera.Parameters parameters = camera.getParameters();
		// The only place previewSize is set; getMeteringArea divides by the width chosen here.
		previewSize = CameraHelper.findBestPreviewSize(parameters, screenSize);
		parameters.setPreviewSize(previewSize.x, previewSize.y);
		camera.setParameters(parameters);
	}

	@Override
	public Rect getFocusArea() {
		if (this.focusArea == null) {
			Point point = getScreenSize();
			if (point == null) {
				return null;
			}

			int focusSize = 0;
			// Using the short side lets the square fit in either orientation.
			if (point.x > point.y) {
				focusSize = computeFocusSize(point.y);
			} else {
				focusSize = computeFocusSize(point.x);
			}

			// Centres the square. Example: 1080x1920 gives focusSize = 675 and a box from (202, 622) to
			// (877, 1297).
			int leftOffset = (point.x - focusSize) / 2;
			int topOffset = (point.y - focusSize) / 2;
			focusArea = new Rect(leftOffset, topOffset, focusSize + leftOffset, focusSize + topOffset);
		}

		return this.focusArea;
	}

	@Override
	public Rect getMeteringArea() {
		if(this.meteringArea == null){
			Rect rect = this.getFocusArea();
			if(rect == null){
				return null;
			}

			Point point = getScreenSize();
			Point preview = getPreviewSize();
			double ratio = 0;
			if (point.x < point.y) {  // 如果是竖屏的
				// For example, a 1920x1080 preview on a 1080x1920 screen gives 1.0 and leaves the
				// box as it is. A 1280x720 preview gives 0.667 and maps top 622 to 414.
				ratio = (double) preview.x / point.y;
			} else {
				ratio = (double) preview.x / point.x;
			}
			AppLogger.logInfo("ratio " + ratio);
			Rect scaledRect = new Rect();
			scaledRect.top = (int) (rect.top * ratio);
			scaledRect.bottom = (int) (rect.bottom * ratio);
			scaledRect.right = (int) (rect.right * ratio);
			scaledRect.left = (int) (rect.left * ratio);

			this.meteringArea = new Rect(scaledRect);
		}

		return this.meteringArea;
	}

	@Override
	public float getScale() {
		// Both values are 0 here because this config's focus box does not depend on a scale or on
		// a picture-to-preview ratio.
		return 0;
	}

	@Override
	public double getRatio() {
		return 0;
	}

	// 聚焦框边长为屏幕短边的5/8
	private int computeFocusSize(int size) {
		return 5 * size / 8;
	}

	@Override
	public Point getPreviewSize() {
		return previewSize;
	}

}
