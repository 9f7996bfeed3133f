/*
 * Settings screen with rows for changing the password and for device management, plus a logout
 * button. Logout sends the logout request, and the success callback signs the analytics profile
 * off and then calls the base logout.
 */
package com.calmeto.alliance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.util.IconFontUtil;
import com.umeng.analytics.MobclickAgent;

import unnamed.ApiRequests;

public class SettingActivity extends BaseAbActivity {

    @BindView(R.id.tv_modify_ar) TextView tv_modify_ar;
    @BindView(R.id.tv_device_manager) TextView tv_device_manager;
    @BindView(R.id.rl_modify_pwd) RelativeLayout rl_modify_pwd;
    @BindView(R.id.rl_device_manager) RelativeLayout rl_device_manager;
    @BindView(R.id.btn_logout) Button btn_logout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        IconFontUtil.applyIconFont(this, tv_modify_ar);
        IconFontUtil.applyIconFont(this, tv_device_manager);

        // When the application reports the invite network type, the device management row is
        // hidden.
        if(MyApplication.getInstance().isInviteNetType()) {
            rl_device_manager.setVisibility(View.GONE);
        }

        setToolbarTitle(R.string.tb_setting);
    }

    @OnClick(R.id.btn_logout)
    void onLogOut(View view) {

        sendRequest(ApiRequests.logout());

    }

    /**
     * Logout is the only request this class sends, so any success that reaches here is treated as
     * a completed logout; the base handler runs first.
     */
    @Override
    public void onSuccess(String requestUrl, String json) {
        super.onSuccess(requestUrl, json);

        MobclickAgent.onProfileSignOff();
        logout();

    }

    @OnClick(R.id.rl_modify_pwd)
    void onModifyClick(View view) {
        startActivity(new Intent(this, ModifyPwdActivity.class));
    }

    @OnClick(R.id.rl_device_manager)
    void onDeviceManagerClick(View view) {
    }


}
