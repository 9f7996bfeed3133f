/*
 * Full-screen signature capture: a DrawView reports when drawing starts or is cleared, which
 * enables or dims the reset and OK buttons. On OK the drawn bitmap is rotated by -90 degrees,
 * scaled so its width matches the bundled "pro.png" image, and stacked under that image into one
 * RGB_565 bitmap. The result is written as a quality-60 JPEG to a path from ImageFileHelper and
 * uploaded with type "SIGNATURE". A successful upload returns the first file's location to the
 * caller as the "signature_loc_key" extra with RESULT_OK.
 */
package com.calmeto.alliance.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.UploadResult;
import com.calmeto.alliance.ui.DrawView;
import com.calmeto.alliance.util.ImageFileHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ApiRequests;

public class SignatureActivity extends BaseActivity implements DrawView.DrawListener {

    @BindView(R.id.dv_drawView)
    DrawView dv_drawView;
    @BindView(R.id.btn_sign_reset)
    LinearLayout btn_sign_reset;
    @BindView(R.id.btn_sign_ok)
    LinearLayout btn_sign_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must be called before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);

        dv_drawView.setDrawListener(this);
        // Both buttons start disabled and dimmed until the first stroke triggers onDrawStarted.
        setButtonsEnabled(false);
    }

    @OnClick(R.id.btn_sign_ok)
    void onClickOk(View view) {
        try {
            // Blocks repeat taps while the image is built; each exit path shown sets the button
            // clickable again.
            btn_sign_ok.setClickable(false);
            Bitmap protocolImage = null;
            try (InputStream asset = getResources().getAssets().open("pro.png")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888 for
                // the combined image.
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                protocolImage = BitmapFactory.decodeStream(asset, null, options);
            } catch (IOException e) {
                showToast("程序异常");
                btn_sign_ok.setClickable(true);
                return;
            }

            Bitmap bitmap = dv_drawView.getBitmap();

            // After the -90 rotation the signature's height becomes its width, so it is scaled by
            // that. Example: a 1080-wide base and a 1920x540 signature give scale 1080/540 = 2,
            // and the rotated 540x1920 signature becomes 1080x3840.
            float scale = (float) protocolImage.getWidth() / bitmap.getHeight();
            Matrix mat = new Matrix();
            // A scale of 1 leaves the matrix unchanged; only the rotation and the second scale
            // have effect.
            mat.postScale(1, 1);
            mat.postRotate(-90); // 旋转-90度
            mat.postScale(scale, scale); // 按底图宽度缩放

            Bitmap rotatedSign = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);

            // The height is the sum of both images so the signature fits directly below the base
            // image at the same width.
            Bitmap waterMark = Bitmap.createBitmap(protocolImage.getWidth(), protocolImage.getHeight() + rotatedSign.getHeight(), Bitmap.Config.RGB_565);

            Canvas canv = new Canvas(waterMark);
            canv.drawBitmap(protocolImage, new Matrix(), null);

            canv.drawBitmap(rotatedSign, 0, protocolImage.getHeight(), null);

            String imageFileStr = ImageFileHelper.resolveImagePath(this, "sign");

            boolean compressed;
            // try-with-resources closes the stream; an IOException from writing goes to the outer
            // catch and its dialog.
            try (FileOutputStream out = new FileOutputStream(imageFileStr)) {
                compressed = waterMark.compress(Bitmap.CompressFormat.JPEG, 60, out);
            }

            protocolImage.recycle();
            rotatedSign.recycle();

            dv_drawView.releaseBitmap();

            btn_sign_ok.setClickable(true);

            // The file is uploaded only when compress reports success; otherwise nothing is sent
            // and no message is shown.
            if (compressed) {
                waterMark.recycle();

                sendRequest(ApiRequests.uploadImageFile("SIGNATURE", imageFileStr));
                // 上传成功再处理
            }
        } catch (Exception e) {
            // Catches any failure in building the image, e.g. a null result from decodeStream,
            // which makes getWidth throw.
            btn_sign_ok.setClickable(true);
            showConfirmDialog("程序异常，请重新签名");
        }

    }


    @OnClick(R.id.btn_sign_reset)
    void onClickReset(View view){
        dv_drawView.clear();
    }

    @Override
    public void onDrawStarted() {
        setButtonsEnabled(true);
    }

    @Override
    public void onCleared() {
        setButtonsEnabled(false);
    }

    private void setButtonsEnabled(boolean enabled){
        // 100 of 255 gives the dimmed look for disabled buttons; 255 is fully opaque.
        int alpha = 100;
        if(enabled){
            alpha = 255;
        }
        btn_sign_reset.setClickable(enabled);
        btn_sign_ok.setClickable(enabled);
        btn_sign_reset.getBackground().setAlpha(alpha);
        btn_sign_ok.getBackground().setAlpha(alpha);
    }

    @Override
    public void onSuccess(String requestPath, String result) {
        super.onSuccess(requestPath, result);
        Intent intent = new Intent();
        // Every successful response is treated as the upload result, and the first entry of its
        // files list supplies the location returned to the caller.
        intent.putExtra("signature_loc_key", fromJson(result, UploadResult.class).getFiles().get(0).getFileLocation());
        setResult(RESULT_OK, intent);
        finish();
    }

}
