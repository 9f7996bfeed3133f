/*
 * Shows a full-screen camera preview, takes one photo, optionally crops it to a configured ratio,
 * saves it to a file and returns the file path to the caller. onCreate reads the intent extras,
 * and initCamera builds a PhotoCameraConfig and a CameraManager that is attached to the
 * SurfaceView's holder. The preview resolution comes from PREVIEW_RESOLUTIONS, chosen by a
 * per-camera index kept in the default SharedPreferences. A shutter tap focuses when it can, then
 * calls takePicture, whose callback saves the image through savePicture; showPicture then switches
 * the screen into review mode, and confirmPicture sets the result. If a shot has not arrived
 * within three seconds, handleCameraFailure moves the stored index to the next lower resolution,
 * and once the list is used up the activity finishes.
 */
package com.calmeto.alliance.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.ui.ScanViewFinder;
import com.calmeto.alliance.util.AppLogger;
import com.calmeto.alliance.util.IconFontUtil;
import com.calmeto.alliance.util.ImageFileHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.CameraConfig;
import unnamed.CameraManager;
import com.bumptech.glide.Glide;
import unnamed.OrientationHelper;
import unnamed.PhotoCameraConfig;

public class TakePictureActivity extends BaseActivity {

    /**
     * Ordered from highest to lowest resolution. The per-camera index stored in preferences points
     * into this array, and an index past its end makes getSupportPointIndex finish the activity.
     */
    public static final Point[] PREVIEW_RESOLUTIONS = {
            new Point(1600, 1200),
            new Point(1280, 720)
    };

    @BindView(R.id.sv_take_picture)
    SurfaceView sv_take_picture;

    @BindView(R.id.btn_take_pic)
    Button btn_take_pic;

    @BindView(R.id.iv_pic_show)
    ImageView iv_pic_show;

    @BindView(R.id.tv_pic_use)
    TextView tv_pic_use;

    @BindView(R.id.tv_camera_switch)
    TextView tv_camera_switch;

    @BindView(R.id.tv_pic_retake)
    TextView tv_pic_retake;

    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private final int CAMERA_PERMISSION_REQUEST = 16;
    private CameraManager cameraPreview;

    private String picturePath;
    private String aptType;
    private CameraConfig cameraConfig;

    private ScanViewFinder scanViewFinder;
    private OrientationHelper orientationHelper = new OrientationHelper();

    /**
     * onSwitch toggles between 0 and 1. The preference keys use the "_1" suffix for camera 1 and
     * "_0" for any other id.
     */
    private int cameraId = 0;

    /**
     * Width-to-length ratio from the intent. A value of 0 turns off both the viewfinder frame and
     * cropping, and savePicture sets it back to 0 after an exception, so later saves write the raw
     * bytes.
     */
    private float wlRatio = 0f;
    /**
     * May be null when the extra is missing; the comparisons in onCreate call equals on the
     * resource string, so a null hint simply matches nothing.
     */
    private String cameraHint = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //no title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏设置
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_take_picture);
        ButterKnife.bind(this);

        ((FrameLayout) sv_take_picture.getParent()).setBackgroundColor(Color.BLACK);

        //init font style
        IconFontUtil.applyIconFont(this, tv_pic_use);
        IconFontUtil.applyIconFont(this, tv_pic_retake);
        IconFontUtil.applyIconFont(this, tv_camera_switch);

        //init data from intent
        aptType = getIntent().getStringExtra("key_apt_type");
        cameraId = getIntent().getIntExtra("key_camera_id", 0);
        wlRatio = getIntent().getFloatExtra("key_camera_wlratio", 0f);
        cameraHint = getIntent().getStringExtra("key_camera_wlhint");

        scanViewFinder = (ScanViewFinder) findViewById(R.id.scanviewfinder);

        AppLogger.logInfo("before camera" + System.currentTimeMillis());
        // The CameraManager is created in here, so this call must come before setSwitchVisible and
        // hasPreviewFrame, which both do nothing or return false while cameraPreview is null.
        checkCameraPermission();
        setSwitchVisible(View.VISIBLE);
        AppLogger.logInfo("after camera" + System.currentTimeMillis());

        if (scanViewFinder != null) {
            if (hasPreviewFrame()) {
                scanViewFinder.setWarningInfo(cameraHint);
                scanViewFinder.setScan(false);
                // The hint text chooses where the pair line sits, given as fractions. Any other
                // hint leaves the pair line unset.
                if (getString(R.string.camera_id_front_hint).equals(cameraHint)) {
                    scanViewFinder.setPairLine(new Pair<Float, Float>(0.76f, 0.94f));
                } else if (getString(R.string.camera_bankcard_front_hint).equals(cameraHint)) {
                    scanViewFinder.setPairLine(new Pair<Float, Float>(0.5f, 0.68f));
                }
            } else {
                scanViewFinder.setVisibility(View.GONE);
            }
        }
    }

    private void checkCameraPermission() {
        // requestPermissions is asynchronous, so initCamera runs straight away whether or not the
        // permission is already granted; a denial only shows up later in
        // onRequestPermissionsResult.
        if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }

        initCamera();
    }

    /**
     * 是否显示取景框：需配置宽高比且当前摄像头满足条件
     */
    private boolean hasPreviewFrame() {
        // Also false before initCamera has created cameraPreview, and whenever the front camera is
        // in use.
        return wlRatio > 0 && cameraPreview != null && cameraPreview.isBackCamera();
    }


    private void initCamera() {
        // The preview size reflects any earlier resolution fallbacks stored for this camera id.
        cameraConfig = new PhotoCameraConfig(this, getPreviewSize(cameraId), wlRatio);
        cameraConfig.setCameraId(cameraId);
        cameraPreview = new CameraManager(cameraConfig);

        cameraPreview.setListener(new CameraManager.CameraListener() {
            @Override
            public void onError(String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onSuccess() {
                // Once the camera is ready, the surface is resized to the config's screen size
                // and centred. The first autofocus waits one second.
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(cameraConfig.getScreenSize().x, cameraConfig.getScreenSize().y);
                params.gravity = Gravity.CENTER;
                sv_take_picture.setLayoutParams(params);

                sv_take_picture.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        triggerAutoFocus();
                    }
                }, 1000);
                // The frame rectangle comes from the config's focus area, so it tracks whichever
                // config was last applied.
                if (hasPreviewFrame()) {
                    scanViewFinder.setVisibility(View.VISIBLE);
                    scanViewFinder.setFrame(cameraConfig.getFocusArea());
                } else {
                    scanViewFinder.setVisibility(View.GONE);
                }
            }
        });
        // From this point the manager receives the surface's lifecycle callbacks from the holder.
        sv_take_picture.getHolder().addCallback(cameraPreview);

        // Sets an initial size before the camera is ready; onSuccess applies the same size again
        // and centres it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cameraConfig.getScreenSize().x, cameraConfig.getScreenSize().y);
        sv_take_picture.setLayoutParams(params);
    }

    /**
     * 3 秒内忽略重复点击
     */
    private boolean isClickThrottled = false;

    @Override
    protected boolean isThrottled() {
        // The first call sets the flag, schedules its reset after 3000 ms and returns false, so
        // the click goes through. For example, taps at 0 s and 3.1 s pass, while a tap at 2 s is
        // ignored.
        if (!isClickThrottled) {
            isClickThrottled = true;
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClickThrottled = false;
                }
            }, 3000);
            return false;
        } else {
            return true;
        }

    }

    @OnClick(R.id.btn_take_pic)
    void onTakePicClick(View view) {
        if (isThrottled()) return;

        // When either continuous or plain autofocus is supported, the shot waits for the focus
        // callback and is taken whatever its success flag says; otherwise the photo is taken at
        // once.
        if (cameraPreview.isContinuousFocusSupported()) {
            cameraPreview.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    takePicture();
                }
            });
        } else if (cameraPreview.isAutoFocusSupported()) {
            cameraPreview.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    takePicture();
                }
            });
        } else {
            takePicture();
        }
    }

    
    @OnClick(R.id.tv_pic_retake)
    void onPicReTakeClick(View view) {
        // In review mode (shutter hidden) this goes back to the live preview; otherwise it closes
        // the activity without setting a result.
        if (isRetakeVisible()) {
            resetPreviewUi();
        } else {
            finish();
        }
    }

    
    @OnClick(R.id.tv_camera_switch)
    void onSwitch(View view) {
        if (cameraPreview == null || !cameraPreview.hasMultipleCameras()) {
            return;
        }

        int targetCameraId;
        // Camera 0 becomes 1, and any other id becomes 0. The new config uses the target camera's
        // own stored resolution, and setSettings applies it to the same manager.
        if (cameraConfig.getCameraId() == 0) {
            targetCameraId = 1;
        } else {
            targetCameraId = 0;
        }
        cameraConfig = new PhotoCameraConfig(this, getPreviewSize(targetCameraId), wlRatio);
        cameraConfig.setCameraId(targetCameraId);
        cameraPreview.setSettings(cameraConfig);

    }

    private void resetPreviewUi() {
        tv_pic_use.setVisibility(View.INVISIBLE);
        iv_pic_show.setVisibility(View.INVISIBLE);
        btn_take_pic.setVisibility(View.VISIBLE);
        setSwitchVisible(View.VISIBLE);
    }

    
    @OnClick(R.id.tv_pic_use)
    void onPicUseClick(View view) {
        confirmPicture();
    }

    /**
     * Set while a shot is pending. Both the picture callback and the three-second timeout read and
     * clear it.
     */
    private boolean isCapturing;

    private void takePicture() {
        // A second call while the previous shot has not come back counts as a failure of the
        // current resolution.
        if (isCapturing) {
            handleCameraFailure(cameraConfig.getCameraId());
        } else {
            isCapturing = true;
            // If takePicture throws, the exception is only logged. isCapturing stays true, so the
            // timer below still fires and moves to the next resolution.
            try {
                cameraPreview.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] bytes, Camera camera) {
                        AppLogger.logInfo("onPictureTaken : " + bytes);
                        // Clearing the flag before anything else keeps the pending timeout from
                        // counting this shot as a failure.
                        isCapturing = false;
                        if (cameraPreview.isAutoFocusSupported() || cameraPreview.isContinuousFocusSupported()) {
                            cameraPreview.cancelAutoFocus();
                        }
                        // Restarting the preview lets a retake shoot again without re-initialising
                        // the camera.
                        cameraPreview.startPreview();

                        savePicture(bytes);
                    }
                });
            } catch (final Exception exception) {
                if (exception != null) {
                    AppLogger.logWarning(exception.toString());
                }
            }
            // 3 秒内未拍到照片则视为当前分辨率不可用
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fires after 3000 ms; the shot is treated as failed only if the callback has
                    // not cleared the flag by then.
                    if (isCapturing) {
                        isCapturing = false;
                        handleCameraFailure(cameraConfig.getCameraId());
                    }
                }
            }, 3000);

        }
    }

    private void savePicture(byte[] bytes) {
        try {
            AppLogger.logInfo("pic 大小" + bytes.length / 1024 + "kb");
            String filepath = ImageFileHelper.resolveImagePath(this, aptType);
            // A null path is reported to the user as lack of storage space.
            if (filepath != null) {
                try {
                    // Without a viewfinder frame, the JPEG bytes are written unchanged.
                    if (!hasPreviewFrame()) {
                        try (FileOutputStream fileOutputStream = new FileOutputStream(filepath)) {
                            fileOutputStream.write(bytes);
                        }
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        AppLogger.logInfo("bitmap getByteCount : " + bitmap.getByteCount() +
                                " getWidth " + bitmap.getWidth() +
                                " getHeight " + bitmap.getHeight() +
                                " getRowBytes " + bitmap.getRowBytes() +
                                " getDensity " + bitmap.getDensity()
                        );
                        int height = bitmap.getHeight();
                        int width = bitmap.getWidth();
                        // Swaps the values so that height holds the short side and width the long
                        // side, whatever the orientation.
                        if (height >= width) {
                            int tmp = height;
                            height = width;
                            width = tmp;
                        }
                        // This local shadows the field, so the crop uses the config's ratio,
                        // not the intent value.
                        double wlRatio = cameraConfig.getRatio();
                        // Centres a strip of length ratio × scale × short side along the long
                        // side. For example, a 1600x1200 bitmap with ratio 1.5 and scale 0.8 gives
                        // cropLength 1440 and cropOffset (1600-1440)/2 = 80.
                        int cropOffset = (int) ((width - cameraConfig.getScale() * wlRatio * height) / 2);
                        int cropLength = (int) (wlRatio * cameraConfig.getScale() * height);
                        Bitmap bitmapRect;
                        // A landscape bitmap is cut horizontally and keeps its full height. A
                        // portrait or square bitmap is cut vertically and keeps its full width.
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            bitmapRect = Bitmap.createBitmap(bitmap, cropOffset, 0, cropLength, height);
                            // The source bitmap is recycled as soon as the cropped copy exists.
                            bitmap.recycle();
                            try (FileOutputStream out = new FileOutputStream(filepath)) {
                                bitmapRect.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            }
                        } else {
                            bitmapRect = Bitmap.createBitmap(bitmap, 0, cropOffset, bitmap.getWidth(), cropLength);
                            bitmap.recycle();
                            try (FileOutputStream out = new FileOutputStream(filepath)) {
                                bitmapRect.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    // A null path makes showPicture leave the screen in preview mode.
                    filepath = null;
                }
                showPicture(filepath);
            } else {
                showToast("空间不足");
                AppLogger.logWarning("filepath is null");
            }
        } catch (Exception e) {
            // Covers failures while decoding, cropping or writing. Besides the toast, the ratio is
            // reset so later saves skip cropping.
            showToast("拍照失败，请重试");
            AppLogger.logWarning("save pic exception " + e.toString());
            wlRatio = 0f;
        }
    }

    private void showPicture(String filepath) {
        if (filepath != null) {
            // picturePath is set only after a successful save, so confirmPicture does nothing
            // until then.
            picturePath = filepath;
            //显示图片，不使用缓存
            Glide.with(getApplicationContext()).load(filepath)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_pic_show);

            iv_pic_show.setVisibility(View.VISIBLE);
            tv_pic_use.setVisibility(View.VISIBLE);
            // Hiding the shutter button is what isRetakeVisible uses to detect review mode.
            btn_take_pic.setVisibility(View.INVISIBLE);
            setSwitchVisible(View.INVISIBLE);
        }
    }

    /**
     * 确认使用 返回图片
     */
    private void confirmPicture() {
        // Returns the path and aptType under the extras keys and closes the activity. If no
        // picture has been saved, nothing happens.
        if (picturePath != null) {
            Intent data = new Intent();
            data.putExtra("key_apt_file_path", picturePath);
            data.putExtra("key_apt_type", aptType);
            setResult(RESULT_OK, data);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the activity's lifecycle on to the camera manager; onPause below does the same
        // for pausing.
        if (cameraPreview != null) {
            cameraPreview.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraPreview != null) {
            cameraPreview.pause();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // An empty grantResults array, as when the request is cancelled, counts as a denial.
            // The white background shows that no preview is available.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("请打开摄像头权限");
                sv_take_picture.setBackgroundColor(Color.WHITE);
            }
        }
    }

    private boolean isRetakeVisible() {
        // Review mode is recognised only by the shutter button's visibility, which showPicture and
        // resetPreviewUi set.
        return btn_take_pic.getVisibility() == View.INVISIBLE;
    }

    /**
     * Stops touch-triggered and delayed autofocus requests from overlapping; the callback clears
     * it.
     */
    boolean isAutoFocusing;

    private void triggerAutoFocus() {
        // Only plain autofocus support is checked here, unlike the shutter path, which also
        // accepts continuous focus.
        if (!isAutoFocusing && cameraPreview.isAutoFocusSupported()) {
            isAutoFocusing = true;
            cameraPreview.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    isAutoFocusing = false;
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch released on the activity asks for a refocus.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            triggerAutoFocus();
        }
        return super.onTouchEvent(event);
    }

    private void setSwitchVisible(int visibility) {
        // With a single camera, or before the manager exists, the switch button keeps its layout
        // visibility.
        if (cameraPreview == null || !cameraPreview.hasMultipleCameras()) {
            return;
        }
        tv_camera_switch.setVisibility(visibility);
    }

    /**
     * 记录当前分辨率不可用，改用下一档分辨率重新配置摄像头
     */
    private void handleCameraFailure(int failedCameraId) {
        AppLogger.logInfo("当前图片分辨不可用 cameraId : " + failedCameraId);
        // Stores index + 1 under this camera's key. For example, index 0 (1600x1200) becomes 1, so
        // the next config uses 1280x720.
        int pointlevel = getSupportPointIndex(failedCameraId);

        try {
            // Logs the resolution that failed. Errors here are swallowed so that logging can never
            // stop the fallback.
            StringBuilder builder = new StringBuilder();
            Point point = getPreviewSize(failedCameraId);
            builder.append("cameraId : " + failedCameraId).append("resolution : " + point.x + " x " + point.y);
            AppLogger.logWarning(builder.toString());
        } catch (Exception ex) {
        }
        pointlevel = pointlevel + 1;
        String key = failedCameraId == 1 ? "key_support_point_1" : "key_support_point_0";
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.edit().putInt(key, pointlevel).apply();

        // Reading the index again makes getSupportPointIndex toast and finish once every
        // resolution has failed, and in that case no new config is applied.
        if (getSupportPointIndex(failedCameraId) != -1) {
            showToast("摄像头异常，请重新拍摄");
            cameraConfig = new PhotoCameraConfig(this, getPreviewSize(failedCameraId), wlRatio);
            cameraConfig.setCameraId(failedCameraId);
            cameraPreview.setSettings(cameraConfig);
        }
    }

    private Point getPreviewSize(int cameraId) {
        // With every resolution failed the activity is already finishing; the last entry only
        // lets the caller return.
        int index = getSupportPointIndex(cameraId);
        // Index 1 gives 1280x720, and -1 maps to that same last entry.
        return PREVIEW_RESOLUTIONS[index == -1 ? PREVIEW_RESOLUTIONS.length - 1 : index];
    }

    private int getSupportPointIndex(int cameraId) {
        String key = cameraId == 1 ? "key_support_point_1" : "key_support_point_0";
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to 0, the highest resolution, for a camera that has never failed.
        int pointIndex = sharedPreferences.getInt(key, 0);
        // This side effect (toast and finish) happens on every call made with a used-up index,
        // including calls through getPreviewSize during init or a camera switch.
        if (pointIndex >= PREVIEW_RESOLUTIONS.length) {
            showToast("摄像头异常，请重新拍摄");
            finish();
            return -1;
        }
        return pointIndex;
    }
}
