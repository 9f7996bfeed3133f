/*
 * Runs the login screen for an account name and password. On every resume, the name field is
 * filled from the saved session's phone number. The login click validates both fields, encrypts
 * the password and sends a union login request along with the location value. Any successful
 * response saves the returned user data, reports the sign-in to Umeng analytics, opens
 * MainActivity and closes this screen.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.util.IconFontUtil;
import com.calmeto.alliance.util.InputValidator;
import com.umeng.analytics.MobclickAgent;

import unnamed.ApiRequests;
import unnamed.StringUtils;

/**
 * Extends BaseActivity rather than BaseAbActivity, and provides its own back icon in place of a
 * toolbar title.
 */
public class LikerAuthActivity extends BaseActivity {

    @BindView(R.id.et_login_name)
    TextInputEditText et_login_name;
    @BindView(R.id.et_login_pwd)
    TextInputEditText et_login_pwd;
    @BindView(R.id.cb_show_pwd)
    CheckBox cb_show_pwd;

    @BindView(R.id.tv_login_name)
    TextView tv_login_name;
    @BindView(R.id.tv_login_pwd)
    TextView tv_login_pwd;
    @BindView(R.id.tv_back_ic)
    TextView tv_back_ic;

    /**
     * This value is never reassigned in this class, so every login request sends "init".
     */
    private String location = "init";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liker_auth_login);
        ButterKnife.bind(this);

        IconFontUtil.applyIconFont(this, tv_back_ic);

        applyDefaultStyle(tv_login_pwd);
        applyDefaultStyle(tv_login_name);

        // The name field gets focus first, so typing starts there.
        et_login_name.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs in onResume, so every return to the screen overwrites the name field with the
        // saved phone number whenever one exists.
        String loginName = UserSession.getInstance().getPhoneNo();
        if(!StringUtils.isEmpty(loginName)){
            et_login_name.setText(loginName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only passes the result to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick(R.id.btn_login)
    void onLogin(View view){
        // The checks short-circuit, so the password is not validated once the login name fails.
        if(InputValidator.validateLoginName(et_login_name.getText().toString(), this) &&
                InputValidator.validatePassword(et_login_pwd.getText().toString(), this)){
            // 请求接口
            String pwd = encrypt(et_login_pwd.getText().toString());
            sendRequest(ApiRequests.unionLogin(et_login_name.getText().toString(),
                    pwd, location));
        }
    }

    @OnCheckedChanged(R.id.cb_show_pwd)
    void onPwdShow(CompoundButton v, boolean checked){
        // The text length is saved because setInputType resets the cursor, and restoring it keeps
        // the cursor at the end of the text.
        int cursor = et_login_pwd.getText().length();
        if(checked){
            et_login_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);        // 文本可见
        }else{
            et_login_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);        // 密码不可见
        }
        et_login_pwd.setSelection(cursor);
    }

    @Override
    public void onSuccess(String url, String data) {
        // Every successful response is treated as a login, because the url is not checked.
        super.onSuccess(url, data);

        // 登录成功
        UserSession.saveUserData(data);
        MobclickAgent.onProfileSignIn(UserSession.getInstance().getPhoneNo());
        // 跳转
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing here removes the login screen from the back stack, so pressing back in
        // MainActivity does not return to it.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting a finger on an area no child view handles hides the keyboard. If nothing has
        // focus, the null result leads to an exception, which is swallowed.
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

    @OnClick(R.id.tv_back_ic)
    public void onBackClick(){
        // Tapping the back icon does the same as the system back key.
        onBackPressed();
    }
}
