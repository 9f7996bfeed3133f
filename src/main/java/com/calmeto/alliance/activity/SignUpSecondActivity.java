/*
 * Collects a password, its confirmation and a six-digit SMS code for the phone number passed in by
 * the previous screen, validates them and sends a register-confirm request. When that request
 * succeeds, the phone number goes into the session and a login request is sent at once with the
 * password run through encrypt again. A successful login saves the returned user data, closes the
 * login and first sign-up screens and opens the main screen. Failures are routed to different
 * dialogs by request path and error code. Two checkboxes switch each password field between hidden
 * and visible text.
 */
package com.calmeto.alliance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.InputType;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.util.InputValidator;

import unnamed.ActivityStack;
import unnamed.ApiRequest;
import unnamed.ApiRequests;
import unnamed.StringUtils;

/**
 * 进行提交注册信息，完成第二注册
 */
public class SignUpSecondActivity extends BaseAbActivity {

    /**
     * Sent as the last argument of the register-confirm request; nothing in this class changes it,
     * so it stays "init", and being static it is shared by every instance.
     */
    private static String location = "init";

    private CheckBox showPwdCheck;

    private CheckBox showPwdAgainCheck;

    private Button signButton;

    private TextInputEditText pwdEdit;

    private TextInputEditText pwdAgainEdit;

    private TextInputEditText authEdit;

    /**
     * Set in onCreate from the "phone_no" extra and used by both the register-confirm and the
     * login request; it is null if the extra was not supplied.
     */
    private String phoneNo;

    private final String formatErrorMsg = "验证码格式错误,请重新输入";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_second);

        ButterKnife.bind(this);
        setToolbarTitle(R.string.tb_sign_up);

        initViews();

        Intent intent = getIntent();
        // Read after initViews, which is fine because the listeners only read phoneNo when
        // clicked, after onCreate has returned.
        phoneNo = intent.getStringExtra("phone_no");

    }

    private void initViews() {
        pwdEdit = (TextInputEditText) findViewById(R.id.et_sign_pwd);
        pwdAgainEdit = (TextInputEditText) findViewById(R.id.et_sign_pwd_again);
        authEdit = (TextInputEditText) findViewById(R.id.et_sign_auth);

        signButton = (Button) findViewById(R.id.btn_sign);

        showPwdAgainCheck = (CheckBox) findViewById(R.id.cb_show_pwd_again);
        showPwdCheck = (CheckBox) findViewById(R.id.cb_show_pwd_one);

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The && chain short-circuits in the order code, password rules, match, so only
                // the first failing check reports a message and later checks do not run.
                if (checkAuthCode() && checkPwdValid() && checkPwdMatch()) {
                    String pwd = pwdEdit.getText().toString();
                    String authCode = authEdit.getText().toString();

                    // The result of encrypt is what gets sent as the password. A null result stops
                    // here, before any request is sent.
                    String encPwd = encrypt(pwd);
                    if (encPwd == null) {
                        showToast("密码异常,请重试");
                        return;
                    }

                    // The outcome comes back through onSuccess or onFailure, which tell the
                    // requests apart by path.
                    ApiRequest request = ApiRequests.confirmRegister(phoneNo, encPwd, authCode, location);
                    sendRequest(request);

                }

            }
        });

        showPwdAgainCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                togglePwdVisibility(pwdAgainEdit, isChecked);
            }
        });

        showPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                togglePwdVisibility(pwdEdit, isChecked);
            }
        });


    }

    private boolean checkPwdValid() {
        String pwd = pwdEdit.getText().toString();
        // The validator alone decides, and it is given this activity; this method adds no message
        // of its own when validation fails.
        if (InputValidator.validatePasswordDetailed(pwd, this)) {
            return true;
        }
        return false;
    }

    private boolean checkPwdMatch() {
        String confirmPwd = pwdAgainEdit.getText().toString();
        // An empty confirmation gets its own message before the comparison, so a filled password
        // with a blank confirmation reports "enter confirmation", not a mismatch.
        if (StringUtils.isEmpty(confirmPwd)) {
            showToast("请输入确认密码");
            return false;
        }

        // The comparison is an exact, case-sensitive equals with no trimming, so "abc123" against
        // "abc123 " counts as a mismatch.
        if (pwdEdit.getText().toString().equals(pwdAgainEdit.getText().toString())) {
            return true;
        }
        showToast("密码不一致,请重新输入");
        return false;
    }

    private boolean checkAuthCode() {
        String code = authEdit.getText().toString();

        if (code == null || code.isEmpty()) {
            showToast("请输入验证码");
        } else if (!code.matches("[0-9]{6}")) {
            showToast("验证码格式错误,请重新输入");
        } else {
            return true;
        }

        return false;
    }


    @Override
    public void onSuccess(String requestPath, String result) {
        super.onSuccess(requestPath, result);

        // Only the register-confirm and login paths are handled here; any other successful path
        // gets nothing beyond the base handling.
        if ("/rest/v1.0/alliance/user/register/sms/confirm".equals(requestPath)) {
            { // 注册完成
                UserSession.getInstance().setPhoneNo(phoneNo);

                // The login right after registration runs the password field through encrypt
                // again, so the field must still hold the submitted password.
                String pwdEnc = encrypt(pwdEdit.getText().toString());

                ApiRequest request = ApiRequests.login(phoneNo, pwdEnc, "init");
                sendRequest(request);
            }
        } else if ("/rest/v1.0/alliance/login".equals(requestPath)) { // 进入主界面
            {
                // After login, the login screen is finished first, then the session data is saved
                // and the sign-up screen closed before the main screen starts.
                ActivityStack.getInstance().finishActivity(LoginActivity.class);
                // 本地缓存
                UserSession.saveUserData(result);

                Intent intent = new Intent(this, MainActivity.class);
                ActivityStack.getInstance().finishActivity(SignUpActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onFailure(String requestPath, Pair<String, String> resultPair) {

        // The base onFailure is not called, so the loading indicator is hidden here.
        hideLoading();
        // A login failure comes after registration has already succeeded, so the first sign-up
        // screen is closed anyway and only the server message is shown.
        if ("/rest/v1.0/alliance/login".equals(requestPath)) {
            ActivityStack.getInstance().finishActivity(SignUpActivity.class);
            showConfirmDialog(resultPair.second);
        } else if ("99001023".equals(resultPair.first)){
            showMessageDialog(getResources().getString(R.string.tv_token_invalid), false);
        }else{
            // Code and message are joined as "(code)message", e.g. first "E01" and second "bad
            // code" give "(E01)bad code".
            String errorMsg = "(" + resultPair.first + ")" + resultPair.second;
            showErrorDialog(errorMsg);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int eventAction = event.getAction();
        // On each finger lift that reaches the activity itself, the soft keyboard is hidden; any
        // exception, such as a null current focus making getCurrentFocus() throw, is swallowed so
        // the touch still goes to the base handler.
        if (eventAction == MotionEvent.ACTION_UP) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception ignored) {
                // ignored.
            }
        }
        return super.onTouchEvent(event);
    }

    private void togglePwdVisibility(TextInputEditText editText, boolean showText) {
        // The length is taken first so the cursor can be put back at the end of the text after the
        // input type changes.
        int len = editText.getText().length();
        if (showText) { // 显示原文
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // 输入字符串文本类型 | 输入文本时显示文本
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // 输入字符串文本类型 | 输入不可见密码
        }
        editText.setSelection(len);
    }

}
