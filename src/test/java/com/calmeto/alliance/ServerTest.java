package com.calmeto.alliance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calmeto.alliance.activity.LoginActivity;
import com.calmeto.alliance.activity.MainActivity;
import com.calmeto.alliance.beans.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import server.StubServer;

/** Runs the app from its launcher against a fresh server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;
    protected AppRunner runner;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("yop.baseUrl", server.baseUrl());
        // a session that an earlier test left in this sandbox's statics is dropped
        UserSession.saveUserData("");
        runner = new AppRunner(null);
    }

    @After
    public void stopServer() {
        // lets ButterKnife's click debounce, posted to the main looper, end within this test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** The shown view whose text is this, as a user finds it. */
    protected static View viewWithText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.get(0);
    }

    /** The code in the last SMS the server "sent" to this phone. */
    protected String smsCode(String phone) {
        String line = null;
        for (String l : server.log()) {
            if (l.startsWith("SMS to " + phone + ": ")) {
                line = l;
            }
        }
        return line.substring(line.length() - 6);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected LoginActivity toLogin() {
        runner.launch();
        return runner.waitFor(LoginActivity.class, 10000);
    }

    protected void typeLogin(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_login_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected MainActivity logIn(String phone, String password) {
        typeLogin(toLogin(), phone, password);
        return runner.waitFor(MainActivity.class, 10000);
    }
}
