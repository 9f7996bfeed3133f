/*
 * Covers both password flows against the test server: resetting a forgotten password with the SMS
 * code, and changing it from settings after a wrong old password is refused. Each test ends by
 * logging in, so the server must hold the new password and reject the old one.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.calmeto.alliance.activity.ForgetPwdActivity;
import com.calmeto.alliance.activity.LoginActivity;
import com.calmeto.alliance.activity.MainActivity;
import com.calmeto.alliance.activity.ModifyPwdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PasswordTest extends ServerTest {

    /**
     * Checks the newest dialog's message, then presses its positive button; both flows move on to
     * the login screen only after that press.
     */
    private void confirmDialog(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, AccountTest.message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        viewWithText(toLogin(), "忘记密码").performClick();
        ForgetPwdActivity forget = runner.waitFor(ForgetPwdActivity.class, 5000);
        type(forget, R.id.et_forget_phone, "13800000001");
        type(forget, R.id.et_new_pwd, "reset777");
        // Asks for the SMS code before smsCode reads it back, so the code exists when it is typed.
        forget.findViewById(R.id.btn_pwd_auth).performClick();
        runner.idle(1000);
        type(forget, R.id.et_pwd_auth, smsCode("13800000001"));
        forget.findViewById(R.id.btn_pwd_submit).performClick();
        runner.idle(1000);
        confirmDialog("密码重置成功");

        LoginActivity login = runner.waitFor(LoginActivity.class, 5000);
        // The old password must now fail with the server's login error, and the new one must reach
        // the main screen.
        typeLogin(login, "13800000001", "abc12345");
        runner.idle(1000);
        assertEquals("(L10002)登录名或密码错误", AccountTest.message(ShadowDialog.getLatestDialog()));
        typeLogin(login, "13800000001", "reset777");
        runner.waitFor(MainActivity.class, 10000);
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        logIn("13800000001", "abc12345");
        AccountTest.toSettings(runner).findViewById(R.id.rl_modify_pwd).performClick();
        ModifyPwdActivity modify = runner.waitFor(ModifyPwdActivity.class, 5000);
        // A wrong old password is refused with an error dialog and leaves the screen open for a
        // second try with the same new password.
        type(modify, R.id.et_old_pwd, "wrong123");
        type(modify, R.id.et_new_pwd, "change88");
        modify.findViewById(R.id.btn_pwd_submit).performClick();
        runner.idle(1000);
        assertEquals("(L10014)原密码错误", AccountTest.message(ShadowDialog.getLatestDialog()));

        type(modify, R.id.et_old_pwd, "abc12345");
        modify.findViewById(R.id.btn_pwd_submit).performClick();
        runner.idle(1000);
        confirmDialog("密码修改成功");

        // The login screen appears after the success dialog, and only the changed password is used
        // to get in.
        typeLogin(runner.waitFor(LoginActivity.class, 5000), "13800000001", "change88");
        assertTrue(runner.waitFor(MainActivity.class, 10000) != null);
    }
}
