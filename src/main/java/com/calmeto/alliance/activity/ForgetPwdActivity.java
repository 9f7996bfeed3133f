/*
 * Runs the password-reset screen, which has a phone field, a new-password field and a
 * verification-code field. Each field is validated when it loses focus. The code button validates
 * the phone and password, then requests a code. When the code request succeeds, a 60-second
 * countdown starts and keeps that button disabled. The submit button validates all three fields,
 * encrypts the password and sends the confirm request. A success response to that request opens a
 * dialog that cannot be dismissed, and its button either logs the user out or finishes the screen.
 * The authTimer field is shared by startCountDown, onDestroy and the timer callbacks.
 */
package com.calmeto.alliance.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.util.InputValidator;

import unnamed.ActivityStack;
import unnamed.ApiRequests;

/**
 * 忘记密码
 *
 */

public class ForgetPwdActivity extends BaseAbActivity {
    @BindView(R.id.et_forget_phone)
    TextInputEditText et_forget_phone;
    @BindView(R.id.et_new_pwd)
    TextInputEditText et_new_pwd;
    @BindView(R.id.et_pwd_auth)
    TextInputEditText et_pwd_auth;

    @BindView(R.id.btn_pwd_auth)
    Button btn_pwd_auth;
    @BindView(R.id.btn_pwd_submit)
    Button btn_pwd_submit;

    @BindView(R.id.cb_show_forget)
    CheckBox cb_show_forget;

    /**
     * The single live countdown, or null before the first code request. It is replaced on each
     * start and cancelled on destroy.
     */
    private AuthCountDownTimer authTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);

        setToolbarTitle(R.string.tv_navi_forget_pwd);

        // Validation runs only when focus leaves a field, so the user is not interrupted while
        // typing.
        et_forget_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    checkPhone();
                }
            }
        });

        et_new_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    checkNewPwd();
                }
            }
        });

        et_pwd_auth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    checkAuthCode();
                }
            }
        });
    }

    @OnClick(R.id.btn_pwd_submit)
    void onSubmitClick(View view){
        // The checks short-circuit, so once one field fails, the checks after it are not run.
        if(checkPhone() && checkNewPwd() && checkAuthCode()){
            // 请求接口
            String password = encrypt(et_new_pwd.getText().toString());
            sendRequest(ApiRequests.confirmFindPassword(et_forget_phone.getText().toString(),
                    password, et_pwd_auth.getText().toString()));
        }
    }

    private boolean checkPhone(){
        final String phone = et_forget_phone.getText().toString();
        return InputValidator.validatePhoneNumber(phone, this);
    }

    private boolean checkNewPwd(){
        final String pwd = et_new_pwd.getText().toString();
        return InputValidator.validatePasswordDetailed(pwd, this);
    }

    private boolean checkAuthCode(){
        final String authCode = et_pwd_auth.getText().toString();
        return InputValidator.validateVerifyCode(authCode, this);
    }

    @OnClick(R.id.btn_pwd_auth)
    void onAuthClick(View view){
        // Requesting a code needs a valid phone and new password but no code. The countdown starts
        // only when the server answers successfully, not on this click.
        if(checkPhone() && checkNewPwd()){
            // 请求接口
            sendRequest(ApiRequests.findPassword(et_forget_phone.getText().toString()));
        }
    }

    @OnCheckedChanged(R.id.cb_show_forget)
    void onPwdShow(CompoundButton v, boolean checked){
        setPasswordVisible(et_new_pwd, checked);
    }

    private void startCountDown(){
        // The button stays disabled until the timer's onFinish enables it again.
        setButtonEnabled(btn_pwd_auth, false);
        // Any earlier timer is cancelled so that two timers never write to the button label at
        // once.
        if(authTimer != null)
            authTimer.cancel();
        // The timer runs for 60000 ms in total with 1000 ms ticks, so the label counts down about
        // once per second for a minute.
        authTimer = new AuthCountDownTimer(60000, 1000);
        authTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        if(authTimer != null)
            authTimer.cancel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting a finger on an area no child view handles hides the keyboard. If nothing has
        // focus, getCurrentFocus returns null, and the resulting exception is swallowed.
        if(event.getAction() == MotionEvent.ACTION_UP){
            try {
                InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if(im != null){
                    im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }catch(Exception ignored){

            }
        }
        return super.onTouchEvent(event);
    }

    private void setPasswordVisible(TextInputEditText editText, boolean visible){
        // The text length is saved because setInputType moves the cursor, and restoring it keeps
        // the cursor at the end of the text.
        int cursor = editText.getText().length();
        if(visible){
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        editText.setSelection(cursor);
    }

    @Override
    public void onSuccess(String url, String data) {
        super.onSuccess(url, data);

        // Responses are routed by request path. The code request shows a toast and starts the
        // countdown, and the confirm request shows the result dialog.
        if("/rest/v1.0/alliance/user/pwd/find".equals(url)) {
            showToast("验证码发送成功");
            startCountDown();
        }else if("/rest/v1.0/alliance/user/pwd/find/confirm".equals(url)){
            // Because the dialog cannot be cancelled, the user has to press the button, which
            // calls onClick.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("密码重置成功")
                    .setPositiveButton("返回登录", this)
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If ModifyPwdActivity or MainActivity is still open, the user reached this screen while
        // logged in, so the session is logged out. Otherwise the screen just finishes.
        if(ActivityStack.getInstance().isOpen(ModifyPwdActivity.class)
                || ActivityStack.getInstance().isOpen(MainActivity.class)){
            logout();
        }else
            finish();
    }

    private class AuthCountDownTimer extends CountDownTimer{

        public AuthCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 59500 ms remaining shows as "59 s".
            btn_pwd_auth.setText((millisUntilFinished / 1000) + " s");
        }

        @Override
        public void onFinish() {
            // The label and the enabled state are restored together, so a new code can be
            // requested.
            btn_pwd_auth.setText("发送");
            setButtonEnabled(btn_pwd_auth, true);
        }
    }
}
