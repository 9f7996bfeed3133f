/*
 * Robolectric tests of the account flow, driven through the runner and the helpers (toLogin,
 * typeLogin, logIn) inherited from ServerTest. They cover the login field checks, a server
 * refusal, member and union-member login, logout, token refresh near expiry, and an unknown token.
 * Each test clicks through real screens, idling or waiting for an activity so replies from the
 * server can arrive. It then checks toasts, dialogs and what UserSession holds.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.calmeto.alliance.activity.LikerAuthActivity;
import com.calmeto.alliance.activity.LoginActivity;
import com.calmeto.alliance.activity.MainActivity;
import com.calmeto.alliance.activity.SettingActivity;
import com.calmeto.alliance.beans.UserInfo;
import com.calmeto.alliance.beans.UserSession;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountTest extends ServerTest {

    /**
     * Reads the dialog's android.R.id.message view, where an AlertDialog shows its message text.
     */
    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void loginChecksTheFieldsAndShowsTheServersRefusal() {
        LoginActivity login = toLogin();
        typeLogin(login, "", "abc12345");
        // The first four cases are checked right after typing, with no idling, and each answer is
        // a toast: empty name, a ten-digit name, empty password, then a six-digit password.
        assertEquals("请输入登录名", ShadowToast.getTextOfLatestToast());
        typeLogin(login, "1380000000", "abc12345");
        assertEquals("登录名错误,请重新输入", ShadowToast.getTextOfLatestToast());
        typeLogin(login, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        typeLogin(login, "13800000001", "123456");
        assertEquals("登录名或密码错误,请重新输入", ShadowToast.getTextOfLatestToast());

        // A well-formed but wrong password waits 1.5 s for the reply. The error then shows in a
        // dialog with its code in brackets, and the login screen stays in front.
        typeLogin(login, "13800000001", "abc99999");
        runner.idle(1500);
        assertEquals("(L10002)登录名或密码错误", message(ShadowDialog.getLatestDialog()));
        assertTrue(runner.current() instanceof LoginActivity);
    }

    @Test
    public void memberLogsInAndHisSessionIsKept() {
        logIn("13800000001", "abc12345");
        // The member number is filled from the login. Launching again must reach MainActivity,
        // which shows the session was kept.
        assertEquals("M0001", UserSession.getInstance().getMemberNo());

        runner.launch();
        runner.waitFor(MainActivity.class, 10000);
    }

    @Test
    public void unionMemberLogsIn() {
        // Union members log in on LikerAuthActivity, opened from the login screen, and they get
        // their own member number.
        toLogin().findViewById(R.id.ll_liker_login).performClick();
        LikerAuthActivity auth = runner.waitFor(LikerAuthActivity.class, 5000);
        ((TextView) auth.findViewById(R.id.et_login_name)).setText("13910000101");
        ((TextView) auth.findViewById(R.id.et_login_pwd)).setText("ally2222");
        auth.findViewById(R.id.btn_login).performClick();

        runner.waitFor(MainActivity.class, 10000);
        assertEquals("M0101", UserSession.getInstance().getMemberNo());
    }

    /** From the main screen: Me tab, settings, log out. */
    static void logOut(AppRunner runner) {
        toSettings(runner).findViewById(R.id.btn_logout).performClick();
        // Fails with AssertionError unless the login screen is in front within 10 s.
        runner.waitFor(LoginActivity.class, 10000);
    }

    static SettingActivity toSettings(AppRunner runner) {
        runner.current().findViewById(R.id.iv_me_sel).performClick();
        // The half-second idle lets the Me tab take effect before its settings row is clicked.
        runner.idle(500);
        runner.current().findViewById(R.id.ll_mysettings).performClick();
        return runner.waitFor(SettingActivity.class, 5000);
    }

    @Test
    public void logoutEndsTheSessionAndShowsLogin() {
        logIn("13800000001", "abc12345");
        logOut(runner);
        // Logout clears the member number but keeps the phone number.
        assertNull(UserSession.getInstance().getMemberNo());
        assertEquals("13800000001", UserSession.getInstance().getPhoneNo());
    }

    @Test
    public void tokenNearExpiryIsRefreshedOnTheNextMainScreen() {
        logIn("13800000001", "abc12345");
        UserInfo info = UserSession.getInstance().getUserInfo();
        String oldToken = info.getAccessToken();
        // The expiry is set 86400000 ms (24 hours) ahead in the app's yyyy-MM-dd HH:mm:ss form and
        // then saved, so the next launch starts from a token close to expiring.
        info.setExpiration(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L)));
        UserSession.saveUserData(new Gson().toJson(info));

        runner.launch();
        runner.waitFor(MainActivity.class, 10000);
        runner.idle(1500);

        UserInfo refreshed = UserSession.getInstance().getUserInfo();
        assertNotEquals(oldToken, refreshed.getAccessToken());
        // A string comparison works as a time comparison here because the fixed-width format puts
        // the largest unit first.
        assertTrue(refreshed.getExpiration().compareTo(info.getExpiration()) > 0);
        runner.current().findViewById(R.id.iv_merchant_sel).performClick();
        runner.idle(1500);
        // After the refresh, the merchant tab must still load with the new token; the expected
        // count comes from the server's data.
        assertEquals("25个", ((TextView) runner.current().findViewById(R.id.tv_my_merchant)).getText().toString());
    }

    @Test
    public void anUnknownTokenShowsTheTokenDialogWhoseOkLogsOut() {
        logIn("13800000001", "abc12345");
        UserInfo info = UserSession.getInstance().getUserInfo();
        // The saved token is replaced by a value the server does not know, so the next request,
        // from the merchant tab, gets the token-invalid dialog.
        info.setAccessToken("ended");
        UserSession.saveUserData(new Gson().toJson(info));

        runner.current().findViewById(R.id.iv_merchant_sel).performClick();
        runner.idle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(runner.current().getString(R.string.tv_token_invalid), message(dialog));
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming the dialog must bring back LoginActivity within 5 s.
        runner.waitFor(LoginActivity.class, 5000);
    }
}
