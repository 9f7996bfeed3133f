/*
 * Shows a promotion QR-code web page in a WebView, passes it the user's and merchant's invite
 * data, and turns the page's share requests into WeChat webpage messages. onCreate sets up the
 * WebView, then either fetches merchant data first (when the invite code is empty) or builds the
 * page data and loads the page right away; onSuccess stores the fetched data and then continues
 * with that same load. When the page finishes loading, the data JSON is pushed into it through
 * Controller.setData. The toolbar share button asks the page to start a share, and the page
 * answers through the shareClick bridge method, which opens the share popup. The WebView callbacks
 * share the pageFailed flag to decide whether the error page stays visible.
 */
package com.calmeto.alliance.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.ui.SharePopWindow;
import com.calmeto.alliance.util.AtestUtil;
import com.calmeto.alliance.util.AppLogger;
import com.calmeto.alliance.util.IconFontUtil;
import com.calmeto.alliance.util.ImageUtil;
import com.calmeto.alliance.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.StringUtils;

public class SpreadQrcodeActivity extends BaseAbActivity implements SharePopWindow.ShareListener {
    @BindView(R.id.rl_loan_parent)
    RelativeLayout rl_loan_parent;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.wv_loan_detail)
    WebView wv_main;
    @BindView(R.id.pb_loan_detail_progress)
    ProgressBar pb_loading;
    @BindView(R.id.tv_error_ic)
    TextView tvErrorIc;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.web_errpage)
    RelativeLayout webErrpage;
    /**
     * Read from the "invite_type" intent extra and may be null; it goes into the page data, and
     * sendWebpageShare reads it back from that JSON to pick the share title and icon.
     */
    String inviteType;

    private SharePopWindow sharePopWindow = null;
    private IWXAPI wxApi;
    private View maskView;

    /**
     * Set by any error callback and cleared in onPageStarted, so it records only failures of the
     * current load.
     */
    private boolean pageFailed = false;

    /**
     * Stays null until loadPageData serializes the data; onPageFinished and sendWebpageShare both
     * read it.
     */
    private String pageDataJson;
    /**
     * Written by shareClick, which the page calls through the bridge, and read later when a share
     * channel is picked.
     */
    private String shareUrl;
    /**
     * Uses the same base address that loadPageData sends to the page as web_base_url.
     */
    private String spreadUrl = AtestUtil.mB("7!0!17\"&&936\"72&%87906273656%93335%19390$6316#0$383\"4\"6#7#29\"2&6")  + "/" + "liker-web" + "/" + "spread" + "/" + "qr";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_detail);
        ButterKnife.bind(this);
        setToolbarTitle("");
        initWebView();
        inviteType = getIntent().getStringExtra("invite_type");

        // An empty invite code means the merchant data must be fetched first; loadPageData then
        // runs from onSuccess, so the page never loads without the code.
        if(StringUtils.isEmpty(UserSession.getInstance().getBundleMerchant().getAllianceInviteCode())){
            fetchInviteCode();
        }else {
            loadPageData();
        }
    }

    private void fetchInviteCode() {
        sendRequest(ApiRequests.queryOpenAccount());
    }

    /**
     * Every successful response that reaches this method is stored as merchant data;
     * queryOpenAccount is the one request this class sends.
     */
    @Override
    public void onSuccess(String action, String response){
        super.onSuccess(action, response);
        UserSession.getInstance().saveBundleMerchant(response);
        loadPageData();
    }

    /**
     * If building the JSON throws, pageDataJson keeps its previous value (null on the first load)
     * and the page is still loaded.
     */
    private void loadPageData(){
        JSONObject pageData = new JSONObject();
        try {
            pageData.put("web_base_url", AtestUtil.mB("7!0!17\"&&936\"72&%87906273656%93335%19390$6316#0$383\"4\"6#7#29\"2&6"));
            pageData.put("user_phone", UserSession.getInstance().getUserInfo().getPhoneNo());
            pageData.put("user_name", UserSession.getInstance().getBundleMerchant().getMerchantName());
            pageData.put("invite_code", UserSession.getInstance().getBundleMerchant().getAllianceInviteCode());
            pageData.put("invite_type", inviteType);

            pageDataJson = pageData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(spreadUrl != null){
            wv_main.loadUrl(spreadUrl);
            // wxApi is created only on this path, after loading starts; onShareSelected relies on
            // it being set.
            wxApi = WXAPIFactory.createWXAPI(this, "wx8303e4ee2c7e4612");
        }else{
            showConfirmDialog("地址无效");
        }
    }

    private void showErrorPage(){
        pageFailed = true;
        webErrpage.setVisibility(View.VISIBLE);
    }

    private void hideErrorPage(){
        pageFailed = false;
        webErrpage.setVisibility(View.GONE);
    }

    /**
     * Uses views bound by ButterKnife, so it must run after bind and before any page is loaded.
     */
    private void initWebView() {
        IconFontUtil.applyIconFont(this, tvErrorIc);
        WebSettings webSettings = wv_main.getSettings();
        //允许使用JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        //启用dom存储api
        webSettings.setDomStorageEnabled(true);
        //使用应用缓存机制
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // When offline, cached copies are used even if they are stale, and the network is tried
        // only as a fallback.
        if (NetworkUtil.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //允许访问文件
        webSettings.setAllowFileAccess(true);
        wv_main.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //屏蔽长按
                return true;
            }
        });
        wv_main.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Older callback: on platforms that use it, every reported failure marks the page as
            // failed.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();
            }

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing covers it; a failed image or script does not.
                if (request.isForMainFrame()) {
                    showErrorPage();
                }

            }

            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // A failed image, script or favicon request alone does not mark the page as failed.
                if (request.isForMainFrame() && !request.getUrl().toString().contains("favicon.ico")){
                    showErrorPage();
                }
            }

            // The base implementation cancels the request, so a page with a certificate problem is
            // not shown, and the error page appears instead.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                showErrorPage();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // onPageFinished also fires after a failed load, so the error page is hidden only
                // when no error was reported since onPageStarted; hideErrorPage also clears the
                // flag.
                if(!pageFailed){
                    hideErrorPage();
                }

                pb_loading.setVisibility(View.GONE);

                if(wv_main.getTitle() != null){
                    tv_title.setText(wv_main.getTitle());
                }

                // escape for a single-quoted JS string literal; % is escaped as well, since the
                // javascript: URL is percent-decoded before it runs
                String escapedData = pageDataJson == null ? null
                        : pageDataJson.replace("\\", "\\\\").replace("'", "\\'").replace("%", "%25");
                // Runs after every finished load, including reloads and back navigation. For
                // example, a name O'Neil 5% becomes O\'Neil 5%25, which decodes back to O'Neil 5%
                // inside the string literal.
                wv_main.loadUrl("javascript:Controller.setData('"+ escapedData + "')");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the flag here means a reload after a failure can hide the error page
                // again once it finishes cleanly.
                pageFailed = false;
                pb_loading.setVisibility(View.VISIBLE);
            }
        });
        wv_main.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pb_loading.setProgress(newProgress);
            }

            // The share button is set up only here, so it appears only after the page reports a
            // title; it is drawn as a 24dp yellow icon-font glyph.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
                IconFontUtil.applyYellowIconFont(tv_right);
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                tv_right.setText(getResources().getString(R.string.if_share));
            }
        });
        // Exposes this activity's @JavascriptInterface methods (shareClick) to page scripts as the
        // JlikerJsbridge object.
        wv_main.addJavascriptInterface(this, "JlikerJsbridge");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null keeps a second destroy call from reaching the destroyed
        // WebView.
        if (wv_main != null) {
            wv_main.removeAllViews();
            wv_main.destroy();
            wv_main = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's own history before leaving the activity.
        if (wv_main.canGoBack()) {
            wv_main.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The share button only asks the page to start a share; the page is expected to answer by
     * calling shareClick with the URL to share.
     */
    @OnClick({R.id.tv_reload, R.id.tv_right})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_right:
                wv_main.loadUrl("javascript:Controller.triggerShare();");
                break;
            case R.id.tv_reload:
                wv_main.reload();
                break;
        }
    }

    /**
     * Bridge calls arrive on a WebView background thread, not the UI thread, so the popup is
     * posted to the UI thread.
     */
    @JavascriptInterface
    public void shareClick(String url){
        this.shareUrl = url;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSharePopup();
            }
        });
    }

    /**
     * The popup is created once and reused, and its dismiss listener removes the mask. The
     * isShowing check stops a second tap from adding a second mask, and the isFinishing check
     * skips showing a window for a closing activity.
     */
    public void showSharePopup() {
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopWindow(this, rl_loan_parent, this);
            sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setMaskVisible(false);
                }
            });
        }

        if (!isFinishing()) {
            if (!sharePopWindow.isShowing()) {
                sharePopWindow.show();
                setMaskVisible(true);
            }
        }
    }

    /**
     * "weixin_share_friends" maps to a chat session and "weixin_share_friendcircle" to the
     * timeline. Any other channel only shows a toast.
     */
    @Override
    public void onShareSelected(String channel) {
        if (!wxApi.isWXAppInstalled()) {
            showToast("您的设备没有安装微信！");
            return;
        }

        if (channel.equals("weixin_share_friends")) {
            sendWebpageShare(SendMessageToWX.Req.WXSceneSession);
        } else if (channel.equals("weixin_share_friendcircle")) {
            sendWebpageShare(SendMessageToWX.Req.WXSceneTimeline);
        } else {
            showToast("out of range!");
        }
    }

    /**
     * Each show adds a fresh full-size dimming view on top of the parent layout; hiding removes
     * the view that was added last.
     */
    private void setMaskVisible(boolean visible) {
        if (visible) {
            maskView = new View(this);
            maskView.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tran_gray_medium)));
            rl_loan_parent.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            rl_loan_parent.removeView(maskView);
        }
    }

    /**
     * The invite type is read back from pageDataJson, and the case of the letters is ignored.
     * "liker" and "lol" each set their own title, description and thumbnail; any other value sends
     * only the URL. The thumbnail is scaled to 120x120, and the full-size source bitmap is
     * recycled right after.
     */
    private void sendWebpageShare(int typeScene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;

        AppLogger.logInfo("shareUrl: " + shareUrl);

        WXMediaMessage msg = new WXMediaMessage(webpage);
        try {
            JSONObject jsonObject = new JSONObject(pageDataJson);
            String pageInviteType =jsonObject.optString("invite_type");
            if(pageInviteType.equalsIgnoreCase("liker")){
                msg.title = "来客宝";
                msg.description = "使用来客宝，掌上收款，管账、贷款全搞定";
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_liker_logo);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                thumb.recycle();
                msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);
            }else if (pageInviteType.equalsIgnoreCase("lol")){
                msg.title = getResources().getString(R.string.app_name);
                msg.description = "加入推客汇，汇聚推客力量，分享创造财富";
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                thumb.recycle();
                msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = typeScene;

        wxApi.sendReq(req);
    }
}
