/*
 * Runs the invitation-code screen, which has a code field, a confirm button and a no-invite text.
 * Both click handlers have empty bodies. Every successful response, whatever its url or data,
 * shows the same dialog, and that dialog cannot be cancelled.
 */
package com.calmeto.alliance.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;

/**
 * 邀请码
 *
 */

public class InviteActivity extends BaseAbActivity {
    @BindView(R.id.et_invite_code)
    TextInputEditText et_invite_code;
    @BindView(R.id.btn_invite_ok)
    Button btn_invite_ok;
    @BindView(R.id.tv_no_invite)
    TextView tv_no_invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);

        setToolbarTitle(R.string.tb_invite_code);
    }

    @OnClick(R.id.btn_invite_ok)
    void inviteOk(View v){

    }

    @OnClick(R.id.tv_no_invite)
    void noInvite(View v){

    }

    @Override
    public void onSuccess(String url, String data) {
        super.onSuccess(url, data);

        // The url is not checked. The button's click goes to this activity as a DialogInterface
        // listener, so the handler inherited from the base class decides what happens next.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("密码修改成功")
                .setPositiveButton("返回登录", this)
                .setCancelable(false)
                .show();
    }
}
