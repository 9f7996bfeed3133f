/*
 * Runs the login screen. It checks the typed name and password, then sends a login request with
 * the encrypted password. On success it saves the response into UserSession, reports the sign-in
 * to analytics and opens MainActivity, finishing itself so that back does not return here.
 * onCreate binds the views and calls StartupInitializer.initialize, and onResume fills in the
 * stored phone number each time the screen comes back. Other controls toggle password visibility
 * or open sign-up, password reset or LikerAuthActivity, and lifting a finger on the screen hides
 * the soft keyboard.
 */
package com.calmeto.alliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.util.InputValidator;
import com.umeng.analytics.MobclickAgent;

import unnamed.ApiRequests;
import unnamed.StartupInitializer;
import unnamed.StringUtils;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_login_name)
    TextInputEditText et_login_name;
    @BindView(R.id.et_login_pwd)
    TextInputEditText et_login_pwd;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.cb_show_pwd)
    CheckBox cb_show_pwd;
    @BindView(R.id.tv_login_name)
    TextView tv_login_name;
    @BindView(R.id.tv_login_pwd)
    TextView tv_login_pwd;

    /**
     * Sent as the location argument of each login request, and nothing in this class changes it
     * from "init".
     */
    private String location = "init";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        applyDefaultStyle(tv_login_pwd);
        applyDefaultStyle(tv_login_name);

        et_login_name.requestFocus();

        StartupInitializer.initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so a returning user sees the last saved phone number. A blank
        // stored value leaves the field as it was.
        String phoneNo = UserSession.getInstance().getPhoneNo();
        if (!StringUtils.isBlank(phoneNo)) {
            et_login_name.setText(phoneNo);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick(R.id.btn_login)
    void onLogin(View view) {
        // Each validator gets the activity as context, and a false result stops the login before
        // anything is sent.
        if (!InputValidator.validateLoginName(et_login_name.getText().toString(), this))
            return;

        if (!InputValidator.validatePassword(et_login_pwd.getText().toString(), this))
            return;

        // Only the encrypted form of the password is passed to the request below.
        String pwd = encrypt(et_login_pwd.getText().toString());

        sendRequest(ApiRequests.login(et_login_name.getText().toString(),
                pwd, location));
    }

    @OnCheckedChanged(R.id.cb_show_pwd)
    void onPwdShow(CompoundButton compoundButton, boolean checked) {
        // The text length is saved and restored as the selection, so the cursor ends up after the
        // last character once the input type changes.
        int cursorPos = et_login_pwd.getText().length();

        if (checked) {
            et_login_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            et_login_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }

        et_login_pwd.setSelection(cursorPos);
    }

    /**
     * 免费注册
     */
    public void onSignClick(View view) {
        Intent i = new Intent(this, SignUpActivity.class);
        startActivity(i);
    }

    /**
     * 忘记密码
     */
    public void onForgetClick(View view) {
        Intent i = new Intent(this, ForgetPwdActivity.class);
        startActivity(i);
    }

    @Override
    public void onSuccess(String method, String response) {
        // The response is saved first, so the phone number read for analytics comes from this
        // login.
        super.onSuccess(method, response);

        UserSession.saveUserData(response);

        MobclickAgent.onProfileSignIn(UserSession.getInstance().getPhoneNo());

        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If no view has focus, getCurrentFocus returns null, and the resulting exception is
        // swallowed so the touch still reaches the base handler.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
        }
        return super.onTouchEvent(event);
    }

    @OnClick(R.id.ll_liker_login)
    public void onLikerLoginClick() {
        startActivity(new Intent(this, LikerAuthActivity.class));
    }
}
