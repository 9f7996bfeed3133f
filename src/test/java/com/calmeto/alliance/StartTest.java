/*
 * Starts the app with the base URL on a local port nothing listens on, and checks that the splash
 * moves on to login well before its 3 s timeout.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;

import com.calmeto.alliance.activity.LoginActivity;
import com.calmeto.alliance.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashGoesOnToLoginAsSoonAsTheVersionCheckFails() throws Exception {
        // Port 0 gives a free port, and the socket is closed when the block ends. The URL then
        // names a port that nothing listens on, so the version check fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("yop.baseUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/yop-center");
        }
        // This class does not extend ServerTest, so no stub server runs and no session is cleared
        // first.
        AppRunner runner = new AppRunner(null);
        assertTrue(runner.launch() instanceof SplashActivity);
        long shown = SystemClock.uptimeMillis();

        LoginActivity login = runner.waitFor(LoginActivity.class, 10000);

        // Arriving in under 3000 ms shows that login followed the failed check and not the
        // splash's timer.
        assertTrue("before the splash's 3 s timeout", SystemClock.uptimeMillis() - shown < 3000);
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_login_name).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_login_pwd).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
    }
}
