/*
 * Shows a WebView home page and links it to native screens. initWebView sets up the WebView,
 * stores homeBase and loads the home page. loadSummary fetches merchant statistics, keeps them in
 * merchantSummary and pushes them into the page through javascript:Controller calls, and
 * onPageFinished pushes them again after each load. The page calls back through the JlikerJsbridge
 * methods, which do their work on the UI thread and only while the current page has homeBase's
 * origin. Entries that need an opened merchant query the account with this fragment as callback,
 * save it to UserSession and let checkOpenStatus choose a dialog or go on with pendingIntent.
 */
package com.calmeto.alliance.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.activity.BigMerchantActivity;
import com.calmeto.alliance.activity.MainActivity;
import com.calmeto.alliance.activity.MerchantInfoActivity;
import com.calmeto.alliance.activity.MessageCenterActivity;
import com.calmeto.alliance.activity.MyIncomeActivity;
import com.calmeto.alliance.activity.OpenServiceActivity;
import com.calmeto.alliance.activity.ServiceListActivity;
import com.calmeto.alliance.activity.SpreadQrcodeActivity;
import com.calmeto.alliance.beans.MerchantResponse;
import com.calmeto.alliance.beans.StatisticsInfo;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.util.AtestUtil;
import com.calmeto.alliance.util.IconFontUtil;
import com.calmeto.alliance.util.AppLogger;
import com.calmeto.alliance.util.NetworkUtil;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequests;
import com.google.gson.Gson;
import unnamed.RequestCallback;
import unnamed.RequestSender;

public class FragHome extends BaseFrag {

    private boolean beforeFirstResume;

    @BindView(R.id.ll_home_head)
    LinearLayout ll_home_head;

    @BindView(R.id.wv_home)
    WebView wv_home;

    @BindView(R.id.pb_home)
    ProgressBar pb_home;

    @BindView(R.id.tv_reload)
    TextView tvReload;

    @BindView(R.id.web_errpage)
    RelativeLayout webErrpage;

    @BindView(R.id.tv_error_ic)
    TextView tvErrorIc;

    /**
     * Set by showErrorPage and cleared when a load starts. onPageFinished also runs after a failed
     * load, so this flag is what leaves the error overlay up when this load reported an error.
     */
    private boolean errorShown = false;

    /**
     * Last statistics parsed by loadSummary, null until the first success or when parsing yields
     * null. onPageFinished sends it again, so a page that finishes after the data arrived, or a
     * reload, still shows the figures.
     */
    private StatisticsInfo merchantSummary;

    /**
     * Target that checkOpenStatus starts once the merchant is open. queryOpenStatus sets it before
     * its request is sent, and an intent with no component means the merchant tab.
     */
    private Intent pendingIntent;
    /**
     * True after the server answers L10024 and cleared when this fragment's requests start;
     * checkOpenStatus treats it like an INIT status.
     */
    private boolean noAccount;

    /**
     * Base that the home URL is built on and that isHomeOrigin compares pages against. It is null
     * until initWebView runs, and while it is null every bridge call is ignored.
     */
    private String homeBase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home, null);
        ButterKnife.bind(this, view);

        // The views must be bound first. The WebView is set up before the statistics request
        // because that request's callbacks call wv_home.loadUrl.
        initWebView();
        loadMerchantData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeFirstResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        beforeFirstResume = false;
    }

    private void initWebView() {
        applyStatusBarPadding(ll_home_head, false);
        IconFontUtil.applyIconFont(getContext(), tvErrorIc);

        // JavaScript has to be on both for the Controller calls this fragment injects and for the
        // JlikerJsbridge interface added below.
        wv_home.getSettings().setJavaScriptEnabled(true);
        wv_home.getSettings().setDefaultTextEncodingName("UTF-8");
        wv_home.getSettings().setDomStorageEnabled(true);
        wv_home.getSettings().setAppCacheEnabled(true);
        wv_home.getSettings().setDatabaseEnabled(true);

        // Determine whether there is a network
        if (NetworkUtil.isNetworkAvailable(context)) {
            // There is a network, cache mode is LOAD_DEFAULT.
            wv_home.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // No network, cache mode is LOAD_CACHE_ELSE_NETWORK.
            wv_home.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        wv_home.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wv_home.getSettings().setAllowFileAccess(true);
        // Consume long clicks on the web view.
        wv_home.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the WebView's own long-press
                // behaviour, such as text selection, never starts.
                return true;
            }
        });

        // Classes that help WebView handle the javascript alert, onConfirm, prompts, and other events.
        wv_home.setWebChromeClient(new WebChromeClient());
        wv_home.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this same WebView rather than in another app. Once the page
                // leaves homeBase's origin, the bridge methods do nothing until the page returns
                // to it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing covers it; a failed image or script does not.
                if (request.isForMainFrame()) {
                    showErrorPage();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // A failed image, script or favicon is ignored, so it does not cover an otherwise
                // loaded page with the error page.
                if (request.isForMainFrame() && !request.getUrl().toString().contains("favicon.ico")) {
                    showErrorPage();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load, so a certificate error ends in the error
                // page instead of the page content.
                super.onReceivedSslError(view, handler, error);
                showErrorPage();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!errorShown) hideErrorPage();
                pb_home.setVisibility(View.GONE);
                // Judge whether the merchant statistics information has been obtained.
                if (merchantSummary != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("merch_count", merchantSummary.getChildMerchant());
                        jsonObject.put("allies_count", merchantSummary.getLolMerchant());
                        // Counts go in as returned. The month amounts go in as text rounded
                        // half-up to two places, so 12.125 is sent as "12.13" and 7 as "7.00".
                        jsonObject.put("merch_amount", new BigDecimal(merchantSummary.getChildMonth()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                        jsonObject.put("allies_amount", new BigDecimal(merchantSummary.getLolMonth()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                        // The JSON text is placed inside single quotes, so Controller.updateData
                        // receives it as a string to parse.
                        wv_home.loadUrl("javascript:Controller.updateData('" + jsonObject.toString() + "')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the flag here lets each load judge only its own errors. After a
                // failure, a reload starts with the overlay still up, and the overlay stays until
                // this load finishes without error.
                errorShown = false;
                pb_home.setVisibility(View.VISIBLE);
            }
        });

        // Updates the progress bar while the page loads.
        wv_home.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, which matches the ProgressBar's default maximum.
                pb_home.setProgress(newProgress);
            }
        });
        // Page script can call this fragment's @JavascriptInterface methods, gridItemClick and
        // homeSummaryClick, under the name JlikerJsbridge. Those calls arrive on a WebView thread,
        // not on the UI thread.
        wv_home.addJavascriptInterface(this, "JlikerJsbridge");

        // The base is kept in a field, not just in homeUrl, because the bridge methods later check
        // the current page's origin against it.
        homeBase = AtestUtil.mB("7!0!17\"&&936\"72&%87906273656%93335%19390$6316#0$383\"4\"6#7#29\"2&6");
        String homeUrl = homeBase + "/liker-web/alliance/home";
        wv_home.loadUrl(homeUrl);
    }

    // Load the merchant data.
    private void loadMerchantData() {
        // The first load passes false, so the page's own loading indicator is not shown;
        // homeSummaryClick passes true.
        loadSummary(false);
    }

    /**
     * Compares scheme and host ignoring case and the port exactly, ignoring path and query.
     * Uri.getPort gives -1 when no port is written, so a page with an explicit port 443 does not
     * match a base that omits it. A null URL, such as before any page has loaded, or a missing
     * base gives false.
     */
    private boolean isHomeOrigin(String url) {
        if (url == null || homeBase == null) return false;
        Uri page = Uri.parse(url);
        Uri home = Uri.parse(homeBase);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(home.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(home.getHost())
                && page.getPort() == home.getPort();
    }

    /**
     * Keeps errorShown in step with the overlay's visibility; hideErrorPage does the reverse.
     */
    private void showErrorPage() {
        errorShown = true;
        webErrpage.setVisibility(View.VISIBLE);
    }

    private void hideErrorPage() {
        errorShown = false;
        webErrpage.setVisibility(View.GONE);
    }

    /**
     * Runs for requests sent with this fragment as the callback and clears noAccount before
     * each one.
     */
    @Override
    public void onStart(String url) {
        showLoading(true, url);
        noAccount = false;
    }

    @Override
    public void onSuccess(String url, String result) {
        super.onSuccess(url, result);
        // The raw response is saved before checkOpenStatus runs, because checkOpenStatus reads the
        // open status back from UserSession.
        UserSession.getInstance().saveBundleMerchant(result);
        checkOpenStatus();
    }

    @Override
    public void onFailure(String url, Pair<String, String> error) {
        hideLoading();
        // L10024 is not shown as an error. It marks that no account is open and routes through
        // checkOpenStatus, which offers the open-service dialog.
        if ("L10024".equals(error.first)) {
            noAccount = true;
            checkOpenStatus();
        } else {
            // Any other code gets the base class's failure handling.
            super.onFailure(url, error);
        }
    }

    /**
     * Order matters. noAccount or INIT offers the open-service page, AUDITING only informs, and
     * RETURN offers merchant info. SUCCESS or PAY_SUCCESS proceeds with pendingIntent, or to the
     * merchant tab when it has no target. Any other status, including null, offers merchant info.
     */
    private void checkOpenStatus() {
        // Each test reads the status again from UserSession, so it reflects the account saved most
        // recently.
        if (noAccount || "INIT".equals(getMerchantOpenStatus())) {
            showConfirmDialog("暂时无法使用此功能，请先开通服务", "去开通", openServiceListener);
            return;
        }

        if ("AUDITING".equals(getMerchantOpenStatus())) {
            showErrorDialog("暂时无法使用此功能，商户正在审核中");
            return;
        }

        if ("RETURN".equals(getMerchantOpenStatus())) {
            showConfirmDialog("暂时无法使用此功能，商户申请被退回，请及时修改", "去修改", merchantInfoListener);
            return;
        }

        if ("SUCCESS".equals(getMerchantOpenStatus()) || "PAY_SUCCESS".equals(getMerchantOpenStatus())) {
            // queryMerchant hands on an intent with no target: for it, going on is the merchant tab.
            if (pendingIntent.getComponent() == null) ((MainActivity) getActivity()).onMerchantClick(null);
            else startActivity(pendingIntent);
            return;
        }

        showConfirmDialog("暂时无法使用此功能，请先开通服务", "去开通", merchantInfoListener);
    }

    /**
     * Queries the open account with this fragment as the callback, which saves it and routes by
     * checkOpenStatus, which goes on with pendingIntent once the merchant is open.
     */
    private void queryOpenStatus(Intent intent) {
        // The target has to be stored before the request goes out, because this fragment's
        // onSuccess and onFailure route through checkOpenStatus, which reads it.
        pendingIntent = intent;
        sendRequest(ApiRequests.queryOpenAccount());
    }

    private String getMerchantOpenStatus() {
        // Reads the account saved most recently by this fragment's onSuccess, by queryMerchant or
        // by merchantCallback.
        return UserSession.getInstance().getBundleMerchant().getOpenStatus();
    }

    /**
     * Button handler for checkOpenStatus's dialogs that opens OpenServiceActivity;
     * merchantInfoListener below opens MerchantInfoActivity the same way.
     */
    private DialogInterface.OnClickListener openServiceListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            gotoOpenService();
        }
    };

    // Jump to open service of the page.
    private void gotoOpenService() {
        startActivity(new Intent(context, OpenServiceActivity.class));
    }

    private DialogInterface.OnClickListener merchantInfoListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            gotoMerchantInfo();
        }
    };

    // Jump to the merchant information page.
    private void gotoMerchantInfo() {
        startActivity(new Intent(context, MerchantInfoActivity.class));
    }


    /**
     * Callback for a merchant query that routes by the returned list. A non-empty list opens the
     * service list, and an empty one saves the account and picks a screen.
     */
    private RequestCallback merchantCallback = new RequestCallback() {

        @Override
        public void onStart(String url) {
            showLoading(true, url);
            noAccount = false;
        }

        @Override
        public void onSuccess(String url, String result) {
            hideLoading();
            MerchantResponse response = fromJson(result, MerchantResponse.class);
            // A null or empty list means the account part of the response decides the next screen.
            if (response.getList() == null || response.getList().size() <= 0) {
                String account = "";
                // The raw accountResponse text is preferred. When that key is missing, or the
                // response does not parse as JSON, the parsed object is written back out with Gson
                // instead.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("accountResponse")) {
                        account = jsonObject.getString("accountResponse");
                    } else {
                        account = (new Gson()).toJson(response.getAccountResponse());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    account = (new Gson()).toJson(response.getAccountResponse());
                }

                UserSession.getInstance().saveBundleMerchant(account);

                // A BIG_MERCHANT invite type goes to its own screen before the open status is
                // looked at. Otherwise INIT leads to opening the service, and any other status
                // leads to merchant info.
                if ("BIG_MERCHANT".equals(UserSession.getInstance().getBundleMerchant().getInviteType())) {
                    startActivity(new Intent(context, BigMerchantActivity.class));
                } else {
                    if ("INIT".equals(getMerchantOpenStatus())) {
                        gotoOpenService();
                    } else {
                        gotoMerchantInfo();
                    }
                }
            } else {
                Intent intent = new Intent(context, ServiceListActivity.class);
                // The whole raw response is passed as "data" for ServiceListActivity to read.
                intent.putExtra("data", result);
                startActivity(intent);
            }
        }

        @Override
        public void onFailure(String url, Pair<String, String> error) {
            hideLoading();
            if ("L10024".equals(error.first)) {
                // Unlike the fragment's own onFailure, L10024 here goes straight to the
                // open-service page without a dialog.
                noAccount = true;
                gotoOpenService();
            } else {
                FragHome.super.onFailure(url, error);
            }
        }
    };

    @OnClick(R.id.tv_reload)
    public void onClick() {
        // When the page is not exist, click to reload
        wv_home.reload();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            AppLogger.logInfo("hidden : " + hidden);
        }
    }

    /**
     * Called from page script on a WebView thread, so all the work is posted to the UI thread,
     * where wv_home.getUrl may be read. Item ids are matched ignoring case, so "SpreadPartner"
     * picks the same action as "spreadpartner", and an unknown id only shows a toast.
     */
    @JavascriptInterface
    public void gridItemClick(final String itemId) {


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // wv_home is null once the bindings are cleared. The origin test keeps pages
                // reached through links from starting native actions.
                if (wv_home == null || !isHomeOrigin(wv_home.getUrl())) {
                    return;
                }
                if (itemId.equalsIgnoreCase("spreadpartner")) {
                    // Spread ecological partners.
                    startSpreadQrcode("LoL");
                } else if (itemId.equalsIgnoreCase("spreadliker")) {
                    // To spread Liker.
                    startSpreadQrcode("Liker");
                } else if (itemId.equalsIgnoreCase("querymerchant")) {
                    // Query the merchants.
                    queryMerchant();
                } else if (itemId.equalsIgnoreCase("messagecenter")) {
                    // Message center.
                    startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                } else if (itemId.equalsIgnoreCase("income")) {
                    // Jump to my earnings.
                    startWithOpenCheck(new Intent(getActivity(), MyIncomeActivity.class));
                } else {
                    showToast("敬请期待");
                }
            }
        });
    }


    @JavascriptInterface
    public void homeSummaryClick() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wv_home == null || !isHomeOrigin(wv_home.getUrl())) {
                    return;
                }
                loadSummary(true);
            }
        });
    }

    // Start the promotion two-dimensional code page.
    public void startSpreadQrcode(String type) {
        Intent queryInviteIntent = new Intent();
        queryInviteIntent.setClass(getContext(), SpreadQrcodeActivity.class);
        queryInviteIntent.putExtra("invite_type", type);
        startWithOpenCheck(queryInviteIntent);
    }

    /**
     * Goes straight to the merchant tab when getOpenStatus is SUCCESS. Otherwise it queries the
     * account with its own callback, saves the result and tests again; if the status is still not
     * SUCCESS, it hands an empty intent to queryOpenStatus. That second query lets checkOpenStatus
     * decide. The intent has no component, so an open merchant there, including a PAY_SUCCESS
     * status that checkOpenStatus accepts, also ends on the merchant tab.
     */
    public void queryMerchant() {
        if ("SUCCESS".equals(getOpenStatus())) {
            ((MainActivity) getActivity()).onMerchantClick(null);
        } else {
            sendRequest(ApiRequests.queryOpenAccount(), new RequestCallback() {
                @Override
                public void onStart(String url) {
                    showLoading(true, url);
                }

                @Override
                public void onSuccess(String url, String result) {
                    hideLoading();
                    UserSession.getInstance().saveBundleMerchant(result);
                    if ("SUCCESS".equals(getOpenStatus())) {
                        ((MainActivity) getActivity()).onMerchantClick(null);
                    } else {
                        queryOpenStatus(new Intent());
                    }
                }

                @Override
                public void onFailure(String url, Pair<String, String> error) {
                    hideLoading();
                    if ("L10024".equals(error.first)) {
                        // If the second query fails with L10024 again, this fragment's onFailure
                        // sets noAccount and offers the open-service dialog through
                        // checkOpenStatus.
                        queryOpenStatus(new Intent());
                    } else if ("99001023".equals(error.first)) {
                        // 99001023 shows the token-invalid message dialog, and 99999999 shows the
                        // server's message as a toast. Any other code shows a dialog of code and
                        // message, so code E1 with message busy gives "(E1)busy".
                        showMessageDialog(getResources().getString(R.string.tv_token_invalid), false);
                    } else if ("99999999".equals(error.first)) {
                        showToast(error.second);
                    } else {
                        showErrorDialog("(" + error.first + ")" + error.second);
                    }
                }
            });
        }
    }


    /**
     * Sent through RequestSender.sendRequestDirect with its own callback rather than this
     * fragment. Its result is therefore neither saved as the merchant account nor routed through
     * checkOpenStatus.
     */
    private void loadSummary(final boolean showLoading) {
        RequestSender.sendRequestDirect(ApiRequests.statistics(""), new RequestCallback() {
            @Override
            public void onStart(String url) {
                // The flag only decides whether the page's loading indicator opens; closeLoading
                // is sent after both success and failure either way.
                if (showLoading) {
                    wv_home.loadUrl("javascript:Controller.showLoading()");
                }
            }

            @Override
            public void onSuccess(String url, String result) {
                wv_home.loadUrl("javascript:Controller.closeLoading()");
                // The result is stored even when null, and in that case neither this push nor
                // onPageFinished sends any figures.
                merchantSummary = fromJson(result, StatisticsInfo.class);
                if (merchantSummary != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("merch_count", merchantSummary.getChildMerchant());
                        jsonObject.put("allies_count", merchantSummary.getLolMerchant());
                        // Same two-place half-up rounding as in onPageFinished.
                        jsonObject.put("merch_amount", new BigDecimal(merchantSummary.getChildMonth()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                        jsonObject.put("allies_amount", new BigDecimal(merchantSummary.getLolMonth()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                        wv_home.loadUrl("javascript:Controller.updateData('" + jsonObject.toString() + "')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String url, Pair<String, String> error) {
                if ("99001023".equals(error.first)) {
                    showMessageDialog(getResources().getString(R.string.tv_token_invalid), false);
                } else {
                    // Other failures show "(code)message" as a toast, and the page's loading
                    // indicator is closed in every case.
                    showToast("(" + error.first + ")" + error.second);
                }
                wv_home.loadUrl("javascript:Controller.closeLoading()");
            }
        });
    }
}
