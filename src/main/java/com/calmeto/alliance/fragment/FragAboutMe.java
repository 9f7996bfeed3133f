/*
 * Shows the account page: it binds views with ButterKnife, applies the icon font to arrow icons,
 * and on each resume shows the merchant name and sub-merchant number from the session. When no
 * number is cached, it first queries the open-account API, and this fragment's onSuccess caches
 * the reply before displaying it. The "my info", real-name and both invite rows go through
 * navigateOrAuth, which opens the page once the open status is SUCCESS. That status is checked
 * from the cache first and, failing that, through a separate request with its own callback. Other
 * rows open their activities directly.
 */
package com.calmeto.alliance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.activity.AboutMyappActivity;
import com.calmeto.alliance.activity.AptitudeActivity;
import com.calmeto.alliance.activity.LoanDetailActivity;
import com.calmeto.alliance.activity.MessageCenterActivity;
import com.calmeto.alliance.activity.SettingActivity;
import com.calmeto.alliance.activity.SpreadQrcodeActivity;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.util.AtestUtil;
import com.calmeto.alliance.util.IconFontUtil;

import unnamed.ApiRequests;
import unnamed.RequestCallback;
import unnamed.StringUtils;

public class FragAboutMe extends BaseFrag {
    // 顶部背景布局
    @BindView(R.id.ll_about_head)
    LinearLayout ll_about_head;
    //返回键
    @BindView(R.id.tv_back_icon)
    TextView tvBackIcon;

    //    联系我们 - 右箭头
    @BindView(R.id.tv_aboutlike_ar)
    TextView tvAboutlikeAr;
    //  联系我们
    @BindView(R.id.ll_aboutlike)
    LinearLayout llAboutlike;
    //帮助中心 - 右箭头
    @BindView(R.id.tv_help_ar)
    TextView tv_help_ar;
    // 帮助中心
    @BindView(R.id.ll_alli_help)
    LinearLayout ll_alli_help;
    //    实名认证 - 右箭头
    @BindView(R.id.tv_real_auth_ar)
    TextView tv_real_auth_ar;
    @BindView(R.id.ll_real_auth)
    LinearLayout ll_real_auth;
    //    设置 - 右箭头
    @BindView(R.id.tv_mysettings_ar)
    TextView tvMysettingsAr;
    //     设置
    @BindView(R.id.ll_mysettings)
    LinearLayout llMysettings;
    //    邀店主 - 右箭头
    @BindView(R.id.tv_spreadliker_ar)
    TextView tvSpreadlikerAr;
    //    邀店主
    @BindView(R.id.ll_spreadliker)
    LinearLayout llSpreadliker;
    //    邀联盟商 - 右箭头
    @BindView(R.id.tv_spreadallies_ar)
    TextView tvSpreadalliesAr;
    //   邀联盟商
    @BindView(R.id.ll_spreadallies)
    LinearLayout llSpreadallies;
    //    我的资料 - 右箭头
    @BindView(R.id.tv_myinfo_ar)
    TextView tvMyinfoAr;
    //    我的资料
    @BindView(R.id.ll_myinfo)
    LinearLayout llMyinfo;
    //  开户名
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    //  子商户号
    @BindView(R.id.tv_merchant_no)
    TextView tv_merchant_no;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; binding must run before setupIcons uses the bound views.
        View rootView = inflater.inflate(R.layout.frag_about_me, null);
        ButterKnife.bind(this, rootView);
        setupIcons();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen shows updated merchant data.
        refreshMerchantInfo();
    }

    private void refreshMerchantInfo() {
        // 已经有子商户号 不需要重复查询
        if (!StringUtils.isEmpty(UserSession.getInstance().getBundleMerchant().getMerchantNo())) {
            showMerchantInfo();
        } else {
            // The reply arrives in this fragment's onSuccess, which caches it and fills the
            // labels.
            sendRequest(ApiRequests.queryOpenAccount());
        }
    }

    private void showMerchantInfo() {
        //  开户名
        String name = UserSession.getInstance().getBundleMerchant().getMerchantName();
        // Empty values leave the labels unchanged.
        if (!StringUtils.isEmpty(name)) {
            tvUserName.setText(name);
        }
        //  子商户号
        String merchantNo = UserSession.getInstance().getBundleMerchant().getMerchantNo();
        if (!StringUtils.isEmpty(merchantNo)) {
            tv_merchant_no.setText(merchantNo);
        }
    }

    @Override
    // 正常返回数据 走这里
    public void onSuccess(String url, String rbody) {
        // 取到数据后保存到缓存
        UserSession.getInstance().saveBundleMerchant(rbody);
        showMerchantInfo();
    }

    /**
     * Left empty, so the resume query shows no loading indicator from this fragment.
     */
    @Override
    public void onStart(String url) {

    }

    /**
     * Left empty, so a failed resume query shows nothing and the labels keep their old text.
     */
    @Override
    public void onFailure(String url, Pair<String, String> error) {
    }


    private void setupIcons() {
        // Pads the header for the status bar before the icon font is applied.
        applyStatusBarPadding(ll_about_head, false);
        IconFontUtil.applyIconFont(context, tvBackIcon);
        IconFontUtil.applyIconFont(context, tvAboutlikeAr);
        IconFontUtil.applyIconFont(context, tvAboutlikeAr);
        IconFontUtil.applyIconFont(context, tv_help_ar);
        IconFontUtil.applyIconFont(context, tv_real_auth_ar);
        IconFontUtil.applyIconFont(context, tvMysettingsAr);
        IconFontUtil.applyIconFont(context, tvSpreadlikerAr);
        IconFontUtil.applyIconFont(context, tvSpreadalliesAr);
        IconFontUtil.applyIconFont(context, tvMyinfoAr);

    }

    @OnClick({R.id.ll_myinfo, R.id.ll_real_auth, R.id.ll_spreadliker, R.id.ll_spreadallies,
            R.id.ll_alli_help, R.id.ll_mysettings, R.id.ll_aboutlike})
    public void onClick(View view) {
        switch (view.getId()) {
            //我的资料
            case R.id.ll_myinfo:
                // With a null intent, a SUCCESS status opens AptitudeActivity.
                navigateOrAuth(null, false);
                break;
            case R.id.ll_real_auth:
                // With needToPass true, a SUCCESS status only shows a toast and never opens a
                // page.
                navigateOrAuth(null, true);
                break;
            //邀店主
            case R.id.ll_spreadliker:
                Intent likerIntent = new Intent();
                likerIntent.setClass(this.getContext(), SpreadQrcodeActivity.class);
                // The same SpreadQrcodeActivity serves both invite rows; only the invite_type
                // extra differs ("Liker" here, "LoL" below).
                likerIntent.putExtra("invite_type", "Liker");
                navigateOrAuth(likerIntent, false);
                break;
            case R.id.ll_spreadallies:
                Intent alliesIntent = new Intent();
                alliesIntent.setClass(this.getContext(), SpreadQrcodeActivity.class);
                alliesIntent.putExtra("invite_type", "LoL");
                navigateOrAuth(alliesIntent, false);
                break;
            //帮助中心
            case R.id.ll_alli_help:
                // 帮助中心
                Intent helpIntent = new Intent();
                helpIntent.setClass(this.getContext(), LoanDetailActivity.class);
                // The user guide URL from the session is used when present; otherwise a built-in
                // base from AtestUtil.mB is joined with a fixed help-center path.
                String helpUrl = UserSession.getInstance().getUserInfo().getUserGuideUrl();
                if (StringUtils.isEmpty(helpUrl)) {
                    helpUrl = AtestUtil.mB("7!0!17\"&&936\"72&%87906273656%93335%19390$6316#0$383\"4\"6#7#29\"2&6");
                    helpUrl = helpUrl + "/liker-web/static/app/alliance/alliance_help_center.html";
                }
                // The URL is passed under the key_loan_url extra, and no status check is made for
                // this row.
                helpIntent.putExtra("key_loan_url", helpUrl);
                startActivity(helpIntent);
                break;
            //设置
            case R.id.ll_mysettings:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            //联系我们
            case R.id.ll_aboutlike:
                startActivity(new Intent(getContext(), AboutMyappActivity.class));
                break;
            case R.id.tv_msg_icon:
                startActivity(new Intent(getContext(), MessageCenterActivity.class));
                break;
        }
    }

    /**
     * 是否通过实名认证，进行相应的跳转
     *
     * @param intent     即将跳转的意愿
     * @param needToPass 是否需要通过实名认证才能继续往下走
     */
    private void navigateOrAuth(final Intent intent, final boolean needToPass) {
        // A cached SUCCESS status acts at once without a network request.
        if ("SUCCESS".equals(getOpenStatus())) {
            if (needToPass) {
                showToast("实名认证成功");
            } else {
                if (null == intent) {
                    FragAboutMe.this.startActivity(new Intent(context, AptitudeActivity.class));
                } else {
                    FragAboutMe.this.startActivity(intent);
                }

            }
            return;
        }
        // Otherwise the status is queried again with a callback of its own, so this fragment's
        // onSuccess and empty onStart are not used.
        sendRequest(ApiRequests.queryOpenAccount(), new RequestCallback() {
            @Override
            public void onStart(String url) {
                showLoading(true, url);
            }

            @Override
            public void onSuccess(String url, String rbody) {
                hideLoading();
                // The reply is saved before the status is read again, so the decision uses the
                // fresh data.
                UserSession.getInstance().saveBundleMerchant(rbody);
                if ("SUCCESS".equals(getOpenStatus())) {
                    if (needToPass) {
                        showToast("实名认证成功");
                    } else {
                        if (null == intent) {
                            FragAboutMe.this.startActivity(new Intent(context, AptitudeActivity.class));
                        } else {
                            FragAboutMe.this.startActivity(intent);
                        }
                    }
                } else {
                    // A status other than SUCCESS is passed, with the same intent, to
                    // checkMerchantStatus.
                    checkMerchantStatus(intent);
                }
            }

            @Override
            // L10024 错误单独处理
            public void onFailure(String url, Pair<String, String> error) {
                hideLoading();
                // Error code L10024 goes to the status handling, while any other error goes to the
                // base class's onFailure. FragAboutMe.super is needed inside the anonymous class
                // to skip this fragment's empty override.
                if ("L10024".equals(error.first)) {
                    FragAboutMe.this.checkMerchantStatus(intent);
                } else {
                    FragAboutMe.super.onFailure(url, error);
                }

            }
        });
    }

    @Override
    protected void showErrorDialog(String errorMsg) {
        super.showErrorDialog(errorMsg);
    }

}
