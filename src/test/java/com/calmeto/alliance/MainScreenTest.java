/*
 * Covers the main screen after login. The home web page receives the server's statistics through a
 * JavaScript call and logs the member's alias. A tab's answer that arrives after the user has left
 * must not break anything. Each tab shows its own figures, the call icon opens the dialer, and
 * pressing back twice closes the app.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.calmeto.alliance.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class MainScreenTest extends ServerTest {

    private String text(int id) {
        return ((TextView) runner.current().findViewById(id)).getText().toString();
    }

    @Test
    public void homePageGetsTheStatisticsTheServerComputed() {
        MainActivity main = logIn("13800000001", "abc12345");
        runner.idle(1500);

        // The statistics reach the web view as a javascript: URL calling Controller.updateData
        // with a JSON string, so the last loaded URL holds the exact payload: counts as numbers,
        // amounts as two-decimal strings.
        assertEquals("javascript:Controller.updateData('{\"merch_count\":25,\"allies_count\":45,"
                        + "\"merch_amount\":\"473.00\",\"allies_amount\":\"662.50\"}')",
                shadowOf((WebView) main.findViewById(R.id.wv_home)).getLastLoadedUrl());
        // After login the member number is logged as the push alias under that log tag.
        assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(log -> log.msg.equals("alias: M0001")));

        // a missing image of the page leaves the page in view
        WebView home = main.findViewById(R.id.wv_home);
        // An HTTP error for an image inside the page is sent to the page's WebViewClient directly,
        // and the page is then reported finished.
        shadowOf(home).getWebViewClient().onReceivedHttpError(home, pagePart("https://home.calmeto.example/banner.png"),
                new WebResourceResponse("image/png", "UTF-8", 404, "Not Found", null, null));
        shadowOf(home).getWebViewClient().onPageFinished(home, "https://home.calmeto.example/");
        assertEquals(View.GONE, main.findViewById(R.id.web_errpage).getVisibility());
    }

    @Test
    public void aTabsAnswerThatArrivesAfterTheUserLeftIsDropped() throws Exception {
        MainActivity main = logIn("13800000001", "abc12345");
        // the tab's request waits on a server that drops it only once the user has left
        try (ServerSocket slow = new ServerSocket(0)) {
            System.setProperty("yop.baseUrl", "http://127.0.0.1:" + slow.getLocalPort() + "/yop-center");
            main.findViewById(R.id.iv_ally_sel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.onBackPressed();
            main.onBackPressed();
            runner.destroyFront();
        }
        // Idling after the socket closes lets the failed request's callback run against the
        // destroyed screens; the test passes as long as nothing throws.
        runner.idle(1500);
    }

    @Test
    public void eachTabShowsItsFiguresAndBackTwiceExits() {
        MainActivity main = logIn("13800000001", "abc12345");

        main.findViewById(R.id.iv_merchant_sel).performClick();
        runner.idle(1500);
        assertEquals("25个", text(R.id.tv_my_merchant));
        assertEquals("473.00元/当月", text(R.id.tv_merchant_deal));

        main.findViewById(R.id.iv_ally_sel).performClick();
        runner.idle(1500);
        assertEquals("李大山", text(R.id.tv_myname));
        assertEquals("45个", text(R.id.tv_my_allies));
        assertEquals("30个", text(R.id.tv_allies_merchant));
        assertEquals("662.50元/当月", text(R.id.tv_allies_deal));
        main.findViewById(R.id.iv_call).performClick();
        // The call icon starts an ACTION_DIAL intent, which opens the dialer with the number
        // filled in rather than placing the call.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());

        main.findViewById(R.id.iv_me_sel).performClick();
        runner.idle(1500);
        assertEquals("小明便利店", text(R.id.tv_user_name));
        assertEquals("MER0001", text(R.id.tv_merchant_no));

        // The first back press only shows a toast and leaves the activity running; the second one
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
