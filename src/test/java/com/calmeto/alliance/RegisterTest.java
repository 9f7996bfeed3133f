/*
 * Walks one sign-up against the test server. A wrong invite code is refused, and a valid one sends
 * the SMS code and opens the second step. Mismatched passwords and a wrong code are then refused,
 * and the right code registers and logs in. Logging out and in again proves the new password was
 * stored.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;

import com.calmeto.alliance.activity.LoginActivity;
import com.calmeto.alliance.activity.MainActivity;
import com.calmeto.alliance.activity.SignUpActivity;
import com.calmeto.alliance.activity.SignUpSecondActivity;
import com.calmeto.alliance.beans.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends ServerTest {

    @Test
    public void newMemberRegistersWithAnInviteCodeAndTheSmsCode() {
        viewWithText(toLogin(), "免费注册").performClick();
        SignUpActivity signUp = runner.waitFor(SignUpActivity.class, 5000);
        type(signUp, R.id.et_sign_name, "13800000009");
        type(signUp, R.id.et_invite_code, "WRONG1");
        signUp.findViewById(R.id.btn_auth_send).performClick();
        runner.idle(1000);
        assertEquals("(L10010)邀请码不存在", AccountTest.message(ShadowDialog.getLatestDialog()));

        type(signUp, R.id.et_invite_code, "ABC123");
        signUp.findViewById(R.id.btn_auth_send).performClick();
        SignUpSecondActivity second = runner.waitFor(SignUpSecondActivity.class, 5000);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        Button send = signUp.findViewById(R.id.btn_auth_send);
        // While the resend countdown runs, the send button on the first screen is disabled and
        // shows the seconds left.
        assertFalse(send.isClickable());
        assertEquals("59 s", send.getText().toString());

        type(second, R.id.et_sign_pwd, "new12345");
        type(second, R.id.et_sign_pwd_again, "new12346");
        type(second, R.id.et_sign_auth, smsCode("13800000009"));
        second.findViewById(R.id.btn_sign).performClick();
        // There is no idle before this check because the mismatch is caught on the device with a
        // toast, not by the server.
        assertEquals("密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());

        type(second, R.id.et_sign_pwd_again, "new12345");
        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(second, R.id.et_sign_auth, "000000".equals(smsCode("13800000009")) ? "111111" : "000000");
        second.findViewById(R.id.btn_sign).performClick();
        runner.idle(1000);
        assertEquals("(L10012)验证码错误", AccountTest.message(ShadowDialog.getLatestDialog()));

        type(second, R.id.et_sign_auth, smsCode("13800000009"));
        second.findViewById(R.id.btn_sign).performClick();
        runner.waitFor(MainActivity.class, 10000);
        // The session holds the registered phone number once the main screen opens.
        assertEquals("13800000009", UserSession.getInstance().getUserInfo().getPhoneNo());

        AccountTest.logOut(runner);
        typeLogin(runner.waitFor(LoginActivity.class, 5000), "13800000009", "new12345");
        runner.waitFor(MainActivity.class, 10000);
    }
}
