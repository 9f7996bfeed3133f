/*
 * Each test builds an Intent for a further-service page by hand, starts it through the runner
 * inherited from ServerTest, and checks what the page shows: list rows, a dialog message, a loaded
 * web address or text fields. The extras or session data each page reads are set up in the test
 * itself, before the page starts.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeto.alliance.activity.BigMerchantActivity;
import com.calmeto.alliance.activity.CashPayActivity;
import com.calmeto.alliance.activity.S0Activity;
import com.calmeto.alliance.activity.ServiceListActivity;
import com.calmeto.alliance.beans.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The further-service pages, opened from the Intents the app builds for them. */
public class ServicePagesTest extends ServerTest {

    @Test
    public void serviceListOpensTheServicePageOfAnUnopenedProduct() {
        Intent list = new Intent(RuntimeEnvironment.getApplication(), ServiceListActivity.class);
        // The "data" extra is the whole server reply as JSON: product S0 is still INIT and product
        // QR is already OPEN, each with its own url.
        list.putExtra("data", "{\"status\":\"SUCCESS\",\"list\":["
                + "{\"productName\":\"秒到产品\",\"productStatusEnum\":\"INIT\",\"url\":\"http://127.0.0.1/s0\",\"productCode\":\"S0\"},"
                + "{\"productName\":\"收款码\",\"productStatusEnum\":\"OPEN\",\"url\":\"http://127.0.0.1/qr\",\"productCode\":\"QR\"}]}");
        ListView rows = runner.start(list).findViewById(R.id.lv_service_list);
        TextView first = rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_service_name);
        // The expected name is not the productName given in the extra, so this checks that the
        // row's title is chosen from the product code rather than copied from that field.
        assertEquals("逐笔结算", first.getText().toString());
        assertEquals("已开通", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.btn_service_status)).getText().toString());

        // getView builds a fresh row, so the click goes to the status button of a new view for row
        // 0. The S0 page it opens must then load that product's url.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_service_status).performClick();
        S0Activity page = runner.waitFor(S0Activity.class, 5000);
        assertEquals("http://127.0.0.1/s0", shadowOf((WebView) page.findViewById(R.id.wv_loan_detail)).getLastLoadedUrl());
    }

    @Test
    public void aPageWithoutAnAddressSaysSo() {
        // No url extra is put on this Intent; the check is that the page reports this in a dialog
        // rather than loading nothing.
        runner.start(new Intent(RuntimeEnvironment.getApplication(), CashPayActivity.class));
        runner.idle(300);
        assertEquals("地址无效", AccountTest.message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void bigMerchantShowsItsRecord() {
        // startServer has already cleared the saved user data, so this record is the only merchant
        // data the page can find.
        UserSession.getInstance().saveBundleMerchant("{\"merchantNo\":\"MER0009\",\"merchantName\":\"大商户\"}");
        BigMerchantActivity page = (BigMerchantActivity) runner.start(new Intent(RuntimeEnvironment.getApplication(), BigMerchantActivity.class));
        assertEquals("大商户", ((TextView) page.findViewById(R.id.tv_name_val)).getText().toString());
        assertEquals("MER0009", ((TextView) page.findViewById(R.id.tv_no_val)).getText().toString());
        // The saved record has no status field, yet the page must still show this fixed text.
        assertEquals("审核成功", ((TextView) page.findViewById(R.id.tv_status_val)).getText().toString());
    }
}
