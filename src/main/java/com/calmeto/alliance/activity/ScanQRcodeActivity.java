/*
 * Scans a QR code either from the live camera preview or from an image the user picks, and returns
 * the value found between "qrCode=" and the next "&" as the extra key_merch_qrcode with RESULT_OK
 * before finishing. onCreate wires a CameraManager to the surface. Once the camera reports
 * success, the view finder takes the focus area and the autofocus loop starts. Each autofocus
 * callback requests one preview frame, which is rotated and decoded on a background thread while
 * another autofocus is scheduled a second later, so scanning repeats until a matching code is
 * found. The album button opens an image picker whose result is decoded in the background and
 * handled back on the main thread.
 */
package com.calmeto.alliance.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.calmeto.alliance.R;
import com.calmeto.alliance.ui.ScanViewFinder;
import com.calmeto.alliance.util.AppLogger;
import com.calmeto.alliance.util.QrCodeDecoder;

import unnamed.BackgroundExecutor;
import unnamed.CameraConfig;
import unnamed.CameraManager;
import unnamed.SimpleCameraConfig;

public class ScanQRcodeActivity extends BaseAbActivity {

    private SurfaceView surfaceView;
    private ScanViewFinder viewFinder;
    /**
     * Request code for the camera permission dialog; onRequestPermissionsResult matches on it.
     */
    private final  int requestCodeCameraPermission = 2;
    @BindView(R.id.tv_right)
    protected TextView tv_right;

    // 扫描结构格式为：qrCode=xxx&
    private final String qrPrefix = "qrCode=";
    /**
     * The wanted code is the text after qrPrefix up to the first qrSeparator that follows it.
     */
    private final String qrSeparator = "&";

    /**
     * One reader is shared by every preview-frame decode and is reset after each attempt.
     */
    private QRCodeReader qrReader;
    private CameraConfig cameraConfig;
    /**
     * cameraConfig supplies the screen, preview, focus and metering geometry; cameraController
     * drives the surface, focus and frame requests.
     */
    private CameraManager cameraController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        ButterKnife.bind(this);

        setToolbarTitle(R.string.tb_scan_qrcode);

        tv_right.setText("相册");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });

        initViews();

        // The permission is only requested here; camera setup below goes ahead whether or not it
        // is granted, and a refusal only produces a toast in onRequestPermissionsResult.
        int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        if (permission == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{android.Manifest.permission.CAMERA},
                    requestCodeCameraPermission);
        }

        qrReader = new QRCodeReader();
        cameraConfig = new SimpleCameraConfig(this);
        cameraController = new CameraManager(cameraConfig);
        cameraController.setListener(new CameraManager.CameraListener() {
            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void onSuccess() {
                // The focus area is only used once the camera has started, so the overlay frame is
                // set here. Without autofocus this code never requests a preview frame, so only
                // the album path can decode.
                viewFinder.setFrame(cameraConfig.getFocusArea());
                if (!cameraController.isAutoFocusSupported()) {
                    showToast("您的手机不支持自动对焦,请缓慢调整手机移动镜头");
                } else {
                    startAutoFocus();
                }
            }
        });

        // CameraManager is registered as the surface holder callback, so it is told when the
        // preview surface is created, changed or destroyed.
        surfaceView.getHolder().addCallback(cameraController);

        // The surface is sized to the full screen size reported by the config, not to the layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                cameraConfig.getScreenSize().x,
                cameraConfig.getScreenSize().y);
        surfaceView.setLayoutParams(params);

    }

    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        viewFinder = (ScanViewFinder) findViewById(R.id.scanviewfinder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraController .resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraController.pause();
    }

    /**
     * Starts one cycle of the scan loop: whatever the focus result, the callback requests a single
     * preview frame.
     */
    private void startAutoFocus() {
        cameraController.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean focusResult, Camera camera) {
                requestPreviewFrame();
            }
        });
    }

    private void requestPreviewFrame() {
        cameraController.requestPreviewFrame(new Camera.PreviewCallback() {

            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                BackgroundExecutor.execute(new Runnable() {
                    public void run() {
                        Point previewSize = cameraConfig.getPreviewSize();
                        Rect meteringArea = cameraConfig.getMeteringArea();
                        int width = previewSize.x;
                        int height = previewSize.y;

                        // Rotates the luminance plane 90 degrees clockwise: pixel (x, y) of a
                        // width-by-height frame goes to row x, column height-1-y of a
                        // height-by-width image. For width 4 and height 3, pixel (1, 0) lands at
                        // index 1*3 + 3 - 0 - 1 = 5. Bytes past width*height are left zero.
                        byte[] rotateData = new byte[data.length];
                        //像素换位置
                        for (int y = 0; y < height; y++) {
                            for (int x = 0; x < width; x++)
                                rotateData[x * height + height - y - 1] = data[x + y * width];
                        }
                        // Width and height are swapped to match the rotated buffer, and decoding
                        // is cropped to the metering rectangle, which is therefore read in rotated
                        // coordinates.
                        PlanarYUVLuminanceSource frame = new PlanarYUVLuminanceSource(rotateData,
                                height, width,
                                meteringArea.left, meteringArea.top,
                                meteringArea.width(), meteringArea.height(),
                                false);
                        decodeFrame(frame);
                    }
                });
                // Scheduled a second after each frame, regardless of the decode result, so the
                // focus-and-capture loop keeps running at about one frame per focus cycle.
                viewFinder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAutoFocus();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Binarizes the cropped luminance and runs the QR reader. A ReaderException (no code found or
     * unreadable) leaves the result null, which handleResult ignores, so the next frame simply
     * tries again.
     */
    private void decodeFrame(PlanarYUVLuminanceSource frame) {
        Result decodeResult = null;
        if (frame != null) {
            HybridBinarizer frameSource = new HybridBinarizer(frame);
            BinaryBitmap frameBitmap = new BinaryBitmap(frameSource);
            try {
                decodeResult = qrReader.decode(frameBitmap);
            } catch (ReaderException e) {
                e.toString();
            } finally {
                qrReader.reset();
            }
        }
        handleResult(decodeResult);
    }

    /**
     * Runs on the background executor thread. Example: the text "a=1&qrCode=M42&b=2" gives
     * startIndex 4 and endIndex 14, so the code is substring(11, 14) = "M42". Text without the
     * prefix, or with no "&" after it, shows the scan hint while scanning continues.
     */
    private void handleResult(Result decodeResult) {
        if (decodeResult != null) {
            String result = decodeResult.getText();
            AppLogger.logInfo("二维码 : " + result);
            int startIndex = result.indexOf(qrPrefix);
            if(startIndex == -1) {
                // 重新开始识别
                showScanHint();
                return;
            }
            int endIndex = result.indexOf(qrSeparator, startIndex);
            if(endIndex != -1 && endIndex >= startIndex) {
                String qrCode = result.substring(startIndex + qrPrefix.length(), endIndex);
                setResult(RESULT_OK, new Intent().putExtra("key_merch_qrcode", qrCode));
                finish();
            } else {
                // 重新开始识别
                showScanHint();
            }
        }
    }

    /**
     * handleResult runs off the UI thread, so the toast is posted through runOnUiThread.
     */
    private void showScanHint() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("请扫描台签码");
            }
        });
    }

    /**
     * An onRequestPermissionsResult callback
     * contains the callback data when user taps an option in the permission dialog.
     *
     * @param requestCode  The request code passed in ActivityCompat.requestPermissions(Activity, String[], int).
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the requested permissions. Either
     *                     PERMISSION_GRANTED or PERMISSION_DENIED.
     *                     Never null.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {

        // Only the first grant result is read, since a single permission is requested.
        if (requestCode == this.requestCodeCameraPermission) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Do nothing
            } else {
                showToast("请打开摄像头权限");
            }
        }
    }

    /**
     * Tries three picker intents in turn: ACTION_OPEN_DOCUMENT, then ACTION_GET_CONTENT limited to
     * local data, then ACTION_PICK on external images. The first that some app resolves is started
     * with request code 1; if none resolves, a toast reports that no suitable app exists.
     */
    private void pickImage() {
        // Try the document picker first, then fall back to other image pickers.
        Intent intentPickPhoto = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intentPickPhoto.setType("image/*");
        if (intentPickPhoto.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intentPickPhoto, 1);
        } else {
            intentPickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
            intentPickPhoto.setType("image/*");
            intentPickPhoto.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            if (intentPickPhoto.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intentPickPhoto, 1);
            } else {
                intentPickPhoto = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intentPickPhoto.setType("image/*");
                if (intentPickPhoto.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intentPickPhoto, 1);
                } else {
                    showToast("没有适合应用");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches pickImage. Loading the bitmap from the returned URI can throw,
        // and any exception is reported with the retry toast.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                        selectedImage);

                decodeBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("识别失败,请重试");
            }

        }
    }

    /**
     * Shows the loading indicator, decodes the bitmap on the background executor, then posts the
     * text to the main thread through the application so that handleDecodedText runs there.
     */
    private void decodeBitmap(final Bitmap bitmap) {
        showLoading(true, "");

        BackgroundExecutor.execute(new Runnable() {
            public void run() {

                final String text = QrCodeDecoder.decodeQrCode(bitmap);

                hideLoading();

                MyApplication.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDecodedText(text);
                    }
                });
            }
        });

    }

    /**
     * Decoding ran in the background, so the activity may already be closing; returning early
     * skips setting a result or toasting. The parsing rule matches handleResult, but the messages
     * differ: null text means no code was read, while a missing prefix or separator means the code
     * is not the expected kind.
     */
    private void handleDecodedText(String text) {
        if (isFinishing()) {
            return;
        }

        if (text != null) {
            AppLogger.logInfo("二维码 : " + text);

            int startIndex = text.indexOf(qrPrefix);
            if (startIndex == -1) {
                showErrorMessage("此二维码不是样例通台签码，请更换后重试");
            } else {
                int endIndex = text.indexOf(qrSeparator, startIndex);
                if (endIndex != -1 && endIndex >= startIndex) {
                    String qrCode = text.substring(startIndex + qrPrefix.length(), endIndex);
                    setResult(RESULT_OK, new Intent().putExtra("key_merch_qrcode", qrCode));
                    finish();
                } else {
                    showErrorMessage("此二维码不是样例通台签码，请更换后重试");
                }
            }
        } else {
            showErrorMessage("无法识别此二维码，请更换照片后重试");
        }
    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread.
     */
    private void showErrorMessage(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                showToast(msg);
            }
        });
    }
}
