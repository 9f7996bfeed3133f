/*
 * Shows one picture full screen and lets the user replace it from the custom camera, the system
 * camera or a document picker, then hands the new file path back to the caller. onCreate reads its
 * options from the launching Intent and loads either a local path or a URL. The button then either
 * closes the screen, opens a bottom menu, or goes straight to takePicture. takePicture uses the
 * custom camera when the stored support index is in range, and otherwise goes through the camera
 * permission to the system camera. Every route ends in onActivityResult, which maps the request
 * code to a file path and calls returnResult, so a result is set only when a picture came back.
 */
package com.calmeto.alliance.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.util.ImageFileHelper;

import java.io.File;

import unnamed.BackgroundExecutor;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import unnamed.StringUtils;

public class PicShowActivity extends BaseActivity {


    /**
     * Labelled retake or back in onCreate, depending on canEdit; the generated view binding routes
     * its clicks to onTakePicClick.
     */
    @BindView(R.id.btn_picture_take)
    Button btn_picture_take;//重拍

    @BindView(R.id.iv_picture_show)
    ImageView iv_picture_show;


    /**
     * Passed through to the custom camera and to ImageFileHelper for file paths, and echoed back
     * in the result so the caller can tell which picture returned.
     */
    private String aptType;
    private int cameraId;
    private String inputFilePath;

    private String picUrl;


    /**
     * Defaults to true when the extra is missing; false turns the screen into a viewer whose
     * button only closes it.
     */
    private boolean canEdit;
    /**
     * When true, the button first offers a choice between local images and the camera instead of
     * going straight to the camera.
     */
    private boolean multiImage;
    /**
     * The parent of the image view; it hosts the dim mask and anchors the popup menu.
     */
    private FrameLayout rootLayout;

    /**
     * Forwarded unchanged to the custom camera only; the system camera and the picker never see
     * it.
     */
    private float wlRatio = 0;
    private String wlHint = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pic_show);
        ButterKnife.bind(this);

        // The layout must place the image view directly inside a FrameLayout; any other parent
        // type makes this cast throw ClassCastException.
        rootLayout = ((FrameLayout) (iv_picture_show.getParent()));
        rootLayout.setBackgroundColor(Color.BLACK);

        aptType = getIntent().getStringExtra("key_apt_type");
        cameraId = getIntent().getIntExtra("key_camera_id", 0);
        inputFilePath = getIntent().getStringExtra("key_apt_file_path");
        picUrl = getIntent().getStringExtra("key_apt_pic_url");
        canEdit = getIntent().getBooleanExtra("key_apt_img_canedit", true);
        multiImage = getIntent().getBooleanExtra("key_apt_img_multi", false);

        wlRatio = getIntent().getFloatExtra("key_camera_wlratio", 0);
        wlHint = getIntent().getStringExtra("key_camera_wlhint");

        // A local path wins over a URL; if both are empty the image view keeps whatever the layout
        // gives it.
        if (!StringUtils.isEmpty(inputFilePath)) {
            // Memory and disk caches are skipped so that a file rewritten at the same path is
            // decoded again, instead of Glide showing the earlier picture from its cache.
            Glide.with(getApplicationContext()).load(inputFilePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_picture_show);
        } else if (!StringUtils.isEmpty(picUrl)) {
            Glide.with(this).load(picUrl).into(iv_picture_show);
        }
        if (canEdit) {
            btn_picture_take.setText("重拍");
        } else {
            btn_picture_take.setText("返回");
        }
    }

    @OnClick(R.id.btn_picture_take)
    void onTakePicClick(View view) {
        if (canEdit) {
            //to ensure camera permission and Run camera
            if (multiImage) {
                showPicTypeMenu();
            } else {
                takePicture();
            }
        } else {
            finish();
        }
    }

    private void takePicture() {
        if (this.canUseCustomCamera()) {
            startCustomCamera();
        } else {
            ensureCameraPermission();
        }
    }

    private boolean canUseCustomCamera() {
        // Example: with a stored value of 0 and a resolution table of three entries, 0 < 3 picks
        // the custom camera; once the stored value reaches 3 the system camera is used instead. A
        // missing preference counts as 0.
        return PreferenceManager.getDefaultSharedPreferences(this).getInt("key_support_point_0", 0) < TakePictureActivity.PREVIEW_RESOLUTIONS.length;
    }

    private void startCustomCamera() {
        Intent cameraIntent = new Intent(this, TakePictureActivity.class);
        cameraIntent.putExtra("key_apt_type", aptType);
        cameraIntent.putExtra("key_camera_id", cameraId);
        cameraIntent.putExtra("key_camera_wlratio", wlRatio);
        cameraIntent.putExtra("key_camera_wlhint", wlHint);
        startActivityForResult(cameraIntent, requestCodeCustomCamera);
    }


    /**
     * Written either on the UI thread or from the background copy task, then read only by the
     * returnResult call that follows.
     */
    private String resultFilePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than OK or CANCELED is ignored and leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeCustomCamera) {
                resultFilePath = data.getStringExtra("key_apt_file_path");
                returnResult(resultFilePath);
            } else if (requestCode == requestCodePickImage) {
                // The copy from the picked content Uri is handed to BackgroundExecutor, and its
                // result is posted back with runOnUiThread so returnResult runs on the UI thread.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        resultFilePath = ImageFileHelper.copyImageFromUri(PicShowActivity.this, data.getData(), aptType);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                returnResult(resultFilePath);
                            }
                        });
                    }
                });
            } else if (requestCode == requestCodeSystemCamera) {
                // The system camera wrote to the Uri given in EXTRA_OUTPUT, so the path comes from
                // cameraFilePath, stored by createImageUri, rather than from the returned Intent.
                resultFilePath = cameraFilePath;
                returnResult(resultFilePath);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling any of the three sources also closes this screen, without setting a
            // result.
            finish();
        }
    }

    /**
     * The caller receives RESULT_OK with the path and aptType under the same keys this activity
     * was started with.
     */
    private void returnResult(String resultFilePath) {
        Intent i = new Intent();
        i.putExtra("key_apt_file_path", resultFilePath);
        i.putExtra("key_apt_type", aptType);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    private View maskView;
    private PopupWindow popupWindow;

    /**
     * Each call with true adds a fresh mask view over the picture, and false removes only the most
     * recently added one. This is why showPicTypeMenu adds a mask only when the popup is not
     * already showing.
     */
    private void showMask(boolean show) {
        if (show) {
            maskView = new View(this);
            maskView.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tran_gray_medium)));
            rootLayout.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            rootLayout.removeView(maskView);
        }
    }

    /**
     * The popup and its listeners are built on first use and reused afterwards. Both menu items
     * dismiss it first, so the dismiss listener removes the mask before the next step starts.
     */
    private void showPicTypeMenu() {
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View contentView = inflater.inflate(R.layout.select_pic_type, null);

            contentView.findViewById(R.id.tv_local).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    openImagePicker();
                }
            });
            contentView.findViewById(R.id.tv_take).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    takePicture();
                }
            });


            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Being focusable, together with the background set below, lets taps outside the popup
            // and the back key dismiss it, which in turn removes the mask.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    //要为popWindow设置一个背景才有效
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showMask(false);
                }
            });
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            showMask(true);
        }

    }

    private void openImagePicker() {
        // ACTION_OPEN_DOCUMENT is tried first; if nothing handles it, ACTION_GET_CONTENT limited
        // to local data is tried, and a toast is shown only when neither resolves. Both use
        // requestCodePickImage, so onActivityResult treats them alike.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCodePickImage);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, requestCodePickImage);
            } else {
                showToast("没有适合应用");
            }
        }
    }


    /**
     * Differs from the activity request codes below, 49 to 51, so each callback can match its own
     * code.
     */
    final int requestCodeCameraPermission = 7;

    private void ensureCameraPermission() {
        // Below Android 6.0 the camera permission is granted at install time, so the system camera
        // starts directly; from 6.0 on, a missing grant defers the start to
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, this.requestCodeCameraPermission);
            } else {
                startSystemCamera();
            }
        } else {
            startSystemCamera();
        }
    }

    private final int requestCodeCustomCamera = 49;
    private final int requestCodePickImage = 50;
    private final int requestCodeSystemCamera = 51;

    /**
     * A null Uri means no target path could be prepared, and it is reported as low storage. Any
     * exception while starting the Intent, such as no camera app being present, is reported by the
     * toast in the catch.
     */
    private void startSystemCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = createImageUri(aptType);
            if (uri == null) {
                showToast("存储空间不足");
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, requestCodeSystemCamera);
            }
        } catch (Exception e) {
            showToast("请检查是否安装照相程序");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCodeCameraPermission) {
            // An empty result array, which occurs when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startSystemCamera();
            } else {
                showErrorDialog("请允许示例应用调用摄像头");
            }
        }
    }


    private String cameraFilePath;

    /**
     * Stores the chosen path in cameraFilePath as a side effect, and onActivityResult reads it
     * later. Returns null when no path is resolved or anything throws; in that case the earlier
     * cameraFilePath is left unchanged.
     */
    private Uri createImageUri(String type) {
        Uri nowImageUri = null;
        try {
            String baseFilePath = ImageFileHelper.resolveExternalImagePath(this, type);
            if (baseFilePath != null) {
                cameraFilePath = baseFilePath;
                nowImageUri = Uri.fromFile(new File(cameraFilePath));
            }
        } catch (Exception e) {
        }
        return nowImageUri;
    }

}
