/*
 * Lets a user open a merchant service. The user picks a merchant type in a dialog, the screen
 * writes a located address into tv_loc, and then one of the entry buttons (invite code, QR scan or
 * straight) sends an open-account request once checkPrerequisites passes. Which entry buttons show
 * depends on the net_in_type manifest meta-data. Location access runs from onCreate through the
 * rationale dialog, requestLocationPermission and onRequestPermissionsResult, and each grant ends
 * in fetchLocation, whose callback sets the text that checkPrerequisites later inspects. A
 * successful request stores the response in UserSession and moves on to MerchantInfoActivity.
 */
package com.calmeto.alliance.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.UserSession;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiRequests;
import unnamed.LocationHelper;

public class OpenServiceActivity extends BaseAbActivity implements View.OnClickListener {

    /**
     * Taken from the key_is_signup extra; when true, onBackPressed goes to MainActivity instead of
     * the previous screen.
     */
    private boolean fromSignUp;
    @BindView(R.id.cb_scan_check)
    CheckBox cb_scan_check;
    @BindView(R.id.tv_merchant_select)
    TextView tv_merchant_select;
    @BindView(R.id.tv_merchant_type)
    TextView tv_merchant_type;
    @BindView(R.id.tv_loc)
    TextView tv_loc;
    @BindView(R.id.tv_loc_icon)
    TextView tv_loc_icon;
    @BindView(R.id.rl_merchant_select)
    RelativeLayout rl_merchant_select;
    /**
     * Inflated on the first selectType call and reused afterwards; this activity handles clicks on
     * its three type rows in onClick(View).
     */
    RelativeLayout merchantTypeView;
    AlertDialog merchantTypeDialog;
    AlertDialog inviteDialog;

    @BindView(R.id.rl_three)
    RelativeLayout rl_three;
    @BindView(R.id.cb_three_check)
    CheckBox cb_three_check;
    /**
     * Mirrors cb_three_check; only combined with merchantType ENTERPRISE does it change
     * company_type to ENTER_UNION in openService.
     */
    boolean threeChecked;

    @BindView(R.id.btn_invite_code)
    Button btn_invite_code;
    @BindView(R.id.btn_invite_qr)
    Button btn_invite_qr;
    @BindView(R.id.btn_straight)
    Button btn_straight;

    private RelativeLayout inviteView;
    private EditText inviteEdit;

    @BindView(R.id.v_line)
    View v_line;

    /**
     * True after a denial in which the system no longer offers a rationale; here it only
     * suppresses the denial toast.
     */
    private boolean neverAskAgain;
    /**
     * Compared with the net_in_type_straight string: a match shows only the straight button, any
     * other value shows the invite-code and QR buttons.
     */
    private String netInType;

    /**
     * 申请类型  INDIVIDUAL("个人"),MICRO("微商"),ENTERPRISE("企业")
     */
    String merchantType = "";
    private int locationState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.tv_merchant_open);

        fromSignUp = getIntent().getBooleanExtra("key_is_signup", false);

        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // getString with a default gives an empty string when the meta-data lacks this key.
            netInType = appInfo.metaData.getString("net_in_type", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (netInType.equals(getString(R.string.net_in_type_straight))) {
            btn_straight.setVisibility(View.VISIBLE);
            btn_invite_qr.setVisibility(View.GONE);
            btn_invite_code.setVisibility(View.GONE);
        } else {
            btn_straight.setVisibility(View.GONE);
            btn_invite_qr.setVisibility(View.VISIBLE);
            btn_invite_code.setVisibility(View.VISIBLE);
        }

        applyFont(tv_merchant_select);
        applyFont(tv_loc_icon);
        // Seeds threeChecked from the layout's initial state, because the checked-change listener
        // fires only on later changes.
        threeChecked = cb_three_check.isChecked();

        // 请求位置权限
        if (hasLocationAccess()) {
            fetchLocation();
        } else {
            // The rationale dialog requests the permission when it is dismissed, so both branches
            // end up fetching the location once access is granted.
            showLocationRationale();
        }
    }

    @OnClick(R.id.rl_merchant_select)
    void selectType() {
        // The dialog is built once and shown again on later taps, keeping the views and listeners
        // from the first build.
        if (merchantTypeDialog == null) {
            if (merchantTypeView == null) {
                merchantTypeView = (RelativeLayout) LayoutInflater.from(this)
                        .inflate(R.layout.select_merchant_type, null);
                TextView tv_company = (TextView) merchantTypeView.findViewById(R.id.tv_company);
                TextView tv_per = (TextView) merchantTypeView.findViewById(R.id.tv_per);
                TextView tv_micro = (TextView) merchantTypeView.findViewById(R.id.tv_micro);

                tv_company.setOnClickListener(this);
                tv_per.setOnClickListener(this);
                tv_micro.setOnClickListener(this);
            }

            merchantTypeDialog = new AlertDialog.Builder(this).setView(merchantTypeView).show();
        } else {
            merchantTypeDialog.show();
        }

    }

    @OnCheckedChanged({R.id.cb_scan_check, R.id.cb_three_check})
    public void onCheckChanged(CompoundButton comBtn, boolean isChecked) {
        switch (comBtn.getId()) {
            // Unchecking is undone at once, so this box always stays checked; the re-check calls
            // this method again with isChecked true, which does nothing.
            case R.id.cb_scan_check: {
                if (!isChecked) {
                    cb_scan_check.setChecked(true);
                }
                break;

            }
            case R.id.cb_three_check: {
                threeChecked = isChecked;
                break;
            }
        }
    }

    @OnClick(R.id.btn_invite_code)
    void onInviteClick() {
        if (checkPrerequisites()) {
            showInviteDialog();
        }
    }

    /**
     * Built once like the type dialog, so inviteEdit keeps its earlier text when the dialog is
     * shown again.
     */
    private void showInviteDialog() {
        if (inviteDialog == null) {
            if (inviteView == null) {
                inviteView = (RelativeLayout) LayoutInflater.from(this)
                        .inflate(R.layout.invite_edit, null);
                inviteEdit = (EditText) inviteView.findViewById(R.id.et_invite);
            }

            inviteDialog = new AlertDialog.Builder(this).setView(inviteView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String inviteCode = inviteEdit.getText().toString();
                            // Accepts only digits, at least four of them: 1234 passes, while 123
                            // and 12a4 fail. An empty entry also fails the pattern and gets its
                            // own toast. The dialog closes on any positive click, so a rejected
                            // code needs another tap on the invite button.
                            if (!inviteCode.matches("[0-9]{4,}")) {
                                if (inviteCode.isEmpty()) {
                                    showToast("请输入邀请码");
                                } else {
                                    showToast("邀请码格式不正确");
                                }

                            } else {
                                openService("invite_code", inviteCode);
                            }
                        }
                    })
                    .setNegativeButton("取消", null).show();
        } else {
            inviteDialog.show();
        }
    }

    /**
     * Opens the merchant service of the chosen type here, with the invite or table-sign code when
     * one is given.
     */
    private void openService(String codeKey, String code) {
        // company_type becomes ENTER_UNION only for ENTERPRISE with the checkbox on; otherwise
        // merchantType is sent unchanged. location is whatever text tv_loc shows. When code is
        // null, as on the straight path, codeKey is not added.
        Map<String, String> params = new HashMap<>();
        params.put("company_type", "ENTERPRISE".equals(merchantType) && threeChecked ? "ENTER_UNION" : merchantType);
        params.put("location", tv_loc.getText().toString());
        if (code != null) {
            params.put(codeKey, code);
        }
        sendRequest(ApiRequests.openAccount(params));
    }

    @Override
    public void onSuccess(String proc, String result) {
        super.onSuccess(proc, result);
        // The response is saved as the merchant bundle before the next screen starts; finish
        // removes this screen from the back stack.
        UserSession.getInstance().saveBundleMerchant(result);
        startActivity(new Intent(this, MerchantInfoActivity.class));
        finish();
    }

    @OnClick(R.id.btn_invite_qr)
    void onSignClick() {
        if (checkPrerequisites()) {
            // The scanner's result comes back to onActivityResult under scanRequestCode.
            startActivityForResult(new Intent(this, ScanQRcodeActivity.class),
                    scanRequestCode);
        }
    }

    @OnClick(R.id.btn_straight)
    void onStraight() {
        if (checkPrerequisites()) {
            openService(null, null);
        }
    }

    private final int scanRequestCode = 49;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == scanRequestCode) {
            if (resultCode == RESULT_OK) {
                // The value under key_merch_qrcode is sent as qr_code; a cancelled scan sends
                // nothing.
                openService("qr_code", data.getStringExtra("key_merch_qrcode"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Row clicks count only while the type dialog is showing, and the dialog is dismissed
        // before the choice is applied. ENTERPRISE reveals the extra row and its divider. The
        // other types hide them with INVISIBLE, which keeps their space. threeChecked keeps its
        // value, but openService ignores it unless the type is ENTERPRISE.
        if (merchantTypeDialog != null && merchantTypeDialog.isShowing()) {
            merchantTypeDialog.dismiss();
            switch (v.getId()) {
                case R.id.tv_company:
                    merchantType = "ENTERPRISE";
                    tv_merchant_type.setText(R.string.mer_company);
                    v_line.setVisibility(View.VISIBLE);
                    rl_three.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_per:
                    merchantType = "INDIVIDUAL";
                    tv_merchant_type.setText(R.string.mer_person);
                    v_line.setVisibility(View.INVISIBLE);
                    rl_three.setVisibility(View.INVISIBLE);
                    break;
                case R.id.tv_micro:
                    merchantType = "MICRO";
                    tv_merchant_type.setText(R.string.mer_micro);
                    v_line.setVisibility(View.INVISIBLE);
                    rl_three.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Returns true when a type is chosen and a location is present or about to be fetched.
     * Non-empty tv_loc text without the failure prefix passes at once. Otherwise, on Marshmallow
     * and up, a granted permission schedules fetchLocation one second later and passes without
     * waiting for the new text. A permission that can still be asked for triggers a request, and a
     * permanently denied one opens app settings.
     */
    private boolean checkPrerequisites() {
        boolean prerequisites = false;

        if (merchantType.isEmpty()) {
            showToast("请选择商户类型");
        } else if (!tv_loc.getText().toString().isEmpty()
                && !tv_loc.getText().toString().startsWith("定位失败")) {
            prerequisites = true;
        } else {
            if (isMarshmallowOrAbove()) {
                if (getLocationPermissionState() == PackageManager.PERMISSION_GRANTED //已获取位置权限
                        || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) //用户尚未选择不再提示
                {
                    // requestPermissions returns before the user answers, so the check below still
                    // sees a denial and the method returns false; the user must tap again after
                    // granting.
                    if (getLocationPermissionState() != PackageManager.PERMISSION_GRANTED) {
                        showToast("请允许推客汇获取位置信息");
                        requestLocationPermission();
                    }
                    if (getLocationPermissionState() == PackageManager.PERMISSION_GRANTED) {
                        tv_loc.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchLocation();
                            }
                        }, 1000);
                        prerequisites = true;
                    }
                } else {
                    showToast("打开权限，允许推客汇获取位置信息");
                    openAppSettings();
                }

            } else {
                // Below Marshmallow the failure text decides: text starting with the failure
                // prefix plus 12, or exactly the network-error message, re-requests location and
                // fails; any other failure text passes.
                if (tv_loc.getText().toString().startsWith("定位失败12")) {
                    requestLocationPermission();
                    showToast("打开设置，允许推客汇获取位置信息");
                } else if ("定位失败,网络错误".equals(tv_loc.getText().toString())) {
                    showToast("位置信息获取失败，请检查网络");
                    requestLocationPermission();
                } else {
                    prerequisites = true;
                }
            }
        }

        return prerequisites;
    }

    private int getLocationPermissionState() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * On Marshmallow and up this fetches at once if access is already granted, or else asks the
     * system and continues in onRequestPermissionsResult. Below Marshmallow, permissions are
     * granted at install, so it fetches directly.
     */
    private void requestLocationPermission() {
        if (isMarshmallowOrAbove()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                locationState = PackageManager.PERMISSION_GRANTED;
                fetchLocation();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        locationRequestCode);
            }
        } else {
            fetchLocation();
        }

    }

    /**
     * Matched in onRequestPermissionsResult to pick out this activity's location request.
     */
    private int locationRequestCode = 35;

    private void fetchLocation() {
        // The callback overwrites tv_loc with whatever string the helper reports;
        // checkPrerequisites treats text starting with the failure prefix as no location.
        LocationHelper.requestLocation(getApplicationContext(), new LocationHelper.LocationCallback() {
            @Override
            public void onLocated(String loc) {
                tv_loc.setText(loc);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (locationRequestCode == requestCode) {
            // Only the first result is checked because exactly one permission is requested; an
            // empty array, as from a cancelled request, counts as a denial.
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationState = PackageManager.PERMISSION_GRANTED;
                fetchLocation();
            } else {
                locationState = PackageManager.PERMISSION_DENIED;
                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again, so the toast appears only for a plain denial.
                neverAskAgain = !ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
                if (!neverAskAgain) {
                    showToast("拒绝获取位置信息，会影响开通推客汇服务");
                }
            }
        }
    }

    private boolean hasLocationAccess() {
        boolean hasLocation = false;
        // On Marshmallow and up, the runtime permission decides. Below that, access counts as
        // missing only until the first-location flag has been stored.
        if (isMarshmallowOrAbove()) {
            hasLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        } else if (isFirstLocation()) {
            hasLocation = false;
        } else {
            hasLocation = true;
        }

        return hasLocation;
    }

    private void showLocationRationale() {
        // Storing the flag first means later launches below Marshmallow pass hasLocationAccess and
        // skip this dialog.
        if (isFirstLocation()) {
            PreferenceManager
                    .getDefaultSharedPreferences(this)
                    .edit()
                    .putInt(firstLocationKey, firstLocationFlag).apply();
        }

        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("开通推客汇服务需要位置权限，请允许")
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        requestLocationPermission();
                    }
                })
                .setPositiveButton("知道了", this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * isFirstLocation compares the stored int with 1; a missing key reads as 0, so the app counts
     * as on its first run until showLocationRationale writes 1.
     */
    private final String firstLocationKey = "key_first_location";
    private final int firstLocationFlag = 1;

    private boolean isFirstLocation() {
        return firstLocationFlag != PreferenceManager
                .getDefaultSharedPreferences(this).getInt(firstLocationKey, 0);
    }

    /**
     * Opens this app's system details page; a failure to start it is ignored.
     */
    private void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // After sign-up there is no earlier screen to return to, so back starts MainActivity and
        // closes this one.
        if (fromSignUp) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }

    }
}
