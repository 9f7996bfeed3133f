/*
 * Handles a password change: on submit both fields are checked locally, the new one also against
 * FormatValidator's strength rule, then both values pass through encrypt() into a changePassword
 * request. A success response opens a non-cancelable dialog whose button calls logout().
 * Checkboxes switch each field between masked and plain text, and a link opens ForgetPwdActivity.
 */
package com.calmeto.alliance.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.util.FormatValidator;

import unnamed.ApiRequests;

public class ModifyPwdActivity extends BaseAbActivity {

    @BindView(R.id.et_old_pwd)
    TextInputEditText et_old_pwd;
    @BindView(R.id.cb_old_pwd)
    CheckBox cb_old_pwd;
    @BindView(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;
    @BindView(R.id.et_new_pwd)
    TextInputEditText et_new_pwd;
    @BindView(R.id.cb_new_pwd)
    CheckBox cb_new_pwd;
    @BindView(R.id.btn_pwd_submit)
    Button btn_pwd_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.tv_navi_modify_pwd);

        et_new_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    @OnClick(R.id.btn_pwd_submit)
    void onSubmit(View v) {
        // && short-circuits, so an empty old password shows only its own toast and the new one is
        // not checked.
        if (checkOldPwd() && checkNewPwd()) {
            // Both entries go through encrypt() the same way before being sent.
            sendRequest(ApiRequests.changePassword(encrypt(et_old_pwd.getText().toString()),
                    encrypt(et_new_pwd.getText().toString())));
        }
    }

    private boolean checkOldPwd() {
        if (et_old_pwd.getText().toString().isEmpty()) {
            showToast("请输入原密码");
            return false;
        }
        return true;
    }

    private boolean checkNewPwd() {
        if (et_new_pwd.getText().toString().isEmpty()) {
            showToast("请输入新密码");
            return false;
        } else if (!FormatValidator.checkPasswordStrength(et_new_pwd.getText().toString()).first) {
            showToast("新密码格式错误,请重新输入");
            return false;
        }
        return true;
    }

    @Override
    public void onSuccess(String api, String response) {
        // The api is not checked, so any success response on this screen opens the dialog.
        super.onSuccess(api, response);
        // Passing this as the button listener routes the click to onClick below;
        // setCancelable(false) stops back or outside taps from dismissing it, so the button is the
        // only way out.
        new AlertDialog.Builder(this)
                .setTitle("提示").setMessage("密码修改成功")
                .setPositiveButton("返回登录", this).setCancelable(false).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs for whatever button id arrives; only the positive button is set.
        logout();
    }

    @OnClick(R.id.tv_forget_pwd)
    void onForgetPwd(View v) {
        startActivity(new Intent(this, ForgetPwdActivity.class));
    }

    @OnCheckedChanged(R.id.cb_new_pwd)
    void onNewShow(CompoundButton buttonView, boolean isChecked) {
        setPasswordVisible(et_new_pwd, isChecked);
    }

    @OnCheckedChanged(R.id.cb_old_pwd)
    void onOldShow(CompoundButton buttonView, boolean isChecked) {
        setPasswordVisible(et_old_pwd, isChecked);
    }

    private void setPasswordVisible(TextInputEditText et, boolean visible) {
        // The length is read before the input type changes, since setInputType can move the
        // cursor; setSelection puts it back at the end.
        int cursorPos = et.getText().length();
        if (visible) {
            // VISIBLE_PASSWORD shows the characters and PASSWORD masks them; both keep
            // TYPE_CLASS_TEXT as the class.
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        et.setSelection(cursorPos);
    }
}
