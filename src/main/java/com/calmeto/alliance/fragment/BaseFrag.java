/*
 * Base fragment that sends network requests through RequestSender with itself as the default
 * callback, mapping start, success and failure onto a shared loading dialog and error messages. A
 * failure with code 99001023 shows the tv_token_invalid text in a non-cancelable dialog whose OK
 * button logs out: stored user and merchant data are cleared, the push alias is reset, every
 * activity in ActivityStack is finished and the login screen opens. startWithOpenCheck and
 * checkMerchantStatus gate features on the merchant open status cached in UserSession, refreshing
 * it from the server when it is not SUCCESS. Toast, date, dp conversion, status-bar padding and
 * page-analytics helpers are also provided.
 */
package com.calmeto.alliance.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calmeto.alliance.R;
import com.calmeto.alliance.activity.AptitudeActivity;
import com.calmeto.alliance.activity.LoginActivity;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.ui.MProgressBar;
import com.calmeto.alliance.util.AppLogger;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import unnamed.ActivityStack;
import unnamed.ApiRequests;
import unnamed.ApiRequest;
import unnamed.RequestCallback;
import unnamed.RequestSender;
import unnamed.StringUtils;
import com.google.gson.Gson;

public class BaseFrag extends Fragment implements RequestCallback, DialogInterface.OnClickListener {

    protected final String tag = getClass().getSimpleName();
    /**
     * Set in onAttach; it is null before attach, and the dialogs and toasts built from it need the
     * fragment attached.
     */
    protected Context context;

    /**
     * Built on the first showLoading and reused afterwards; hideLoading only dismisses it.
     */
    private AppCompatDialog loadingDialog;

    private MProgressBar progressBar;
    protected Toast toast;

    /**
     * Created lazily by fromJson and reused for later calls.
     */
    private Gson gson;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    protected void sendRequest(ApiRequest apiRequest) {
        RequestSender.sendRequest(apiRequest, this);
    }

    protected void sendRequestSilently(ApiRequest apiRequest){
        RequestSender.sendRequestDirect(apiRequest, this);
    }

    /**
     * With a separate callback, this fragment's onStart, onSuccess and onFailure are not called,
     * so the caller must handle loading and errors itself, as startWithOpenCheck does.
     */
    protected void sendRequest(ApiRequest apiRequest, RequestCallback callback) {
        RequestSender.sendRequest(apiRequest, callback);
    }

    protected void cancelRequest(String requestTag) {
        RequestSender.cancelRequest(requestTag);
    }

    protected void showErrorDialog(String msg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            AppLogger.logInfo(msg);
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(msg)
                    .setPositiveButton("确定",null)
                    .show();
        }
    }

    @Override
    public void onStart(String requestTag) {
        // Loading for default requests is not cancelable, so the cancel-to-abort hook in
        // showLoading only applies to callers that pass true.
        showLoading(false, requestTag);
    }

    @Override
    public void onSuccess(String requestTag, String result) {
        hideLoading();
    }

    @Override
    public void onFailure(String requestTag, Pair<String, String> error) {
        hideLoading();
        // error.first holds the code and error.second the message. Code 99001023 gives the logout
        // dialog, 99999999 gives a toast of the message alone, and any other code gives a dialog
        // such as "(E1)Busy" for the pair ("E1", "Busy").
        if ("99001023".equals(error.first)) {
            showMessageDialog(context.getResources()
                    .getString(R.string.tv_token_invalid), false);
        } else if ("99999999".equals(error.first)) {
            showToast(error.second);
        } else {
            showErrorDialog("("+error.first+")"+error.second);
        }
    }

    protected void showMessageDialog(String msg,boolean cancelable) {
        // The dialog needs a live activity, so it is skipped without notice when the fragment is
        // detached or its activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            AppLogger.logInfo(msg);
            // Passing this as the positive listener sends the OK tap to onClick and so to logout.
            // With cancelable set to false, that button is the only way out.
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage(msg)
                    .setPositiveButton("确定",this)
                    .setCancelable(cancelable)
                    .show();
        }
    }

    /**
     * Order matters: the user data is cleared first (keeping only the phone number), then the
     * merchant and push alias, then every activity is finished before the login screen starts.
     */
    private void logout(){
        UserSession.removeUserData();
        // Persisting "" makes later getBundleMerchant calls yield an empty MerchantInfo instead of
        // the old merchant.
        UserSession.getInstance().saveBundleMerchant("");
        setJPushAlias("");
        ActivityStack.getInstance().finishAll();
        startActivity(new Intent(getActivity(),LoginActivity.class));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any dialog built with this fragment as its listener ends in logout, whichever button
        // fires; here only showMessageDialog uses it.
        logout();
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.fromJson(json, classOfT);
    }

    protected void showToast(String content) {
        // One Toast is created on the first call, centred, and reused afterwards, so quick
        // successive messages replace each other instead of queueing.
        if (toast == null) {
            toast = Toast.makeText(context,content,Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setText(content);
        toast.show();
    }

    protected void showLoading(boolean isCancelable, final String requestTag) {
        // Must be called while attached: getActivity() is dereferenced here without the null check
        // that hideLoading has.
        if (!getActivity().isFinishing()) {
            if(loadingDialog==null) {
                float density = getResources().getDisplayMetrics().density;
                loadingDialog = new AppCompatDialog(context, R.style.loadingDialog);
                // A 46 dp square, so 92 px at density 2.0.
                int size=(int)(46*density);
                ViewGroup.LayoutParams progressLayoutParams =new ViewGroup.LayoutParams(size,size);
                progressBar = new MProgressBar(context);
                loadingDialog.setContentView(progressBar, progressLayoutParams);
            }
            loadingDialog.setCancelable(isCancelable);
            // The listener is replaced on every call, so cancelling the dialog cancels the request
            // tag passed most recently.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelRequestByTag(requestTag);
                }
            });
            loadingDialog.show();
        }
    }

    protected void cancelRequestByTag(String requestTag) {
        cancelRequest(requestTag);
    }

    protected void hideLoading() {
        // Nothing to dismiss if loading was never shown. A finishing activity, or none once the
        // fragment is detached, is skipped.
        if (loadingDialog != null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public final int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int)(dp * scale + 0.5f);
    }

    /**
     * Shared action that opens AptitudeActivity; checkMerchantStatus uses it for both of its
     * confirm dialogs.
     */
    protected DialogInterface.OnClickListener aptitudeListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            startActivity(new Intent(context, AptitudeActivity.class));
        }
    };

    public String formatDate(Date date){
        // A new formatter is built on each call using the default locale, so no formatter instance
        // is shared between calls.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public void setJPushAlias(String alias) {
        JPushInterface.setAlias(getActivity(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int errorCode, final String resultAlias, Set<String> tags) {
                // Code 0 only logs success. Code 6002 schedules a retry after 20,000 ms on a
                // Handler for the thread running this callback. Any other code is logged with no
                // retry.
                switch (errorCode) {
                    case 0:
                        AppLogger.logWithTag("JPush","alias:"+resultAlias+"logs:Set tag and alias success");
                        break;
                    case 6002:
                        // timed out, retry later
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The retry reuses the alias returned in the callback; each
                                // further timeout schedules another attempt, with no limit on the
                                // number of attempts.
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

    protected void applyStatusBarPadding(ViewGroup titleBar, boolean fixSizeMode) {
        // Below API 21 the title bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = getStatusBarHeight();
            if(statusBarHeight<=0){
                // Falls back to 24 dp when the system dimension is not found, for example 72 px at
                // density 3.0 (24 × 3 + 0.5 = 72.5, truncated to 72).
                statusBarHeight = dpToPx(24);
            }
            if (fixSizeMode) {
                // Grows the fixed height by the inset, for example a 48 px bar plus 72 px becomes
                // 120 px, so the top padding does not shrink the content area.
                titleBar.getLayoutParams().height = titleBar.getLayoutParams().height + statusBarHeight;
            }
            titleBar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimen; 0 is returned when it is absent, which
        // applyStatusBarPadding treats as unknown.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the runtime subclass name, so each subclass is tracked as its own page.
        // onResume and onPause pair the start and end calls.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    protected String getOpenStatus(){
        // getBundleMerchant always returns an object, possibly an empty one, so the status may be
        // null and callers compare it with constant.equals.
        return UserSession.getInstance().getBundleMerchant().getLolOpenStatus();
    }

    // true when the merchant was returned without any remark
    protected boolean isReturnedWithoutRemark(){
        return "RETURN".equals(getOpenStatus())&&StringUtils.isEmpty(UserSession.getInstance().getBundleMerchant().getRemark());
    }

    protected void startWithOpenCheck(final Intent intent){
        // Fast path: a cached SUCCESS starts the activity without a network call.
        if("SUCCESS".equals(getOpenStatus())) {
            startActivity(intent);
        }else{
            // Uses its own callback so this loading dialog can be cancelled and code L10024 can be
            // handled separately.
            sendRequest(ApiRequests.queryOpenAccount(),new RequestCallback() {
                @Override
                public void onStart(String tag) {
                    showLoading(true,tag);
                }

                @Override
                public void onSuccess(String tag, String result) {
                    hideLoading();
                    // The response is saved as the merchant JSON before the status is checked
                    // again, so a later call can take the fast path.
                    UserSession.getInstance().saveBundleMerchant(result);
                    if("SUCCESS".equals(getOpenStatus())) {
                        startActivity(intent);
                    }else {
                        checkMerchantStatus(intent);
                    }
                }

                @Override
                public void onFailure(String tag, Pair<String, String> error) {
                    hideLoading();
                    // L10024 leads to the status check against the cached merchant; the other
                    // codes are handled as in onFailure.
                    if ("L10024".equals(error.first)) {
                        checkMerchantStatus(intent);
                    } else if ("99001023".equals(error.first)) {
                        showMessageDialog(getResources()
                                .getString(R.string.tv_token_invalid), false);
                    } else if ("99999999".equals(error.first)) {
                        showToast(error.second);
                    } else {
                        showErrorDialog("(" + error.first + ")" + error.second);
                    }
                }
            });
        }
    }

    protected void checkMerchantStatus(Intent intent){
        // A null intent skips the status check and opens AptitudeActivity directly.
        if(intent==null) {
            startActivity(new Intent(context, AptitudeActivity.class));
        }else{
            String status = getOpenStatus();
            // INIT, an empty status, or RETURN with no remark asks the user to start real-name
            // verification. RETURN with a remark asks the user to correct it. Any other status
            // shows an "under review, please wait" message.
            if("INIT".equals(status)||StringUtils.isEmpty(status)||isReturnedWithoutRemark()){
                showConfirmDialog("使用此功能，您需进行实名认证", "去认证", aptitudeListener);
            }else if("RETURN".equals(status)){
                showConfirmDialog("暂时无法使用此功能，实名认证被退回,请及时修改", "去修改", aptitudeListener);
            }else{
                showErrorDialog("资质审核中，请耐心等待");
            }
        }
    }

    protected void showConfirmDialog(String msg,String actionName,DialogInterface.OnClickListener listener){
        // Cancelable is false, so only the action button closes the dialog. Unlike
        // showErrorDialog, this method does not check whether the activity is finishing.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(actionName, listener)
                .show();
    }
}
