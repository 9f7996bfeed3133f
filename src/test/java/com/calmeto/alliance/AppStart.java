package com.calmeto.alliance;

import android.app.Activity;
import android.widget.EditText;

import com.calmeto.alliance.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.StubServer;

/**
 * The start command (README): starts the server stand-in, runs the app from its launcher activity and follows it
 * for a while, printing each activity reached and saving its screen under target/screens/. With -Dstart.phone and
 * -Dstart.password it types them into the login screen and logs in, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("start.port", 0));
        System.setProperty("yop.baseUrl", System.getProperty("start.server", server.baseUrl()));
        AppRunner runner = new AppRunner(new File("target/screens"));
        runner.launch();
        long seconds = Long.getLong("start.seconds", 8);
        String phone = System.getProperty("start.phone");
        if (phone != null) {
            Activity login = runner.waitFor(LoginActivity.class, seconds * 1000);
            ((EditText) login.findViewById(R.id.et_login_name)).setText(phone);
            ((EditText) login.findViewById(R.id.et_login_pwd)).setText(System.getProperty("start.password", ""));
            login.findViewById(R.id.btn_login).performClick();
        }
        runner.idle(seconds * 1000);
        server.stop();
    }
}
