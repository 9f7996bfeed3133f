package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

/**
 * Camera settings used by CameraManager: which camera to open, how to configure it, and the
 * sizes and areas the screens draw with.
 */
public interface CameraConfig {

	int getCameraId();

	void setCameraId(int id);

	Point getScreenSize();

	Point getPreviewSize();

	void configure(Camera camera);

	Rect getFocusArea();

	Rect getMeteringArea();

	float getScale();

	double getRatio();
}
