/*
 * Drives one android.hardware.Camera from the life of a preview surface and of the host screen.
 * The camera opens only once surfaceCreated has marked the surface ready and resume has cleared
 * the paused state, and either surfaceDestroyed or pause releases it. Opening configures the
 * camera through CameraConfig, binds it to the holder, starts preview and then reports success or
 * an error message to the listener. The previewing flag gates takePicture, autoFocus and frame
 * requests; takePicture clears it, so startPreview must run again before the next shot.
 */
package unnamed;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.calmeto.alliance.util.AppLogger;

public class CameraManager implements SurfaceHolder.Callback {

	/**
	 * Set by pause and cleared by resume. Together with surfaceReady, it decides whether
	 * openCamera does anything.
	 */
	private boolean paused;
	private Camera camera;
	private CameraListener listener;
	private CameraConfig settings;
	private SurfaceHolder surfaceHolder;
	private boolean previewing;
    private boolean surfaceReady;

	public CameraManager(CameraConfig settings) {
		this.settings = settings;
	}

	/** 摄像机回调 */
	public interface CameraListener {
		void onError(String msg);

		void onSuccess();
	}

	// -------------------surface事件处理----------------------//
    @Override
	public void surfaceCreated(SurfaceHolder holder) {
		attachSurface(holder);
	}

    @Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// 什么都不做
	}

    @Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		detachSurface(holder);
	}

    // 为surface提供支持
	private void attachSurface(SurfaceHolder holder) {
        // Must be set before openCamera, which does nothing while the surface is not ready.
        surfaceReady = true;
		surfaceHolder = holder;
		openCamera();
	}

	private void detachSurface(SurfaceHolder holder) {
		surfaceHolder = holder;
        surfaceReady = false;
		releaseCamera();
	}

	/**
	 * 打开摄像头
	 */
	public void openCamera() {
        // If any condition fails, the call silently does nothing and the listener hears nothing.
        // So resume before the surface exists is harmless; surfaceCreated opens the camera later.
        if (surfaceReady && !paused && settings != null) {
			// 打开摄像头
			try {
				int cameraId = settings.getCameraId();
				int cameraCount = Camera.getNumberOfCameras();
				if (cameraCount < 1) {
					notifyResult(false, "没有摄像头?");
					return;
				}
                // An out-of-range id falls back to camera 0. For example, id 1 on a one-camera
                // device opens camera 0.
                camera = Camera.open(cameraId < 0 || cameraId >= cameraCount ? 0 : cameraId);
				
			} catch (Exception e) {
				notifyResult(false, "请检查是否开启相机权限?");
				return;
			}

			// 设置摄像头参数
			try {
                settings.configure(camera);
                camera.setPreviewDisplay(surfaceHolder);
			} catch (Exception e) {
				// Releasing the camera here frees it so that a later openCamera can open it again.
				if (camera != null) {
					camera.release();
					camera = null;
				}
				notifyResult(false, "相机打开失败,请开启相机权限");
				return;
			}

			// 开始预览
			startPreview();
			notifyResult(true, null);
		}
	}

	/**
	 * 释放摄像头资源
	 */
	private void releaseCamera() {
		// Exceptions from stopping or releasing are swallowed, so pause and surface teardown do
		// not throw.
		try {
			stopPreview();
			if (camera != null) {
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
		}
    }

    // --------------------外部接口---------------------------//

	public void resume() {
		paused = false;
		openCamera();
	}

	public void pause() {
		paused = true;
		releaseCamera();
	}

	// 开始预览
	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	// 停止预览
	private synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			previewing = false;
		}
	}

	// 拍照
	public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		if (camera != null && previewing) {
			// Cleared before the capture because preview stops for a picture. autoFocus,
			// requestPreviewFrame and takePicture do nothing until startPreview runs again.
			previewing = false;
			try {
				camera.takePicture(shutter, raw, jpeg);
			} catch (Exception e) {
				AppLogger.logInfo(e.toString());
			}
		}
	}

	// 设置自动聚焦&聚焦回调事件
	public void autoFocus(Camera.AutoFocusCallback callback) {
		if (camera != null && previewing) {
			camera.autoFocus(callback);
		}
	}

	// 请求预览一帧数据
	public void requestPreviewFrame(Camera.PreviewCallback previewCallback) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(previewCallback);
        }
	}

	public void setListener(CameraListener listener) {
		this.listener = listener;
	}

	public boolean hasMultipleCameras() {
		return Camera.getNumberOfCameras() > 1;
	}

    /**
     * 判断设备是否支持自动聚焦功能
     * @return true: 支持
     *         false: 不支持
     */
	public boolean isAutoFocusSupported() {
		boolean supported = false;
		if (camera != null) {
			String focusMode = camera.getParameters().getFocusMode();
            // Reads the mode currently set, not the supported list. It is true only once
            // configuration has set "auto" or "macro".
            supported = focusMode != null && (focusMode.equals("auto") || focusMode.equals("macro"));
        }
        return supported;
    }

	public boolean isContinuousFocusSupported() {
		boolean supported = false;
		if (camera != null) {
			String focusMode = camera.getParameters().getFocusMode();
			supported = focusMode != null && focusMode.equals("continuous-picture");
		}
		return supported;
	}

	public void cancelAutoFocus() {
		if (camera != null) {
			camera.cancelAutoFocus();
		}
	}

	public void setSettings(CameraConfig settings) {
		this.settings = settings;
		// The camera is reopened so that the new config applies, but only if the surface is ready
		// and the manager is not paused.
		releaseCamera();
		openCamera();
	}

	public boolean isBackCamera() {
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(settings.getCameraId(), info);
			return info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
		} catch (Exception e) {
			// If the camera info cannot be read, the camera is treated as a back camera.
			return true;
		}
	}

	/**
	 * With no listener set, results are dropped.
	 */
	private void notifyResult(boolean success, String msg) {
		if (listener != null) {
			if (success) {
				listener.onSuccess();
			} else {
				listener.onError(msg);
			}
		}
	}

}
