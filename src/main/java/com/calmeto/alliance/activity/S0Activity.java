/*
 * Opens the page given in the "key_url" extra inside a WebView. A progress bar tracks loading, and
 * a toolbar label shows the page title. The activity exposes itself to page scripts under the name
 * "Android", and prefers cached content when offline. The network callbacks onStart and onSuccess
 * come from the base activity; on success the service list screen is asked to close and a
 * confirmation dialog is shown. A missing URL shows an error dialog instead of loading anything.
 */
package com.calmeto.alliance.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeto.alliance.R;
import com.calmeto.alliance.util.IconFontUtil;
import com.calmeto.alliance.util.NetworkUtil;

import unnamed.ActivityStack;

public class S0Activity extends BaseAbActivity {

    @BindView(R.id.wv_loan_detail)
    WebView wv_loan_detail;//详情界面

    @BindView(R.id.pb_loan_detail_progress)
    ProgressBar pb_loan_detail_progress;//进度条


    private String productCode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_detail);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.base_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // tv_back_ic and tv_title are inherited from BaseAbActivity; the empty action bar title
        // leaves tv_title as the only visible title.
        IconFontUtil.applyIconFont(this, tv_back_ic);
        initWebView();
    }


    private void initWebView() {
        String pageUrl = getIntent().getStringExtra("key_url");
        productCode = getIntent().getStringExtra("product_code");
        // Only methods marked @JavascriptInterface, here openS0, are callable from page scripts
        // through the name Android.
        wv_loan_detail.addJavascriptInterface(this, "Android");
        //启用H5的缓存
        wv_loan_detail.getSettings().setAppCacheEnabled(true);
        // The cache mode is chosen once at creation; a connection that changes later does not
        // switch modes.
        if (NetworkUtil.isNetworkAvailable(this)) {
            //网络已连接
            wv_loan_detail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据。
        } else {
            //网络未连接
            wv_loan_detail.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 没网，则从本地获取，即离线加载
        }

        // Without a URL no clients are installed, and the WebView stays blank behind the dialog.
        if (pageUrl != null) {
            wv_loan_detail.loadUrl(pageUrl);
            //设置支持javascript
            wv_loan_detail.getSettings().setJavaScriptEnabled(true);
            //设置默认显示的 WebViewClient
            wv_loan_detail.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Hidden when each page finishes and shown again by onPageStarted, so
                    // following a link brings the bar back.
                    pb_loan_detail_progress.setVisibility(View.GONE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    pb_loan_detail_progress.setVisibility(View.VISIBLE);
                }
            });

            wv_loan_detail.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // newProgress runs from 0 to 100, which matches the ProgressBar's default
                    // maximum unless the layout sets another.
                    pb_loan_detail_progress.setProgress(newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // The toolbar label follows the title of each loaded page, including pages
                    // reached through followed links.
                    tv_title.setText(title);
                }
            });
        } else {
            showConfirmDialog("地址无效");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView's children are removed and the WebView is destroyed to release its
        // resources; the field is then nulled so the destroyed instance is not used again.
        if (wv_loan_detail != null) {
            wv_loan_detail.removeAllViews();
            wv_loan_detail.destroy();
            wv_loan_detail = null;
        }
    }


    @JavascriptInterface
    public void openS0() {
    }

    @Override
    public void onStart(String tag) {
        super.onStart(tag);
    }

    @Override
    public void onSuccess(String tag, String response) {
        super.onSuccess(tag, response);
        // ServiceListActivity is asked to finish through ActivityStack before the confirmation
        // dialog is shown.
        ActivityStack.getInstance().finishActivity(ServiceListActivity.class);
        showConfirmDialog("秒到服务开通成功");
    }
}
