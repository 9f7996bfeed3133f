package com.calmeto.alliance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.calmeto.alliance.activity.LoginActivity;
import com.calmeto.alliance.activity.MainActivity;
import com.calmeto.alliance.beans.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Runs the app from its launcher against a fresh server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;
    protected AppRunner runner;

    @Before
    public void startServer() throws Exception {
        System.setProperty("stub.today", "2026-12-16");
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
