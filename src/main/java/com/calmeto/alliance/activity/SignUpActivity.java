/*
 * First registration step: the user enters a phone number and an invite code, and the send button
 * requests a registration SMS once both pass validation. On success the button is disabled, a
 * 60-second countdown shows the seconds left before the button is enabled again, and the second
 * sign-up screen opens with both values. A failure hides the loading indicator and shows an error
 * dialog. Releasing a touch on the screen hides the soft keyboard.
 */
package com.calmeto.alliance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeto.alliance.R;
import com.calmeto.alliance.util.InputValidator;

import unnamed.ApiRequest;
import unnamed.ApiRequests;

public class SignUpActivity extends BaseAbActivity {

    @BindView(R.id.et_sign_name) TextInputEditText et_sign_name;
    @BindView(R.id.et_invite_code) TextInputEditText et_invite_code;
    @BindView(R.id.btn_auth_send) Button btn_auth_send;

    /**
     * Only one timer is kept; onSuccess cancels the previous one before starting a new one, and
     * onDestroy cancels it.
     */
    private AuthCountDownTimer countDownTimer;
    /**
     * Sent as the location of every registration SMS request. It is static, so all instances share
     * it.
     */
    private static String location = "init";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);

        setToolbarTitle(R.string.tb_sign_up);

        setupSendClick();

    }

    private void setupSendClick() {
        btn_auth_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent unless both inputs validate; the shared static location is
                // passed as the third argument.
                if(canSubmit()) {

                    ApiRequest request = ApiRequests.sendRegisterSms(
                            et_sign_name.getText().toString(),
                            et_invite_code.getText().toString(),
                            location
                    );

                    sendRequest(request);
                }
            }
        });
    }

    /**
     * Because && short-circuits, the phone number is only validated when the invite code is valid.
     */
    private boolean canSubmit() {
        return isInviteCodeValid() && isNameValid();
    }

    private boolean isNameValid() {
        return InputValidator.validatePhoneNumber(et_sign_name.getText().toString(), this);
    }

    private boolean isInviteCodeValid() {
        return InputValidator.validateInviteCode(et_invite_code.getText().toString(), this);
    }

    @Override
    public void onSuccess(String requestUrl, String json) {
        super.onSuccess(requestUrl, json);

        showToast("验证码发送成功");
        setButtonEnabled(btn_auth_send, false);
        // Cancelling any older timer first stops two countdowns from writing to the button at
        // once.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new AuthCountDownTimer();
        countDownTimer.start();

        // The second step opens straight away while this screen's countdown keeps running, so on
        // return the button still shows the remaining wait.
        Intent intent = new Intent(SignUpActivity.this, SignUpSecondActivity.class);
        intent.putExtra("phone_no", et_sign_name.getText().toString());
        intent.putExtra("invite_code",et_invite_code.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onFailure(String requestUrl, Pair<String, String> error) {
        hideLoading();
        // One specific error code shows the token-invalid message from resources; every other
        // error shows its code in parentheses before the message, so code "E1" with message "Busy"
        // shows "(E1)Busy".
        if("99001023".equals(error.first)) {
            showMessageDialog(getResources().getString(R.string.tv_token_invalid), false);
        } else {
            showErrorDialog("(" + error.first + ")" + error.second);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On release the keyboard is hidden for the focused view's window. If nothing has focus,
        // the exception that follows is swallowed, and the event still reaches the base handler.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            try {
                InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

            } catch (Exception e) {
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Counts 60000 ms in 1000 ms steps against the enclosing activity. onTick shows whole seconds
     * left, so 42700 ms shows "42 s"; onFinish restores the send label and enables the button
     * again.
     */
    private class AuthCountDownTimer extends CountDownTimer {
        SignUpActivity activity;

        @Override
        public void onTick(long millisUntilFinished) {
            activity.btn_auth_send.setText(millisUntilFinished/1000 + " s");
        }

        @Override
        public void onFinish() {
            activity.btn_auth_send.setText("发送");
            activity.setButtonEnabled(activity.btn_auth_send, true);
        }

        protected AuthCountDownTimer() {
            super(60000, 1000);
            activity = SignUpActivity.this;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops further ticks from updating the button once the activity is destroyed.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
