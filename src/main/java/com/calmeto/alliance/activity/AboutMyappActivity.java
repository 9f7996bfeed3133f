/*
 * Shows the about screen with the running version, a row that asks the server for a manual version
 * check, and a row that opens the protocol screen. Clicks reach onClick through the ButterKnife
 * binding. The update row sends its request through the inherited sendRequest. The request
 * callbacks then show loading on start, parse a version-check reply and show the update dialog, or
 * show an error dialog for one error code and pass every other failure to the base class.
 */
package com.calmeto.alliance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.VersionInfo;
import com.calmeto.alliance.util.IconFontUtil;

import unnamed.ApiRequests;
import unnamed.DeviceInfo;

public class AboutMyappActivity extends BaseCheckActivity {
    private final static String TAG = AboutMyappActivity.class.getSimpleName();

    @BindView(R.id.tv_cur_version)
    TextView tvCurVersion;
    @BindView(R.id.tv_chkupdate_ar)
    TextView tvChkupdateAr;
    @BindView(R.id.ll_check_update)
    LinearLayout llCheckUpdate;
    @BindView(R.id.tv_viewprotocol_ar)
    TextView tvViewprotocolAr;
    @BindView(R.id.ll_viewprotocol)
    LinearLayout llViewprotocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutapp);
        // Binding must follow setContentView because it looks views up in the inflated layout, and
        // initViews reads the bound fields, so it has to come after both.
        ButterKnife.bind(this);

        setToolbarTitle(R.string.tb_about_myapp);
        initViews();
    }

    private void initViews() {
        IconFontUtil.applyIconFont(this, tvChkupdateAr);
        IconFontUtil.applyIconFont(this, tvViewprotocolAr);

        // The version name is appended straight after the fixed label, with no separator.
        tvCurVersion.setText("当前版本"+ DeviceInfo.getVersionName());
    }

    @OnClick({R.id.ll_check_update, R.id.ll_viewprotocol})
    public void onClick(View view) {
        // Only the two annotated row ids are routed here; any other id falls through without
        // action.
        switch (view.getId()) {
            case R.id.ll_check_update:
                checkForUpdate();
                break;
            case R.id.ll_viewprotocol:
                Intent intent = new Intent(AboutMyappActivity.this, ViewProtocolActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void checkForUpdate() {
        sendRequest(ApiRequests.checkVersionManual());
    }

    @Override
    protected void proceedAfterUpdateCheck() {

    }

    @Override
    public void onStart(String url) {
        // The request URL is passed on to the loading indicator.
        showLoading(true, url);
    }

    @Override
    public void onSuccess(String url, String response){
        // Base handling runs first for every reply; only the version-check URL is parsed into
        // VersionInfo and shown in the update dialog.
        super.onSuccess(url, response);
        if (url.equals("/rest/v1.0/alliance/version/check")) {
            final VersionInfo info = fromJson(response, VersionInfo.class);
            showUpdateDialog(info);
        }
    }

    @Override
    public void onFailure(String url, Pair<String, String> error) {
        // Loading is hidden before either branch, so the dialog or the base failure handling
        // appears with no spinner behind it.
        hideLoading();
        // The constant sits on the left so a null error code simply fails the match; code L20016
        // shows the server's message, and all other codes go to the base class.
        if ("L20016".equals(error.first)) {
            showErrorDialog(error.second);
        } else {
            super.onFailure(url, error);
        }
    }
}
