/*
 * Logs in against the stub server, walks from the "me" tab to the spread, help and loan pages, and
 * drives their WebViews by calling the WebViewClient and WebChromeClient callbacks by hand. The
 * Robolectric WebView runs no pages. So each check reads the last URL the app loaded, which
 * includes the javascript: calls it makes into the page. lastUrl always reads from
 * runner.current(), the activity on top at the time of the call.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeto.alliance.activity.LoanDetailActivity;
import com.calmeto.alliance.activity.LoanListActivity;
import com.calmeto.alliance.activity.SpreadQrcodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The spread page and its WeChat share, the web pages and the loan products. */
public class SpreadAndWebTest extends ServerTest {

    private String lastUrl(int webView) {
        return shadowOf((WebView) runner.current().findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void spreadPageGetsTheInviteCodeAndItsShareReachesWeChat() {
        // logIn leaves MainActivity on top; the me tab is clicked on it, and the idle lets that
        // tab's views appear before one of them is clicked.
        logIn("13800000001", "abc12345").findViewById(R.id.iv_me_sel).performClick();
        runner.idle(1000);
        runner.current().findViewById(R.id.ll_spreadliker).performClick();
        SpreadQrcodeActivity spread = runner.waitFor(SpreadQrcodeActivity.class, 5000);
        runner.idle(1000);
        WebView page = spread.findViewById(R.id.wv_loan_detail);
        ShadowWebView shadow = shadowOf(page);
        // The page never finishes by itself here, so onPageFinished is called with the loaded URL.
        // After it, the app's last load must be a setData call carrying the invite code, user name
        // and invite type that the stub server serves.
        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        String data = lastUrl(R.id.wv_loan_detail);
        assertTrue(data, data.startsWith("javascript:Controller.setData('"));
        assertTrue(data, data.contains("\"invite_code\":\"ABC123\"") && data.contains("\"user_name\":\"小明便利店\"")
                && data.contains("\"invite_type\":\"Liker\""));

        // Only after a title arrives must the right-hand button be visible, and a click on it
        // hands the share to the page's script.
        shadow.getWebChromeClient().onReceivedTitle(page, "邀请店主");
        assertEquals(View.VISIBLE, spread.findViewById(R.id.tv_right).getVisibility());
        spread.findViewById(R.id.tv_right).performClick();
        assertEquals("javascript:Controller.triggerShare();", lastUrl(R.id.wv_loan_detail));
        // shareClick is called directly, as the page would call back with the link to share; it
        // opens a popup whose friends button is clicked next.
        spread.shareClick("https://spread.calmeto.example/invite?code=ABC123");
        runner.idle(300);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.iv_share_friends).performClick();
        // WeChat is not installed in the sandbox, so the friends share must end in this toast.
        assertEquals("您的设备没有安装微信！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpCentreLoadsItsAddressAndReloadsAfterAnError() {
        logIn("13800000001", "abc12345").findViewById(R.id.iv_me_sel).performClick();
        runner.idle(1000);
        runner.current().findViewById(R.id.ll_alli_help).performClick();
        LoanDetailActivity help = runner.waitFor(LoanDetailActivity.class, 5000);
        assertEquals("https://help.calmeto.example/alliance/guide.html", lastUrl(R.id.wv_loan_detail));
        WebView page = help.findViewById(R.id.wv_loan_detail);
        // The 404 is for an image of the page, built by pagePart with isForMainFrame false, so
        // after the page finishes the error view must stay hidden.
        shadowOf(page).getWebViewClient().onReceivedHttpError(page, pagePart("https://help.calmeto.example/alliance/logo.png"),
                new WebResourceResponse("image/png", "UTF-8", 404, "Not Found", null, null));
        shadowOf(page).getWebViewClient().onPageFinished(page, lastUrl(R.id.wv_loan_detail));
        assertEquals(View.GONE, help.findViewById(R.id.web_errpage).getVisibility());
        // An error with code -2 for the page's own URL must bring up the error view.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net", lastUrl(R.id.wv_loan_detail));
        assertEquals(View.VISIBLE, help.findViewById(R.id.web_errpage).getVisibility());
        // The reload count is read before the click, so the check holds whatever reloads happened
        // earlier.
        int reloads = shadowOf(page).getReloadInvocations();
        help.findViewById(R.id.tv_reload).performClick();
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void aPageWithoutAnAddressSaysSo() {
        // No address extra is given, so the page must answer with a dialog, as the service pages
        // do.
        runner.start(new Intent(RuntimeEnvironment.getApplication(), LoanDetailActivity.class));
        runner.idle(300);
        assertEquals("地址无效", AccountTest.message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void loanListShowsTheServersProductsAndApplyOpensTheLoanPage() {
        logIn("13800000001", "abc12345");
        runner.start(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        runner.idle(1500);
        // The dialog shown on the loan list is closed through its btn_pro_got button before the
        // list is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pro_got).performClick();
        ListView products = runner.current().findViewById(R.id.lv_loan_list);
        assertEquals(2, products.getAdapter().getCount());
        View second = products.getAdapter().getView(1, null, products);
        assertEquals("流水快贷", ((TextView) second.findViewById(R.id.tv_loan_name)).getText().toString());
        ((Button) second.findViewById(R.id.btn_loan_apply)).performClick();
        runner.waitFor(LoanDetailActivity.class, 5000);
        // Row 1's apply button must open the loan page on that product's own URL.
        assertEquals("https://loan.calmeto.example/apply/L02", lastUrl(R.id.wv_loan_detail));
    }
}
