/*
 * Common base for the app's activities. Every instance is pushed onto a shared ActivityStack on
 * creation and removed on destroy, which lets logout close all screens at once. As the
 * RequestCallback for RequestSender, it shows a loading dialog when a request starts, hides it on
 * success or failure, and turns failures into a dialog or a toast by error code. It also handles
 * shared helpers: toasts, dialogs, JSON through a lazily created Gson, encryption, the JPush
 * alias, click throttling and Umeng page statistics.
 */
package com.calmeto.alliance.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.AmountManager;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.ui.MProgressBar;
import com.calmeto.alliance.util.AppLogger;
import com.calmeto.alliance.util.CodecUtil;
import com.calmeto.alliance.util.CryptoUtil;
import com.calmeto.alliance.util.IconFontUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import unnamed.ActivityStack;
import unnamed.ApiRequest;
import com.google.gson.Gson;
import unnamed.RequestCallback;
import unnamed.RequestSender;

/**
 * Also serves as the dialog click listener, so any dialog given this as its button handler logs
 * the user out.
 */
public class BaseActivity extends AppCompatActivity implements RequestCallback,DialogInterface.OnClickListener{
    protected Toast toast;
    private MProgressBar loadingProgressBar;//加载进度
    protected String message = null;//提示信息
    private AppCompatDialog loadingDialog;
    /**
     * True for 500 ms after an accepted click; see isThrottled.
     */
    private boolean clickThrottled;
    private Gson jsonHelper;
    /**
     * Passed to showConfirmDialog so that dismissing the confirmation closes the screen.
     */
    protected DialogInterface.OnClickListener finishOnClickListener=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and removing in onDestroy keeps the stack limited to live activities,
        // so finishAll in logout reaches every open screen.
        ActivityStack.getInstance().push(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }
    /**
     * A single toast is created and reused, so a new message replaces the current text instead of
     * queuing another toast. It is always centred and long.
     */
    protected void showToast(String message){
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setText(message);
        toast.show();
    }
    protected void sendRequest(ApiRequest request) {
        RequestSender.sendRequest(request,this);
    }

    protected void sendRequestSilently(ApiRequest request) {
        RequestSender.sendRequestDirect(request, this);
    }

    /**
     * cancel the request with the given tag
     * @param tag request tag
     */
    protected void cancelRequestByTag(String tag){
        RequestSender.cancelRequest(tag);

    }
    /**
     * Default start hook: the loading dialog cannot be cancelled by the user. Subclasses such as
     * AreaSelectActivity override this to allow cancelling.
     */
    @Override
    public void onStart(String tag) {
        showLoading(false,tag);
    }
    @Override
    public void onSuccess(String tag, String responsePayload) {
        hideLoading();
    }
    /**
     * Error code "99001023" shows the tv_token_invalid message in a non-cancelable dialog whose OK
     * button runs logout through onClick. "99999999" shows only the message as a toast. Any other
     * code shows a dialog like "(code)message".
     */
    @Override
    public void onFailure(String tag, Pair<String, String> error) {
        hideLoading();
        if ("99001023".equals(error.first)) {
            showMessageDialog(getResources().getString(R.string.tv_token_invalid), false);
        }else if ("99999999".equals(error.first)){
            showToast(error.second);
        } else  {
            showErrorDialog("(" + error.first + ")" + error.second);
        }
    }
    /**
     * Clears the stored user data, the bundled merchant and the push alias, releases
     * AmountManager, finishes every activity on the stack including this one, and then opens the
     * login screen.
     */
    protected void logout(){
        UserSession.removeUserData();
        UserSession.getInstance().saveBundleMerchant("");
        setJPushAlias("");
        AmountManager.release();
        ActivityStack.getInstance().finishAll();
        Intent intent=new Intent(this,LoginActivity.class);
        startActivity(intent);
    }
    protected void showErrorDialog(String message) {
        if(!isFinishing()) {
            AppLogger.logInfo(message);
            new android.support.v7.app.AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
        }
    }
    /**
     * The positive button is wired to this activity's onClick, so confirming always logs out;
     * canGoBack only controls whether back can dismiss the dialog instead.
     */
    protected void showMessageDialog(String message, final boolean canGoBack) {
        if(!isFinishing()) {
            AppLogger.logInfo(message);
            new android.support.v7.app.AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("确定", this).setCancelable(canGoBack).show();
        }
    }
    /**
     * Nothing is shown once the activity is finishing. The dialog and progress bar are built on
     * the first call and reused; only cancelability and the cancel listener are reset each time.
     */
    protected void showLoading(boolean cancelable,final String tag){
        if(!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new AppCompatDialog(this, R.style.loadingDialog);
                // The spinner is 46 dp square, converted to pixels; at density 2.0 that is 92 px.
                int loadingIconSize = (int) (46 * getResources().getDisplayMetrics().density);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(loadingIconSize, loadingIconSize);
                loadingProgressBar = new MProgressBar(this);
                loadingDialog.setContentView(loadingProgressBar, params);
            }
            loadingDialog.setCancelable(cancelable);
            // Replaced on every call, so cancelling cancels only the tag of the most recent
            // showLoading call.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelRequest(tag);

                }
            });
            loadingDialog.show();
        }
    }
    /**
     * called when the loading dialog is cancelled
     */
    protected void cancelRequest(String tag){
        cancelRequestByTag(tag);
    }

    /**
     * Skipped while finishing, so it does nothing once the activity is closing.
     */
    protected void hideLoading(){
        if((loadingDialog!=null)&&!isFinishing()) {
            loadingDialog.dismiss();
        }
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        logout();
    }

    /**
     * Dims the background to 100 of 255 alpha when disabled and restores full opacity when
     * enabled, and toggles clickability to match.
     */
    protected void setButtonEnabled(Button button,boolean clickable){
        int alpha=clickable?255:100;
        button.getBackground().setAlpha(alpha);
        button.setClickable(clickable);
    }

    protected void applyFont(TextView textView){
        IconFontUtil.applyIconFont(this,textView);
    }

    /**
     * The key bytes are run through CodecUtil.decode and turned into a string used as the seed for
     * CryptoUtil.encrypt. Any exception is logged and null is returned, so callers must handle
     * null.
     */
    protected String encrypt(String text) {
        String result = null;
        try {
            byte[] encryptKey = CodecUtil.decode("ENCRYPT_KEY_PLACEHOLDER".getBytes());
            String seed = new String(encryptKey);
            result = CryptoUtil.encrypt(text, seed);
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    /**
     * The Gson instance is created on first use by either fromJson or toJson and then shared
     * between them.
     */
    public <T>T fromJson(String json, Class<T> clazz) {
        if (jsonHelper == null) {
            jsonHelper = new Gson();
        }
        return jsonHelper.fromJson(json, clazz);
    }

    public String toJson(Object src) {
        if (jsonHelper == null) {
            jsonHelper = new Gson();
        }
        return jsonHelper.toJson(src);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 24 is handled. Results are scanned in order and stop at the first
        // denied permission: if the system would show a rationale nothing happens, otherwise an
        // error dialog names that permission.
        switch (requestCode) {

            case 24: {
                for (int i = 0; i < grantResults.length; i++) {
                    // Asked before checking the grant, but only used once a denial has been found.
                    boolean shouldShowRationale= ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[i]);
                    if (grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                        if (shouldShowRationale) {
                            return;
                        }else
                        showErrorDialog("您已禁止权限: " +permissions[i]+"，请到权限设置中开启权限！");
                        return;
                    }
                }


            }
        }
    }

    protected boolean isMarshmallowOrAbove(){
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.M;
    }

    protected void showConfirmDialog(String message) {
        new android.support.v7.app.AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("确定", finishOnClickListener).setCancelable(false).show();
    }

    protected final void applyDefaultStyle(TextView textView){
        IconFontUtil.applyYellowIconFont(textView);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5.0, so 5 px instead of 4.
     */
    public final int dpToPx(float dp){
        return (int) (dp*getResources().getDisplayMetrics().density+0.5f);
    }

    /**
     * 设置JPush别名
     */
    public void setJPushAlias(final String alias) {
        // The result arrives through TagAliasCallback. Code 0 is only logged, code 6002 schedules
        // another attempt, and every other code is just logged.
        JPushInterface.setAlias(this,alias,new TagAliasCallback() {
            @Override
            public void gotResult(int errorCode, String resultAlias, Set<String> tags) {
                switch (errorCode) {
                    case 0:
                        // 设置别名成功
                        AppLogger.logWithTag("JPush", "alias:" + resultAlias + "logs:Set tag and alias success");
                        break;
                    // The retry runs after 1000 * 20 ms, that is 20 seconds, and re-sends the
                    // alias reported in this callback. It uses a Handler created here, so it runs
                    // on this thread's looper.
                    case 6002:
                        // 超时，20秒后重试
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setJPushAlias(resultAlias);
                            }
                        }, 1000 * 20);
                        AppLogger.logWithTag("JPush", "Failed to set alias and tags due to timeout. Try again after 60s.");
                        break;
                    default:
                        AppLogger.logWithTag("JPush", "Failed with errorCode = " + errorCode);
                        break;
                }
            }

        });
    }

    /**
     * Returns false for the first call and true for every call within the next 500 ms. The reset
     * is posted on the decor view, so it runs on the UI thread.
     */
    protected boolean isThrottled() {
        if (clickThrottled){
            return true;
        }
        clickThrottled=true;
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickThrottled=false;
            }
        }, 500);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // The page name is the concrete subclass's simple name; onPause ends the same name, so
        // starts and ends pair up per screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        // Ends the page opened in onResume before the session is paused, the reverse of the order
        // used there.
        MobclickAgent.onPause(this);
    }

    /**
     * Formats as year-month-day, for example 2-digit month and day as in yyyy-MM-dd. A new
     * formatter is made per call, so no SimpleDateFormat instance, which is not thread-safe, is
     * shared.
     */
    public String formatDate(Date date){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }




}
