/*
 * Shows, in a WebView, the page whose URL arrives in the launching Intent under "key_loan_url",
 * with a progress bar and an error overlay. onCreate binds the views, sets up the toolbar and then
 * calls loadLoanUrl. That method starts the load and installs a WebViewClient and a
 * WebChromeClient, whose callbacks drive the shared pageError flag, the overlay, the progress bar
 * and the title. onPageStarted clears the flag, and each main-frame error callback sets it through
 * showErrorPage. onPageFinished hides the overlay only while the flag is still clear. Back walks
 * the WebView history first, the reload control reloads the current page, and onDestroy tears the
 * WebView down.
 */
package com.calmeto.alliance.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.util.IconFontUtil;
import com.calmeto.alliance.util.NetworkUtil;

public class LoanDetailActivity extends BaseAbActivity {
    @BindView(R.id.wv_loan_detail)
    WebView wv_loan_detail;
    @BindView(R.id.pb_loan_detail_progress)
    ProgressBar pb_loan_detail_progress;
    @BindView(R.id.web_errpage)
    RelativeLayout webErrpage;
    @BindView(R.id.tv_error_ic)
    TextView tvErrorIc;

    /**
     * Set by showErrorPage and cleared by each page start or by hideErrorPage. onPageFinished
     * reads it, so an error reported during a load keeps the overlay visible after that load ends.
     */
    private boolean pageError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_detail);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.base_bar);
        //使用support-v7包中的Toolbar来代替ActionBar
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        IconFontUtil.applyIconFont(this, tv_back_ic);
        loadLoanUrl();

        IconFontUtil.applyIconFont(this, tvErrorIc);
    }

    /**
     * A null or empty URL extra shows a dialog and returns before any WebView setup, so no
     * settings or clients are installed and nothing loads.
     */
    private void loadLoanUrl() {
        String loanUrl = getIntent().getStringExtra("key_loan_url");
        if (loanUrl == null || loanUrl.isEmpty()) {
            showConfirmDialog("地址无效");
            return;
        }
        wv_loan_detail.loadUrl(loanUrl);

        WebSettings settings = wv_loan_detail.getSettings();
        // 启用javascript功能
        settings.setJavaScriptEnabled(true);
        // 字符编码
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        // 打开缓存功能
        settings.setAppCacheEnabled(true);
        // 打开数据库缓存功能
        settings.setDatabaseEnabled(true);
        // A text zoom above 100 is clamped to 100, and a lower value is left as it is. Any
        // exception from these calls is ignored so that setup continues.
        try {
            if (settings.getTextZoom() > 100) {
                settings.setTextZoom(100);
            }
        } catch (Exception ignored) {
        }
        // With a network the normal cache rules apply. Offline, cached resources are used even
        // when expired, and the network is tried only when nothing is cached.
        if (NetworkUtil.isNetworkAvailable(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 允许访问文件
        settings.setAllowFileAccess(true);

        // 设置WebView的客户端
        wv_loan_detail.setWebViewClient(new WebViewClient() {

            // Every navigation loads in this same WebView. Returning true tells the WebView that
            // the host has handled the URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // This older callback carries no request, so it cannot tell the main frame from
            // subresources, and any error reported here shows the overlay.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);


                showErrorPage();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Only the page itself failing covers it; a failed image or script does not.
                if (request.isForMainFrame())
                    showErrorPage();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                // A failed image, script or favicon request is ignored so that it does not cover a
                // page that otherwise loaded.
                if (request.isForMainFrame() && !request.getUrl().toString().contains("favicon.ico"))
                    showErrorPage();
            }

            // Any certificate error shows the overlay, whatever page or resource raised it.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                showErrorPage();
            }

            // The progress bar is hidden even when an error occurred, so only the overlay remains
            // visible.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!pageError)
                    hideErrorPage();
                pb_loan_detail_progress.setVisibility(View.GONE);
            }

            // Clearing the flag here lets a new load, for example from reload, hide an overlay
            // left by the previous failure once it finishes cleanly.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                pageError = false;
                pb_loan_detail_progress.setVisibility(View.VISIBLE);
            }
        });

        // 设置WebChromeClient类
        wv_loan_detail.setWebChromeClient(new WebChromeClient() {

            // newProgress runs from 0 to 100 and is passed straight to the bar.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 获取加载进度
                pb_loan_detail_progress.setProgress(newProgress);
            }

            // Each page title the WebView reports replaces the toolbar text in tv_title.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                tv_title.setText(title);
            }
        });
    }

    /**
     * Back steps through the WebView's history first, and leaves the activity only when there is
     * no earlier page.
     */
    @Override
    public void onBackPressed() {
        if (wv_loan_detail.canGoBack())
            wv_loan_detail.goBack();
        else
            super.onBackPressed();
    }

    /**
     * Child views are removed and the WebView destroyed after the base teardown. The field is then
     * nulled, so a repeated call skips this block.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wv_loan_detail != null) {
            wv_loan_detail.removeAllViews();
            wv_loan_detail.destroy();
            wv_loan_detail = null;
        }
    }

    /**
     * Bound to tv_reload on the error overlay. The reload fires onPageStarted, which clears
     * pageError, and the overlay hides at onPageFinished unless the error recurs.
     */
    @OnClick(R.id.tv_reload)
    void reloadWv(View view) {
        wv_loan_detail.reload();
    }

    /**
     * Sets the flag before showing the view, so that onPageFinished for the same load leaves the
     * overlay up.
     */
    private void showErrorPage() {
        pageError = true;
        webErrpage.setVisibility(View.VISIBLE);
    }

    private void hideErrorPage() {
        pageError = false;
        webErrpage.setVisibility(View.GONE);
    }
}
