/*
 * Exercises the paged list screens, reached from the main screen's tabs, against the test server.
 * open logs in, taps a tab and a row, and waits for the list screen. Helpers then page by
 * scrolling to the end, open the filter popup, type into the search box and clear it, or trigger a
 * refresh. Every pages call shows rows arriving twenty at a time. Row counts and header texts are
 * compared with the server's seeded data before and after each filter.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calmeto.alliance.activity.AlliesDetailActivity;
import com.calmeto.alliance.activity.AlliesSubMerchDealDetailActivity;
import com.calmeto.alliance.activity.AlliesSubMerchDetailActivity;
import com.calmeto.alliance.activity.MyMerchantDealDetailActivity;
import com.calmeto.alliance.activity.MyMerchantDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

/** The five list screens, each reached from its tab: paging (also after a cleared search and after a failed load-more), the filter popup, the local search. */
public class ListTest extends ServerTest {
    /**
     * ISO yyyy-MM-dd text, the same format used to fill the filter popup's date fields.
     */
    private static final String TODAY = LocalDate.now().toString();

    private Activity open(int tab, int row, Class<? extends Activity> screen) {
        // logIn returns the main screen, and its tab is tapped directly.
        logIn("13800000001", "abc12345").findViewById(tab).performClick();
        runner.idle(1000);
        runner.current().findViewById(row).performClick();
        Activity activity = runner.waitFor(screen, 5000);
        runner.idle(1500);
        return activity;
    }

    private int rows() {
        return ((RecyclerView) runner.current().findViewById(R.id.rcv_main)).getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) runner.current().findViewById(id)).getText().toString();
    }

    private void scrollToEnd() {
        RecyclerView list = runner.current().findViewById(R.id.rcv_main);
        // Scrolling to the last adapter position asks for the next page; the idle gives that
        // request time to answer.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        runner.idle(2500);
    }

    /** Pages by scrolling to the end until the last page, checking the rows after each. */
    private void pages(int... counts) {
        assertEquals(counts[0], rows());
        for (int i = 1; i < counts.length; i++) {
            scrollToEnd();
            assertEquals(counts[i], rows());
        }
        // One more scroll past the last page must add no rows and show the no-more-data toast.
        scrollToEnd();
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        assertEquals(counts[counts.length - 1], rows());
    }

    /** Sets the filter popup's dates (and open status: 0 all, 1 TRUE, 2 FALSE) and searches. */
    private void filter(String start, String end, int status) {
        runner.current().findViewById(R.id.tv_right).performClick();
        runner.idle(100);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.tv_date_start)).setText(start);
        ((TextView) popup.findViewById(R.id.tv_date_end)).setText(end);
        // Status 0 leaves the spinner at its default selection, so only 1 and 2 change it.
        if (status > 0) {
            ((Spinner) popup.findViewById(R.id.sp_open_status)).setSelection(status);
        }
        popup.findViewById(R.id.btn_search).performClick();
        runner.idle(1500);
    }

    private void search(String keyword, int found, int all) {
        EditText box = runner.current().findViewById(R.id.et_select);
        box.requestFocus();
        // The row count is checked right after setText, with no button or idle in between, so the
        // search filters the rows already loaded as the text changes.
        box.setText(keyword);
        assertEquals(found, rows());
        assertEquals(View.VISIBLE, runner.current().findViewById(R.id.tv_delete).getVisibility());
        // Clearing the box restores the rows held before the search, which may be only the first
        // page: in alliesSubMerchants 20 rows come back after the search, not all 45.
        runner.current().findViewById(R.id.tv_delete).performClick();
        assertEquals(all, rows());
    }

    private void refresh() {
        SwipeRefreshLayout refresh = runner.current().findViewById(R.id.srl_parent);
        // Reads SwipeRefreshLayout's private mListener field and calls onRefresh directly, instead
        // of simulating a pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        runner.idle(1500);
        ((RecyclerView) runner.current().findViewById(R.id.rcv_main)).scrollToPosition(0);
        runner.idle(500);
    }

    /** From page one, a load-more fails while the server can't be reached; a refresh after it shows page one alone. */
    private void refreshAfterAFailedLoadMore(int firstPage) {
        refresh();
        // Port 1 on loopback is expected to refuse the connection, so the load-more fails. The
        // real base URL is restored right after.
        System.setProperty("yop.baseUrl", "http://127.0.0.1:1/yop-center");
        scrollToEnd();
        System.setProperty("yop.baseUrl", server.baseUrl());
        refresh();
        // Only page one remains after the refresh, so rows appended before the failed load-more
        // are not kept.
        assertEquals(firstPage, rows());
    }

    private static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).toString();
    }

    @Test
    public void myAllies() {
        open(R.id.iv_ally_sel, R.id.ll_my_allies, AlliesDetailActivity.class);
        assertEquals("45个", text(R.id.tv_merchant_count));
        // The 45 members arrive as 20, 40, then 45 rows: pages of 20 with a last page of 5.
        pages(20, 40, 45);
        search("盟友0", 9, 45);
        refreshAfterAFailedLoadMore(20);
        pages(20, 40, 45);
        // The last 30 days with open status 1 leaves 10 members, and the count header follows the
        // filter.
        filter(daysAgo(30), TODAY, 1);
        assertEquals("10个", text(R.id.tv_merchant_count));
        assertEquals(10, rows());
        search("盟友0", 6, 10);
        // On this screen the header keeps the filter total after a local search, while on the
        // merchants-of-allies screen the header changes with the search.
        assertEquals("10个", text(R.id.tv_merchant_count));
    }

    @Test
    public void alliesSubMerchants() {
        open(R.id.iv_ally_sel, R.id.ll_allies_merchant, AlliesSubMerchDetailActivity.class);
        // The header reads 30, yet paging later reaches 45 rows, so this count is not the number
        // of rows that can be loaded.
        assertEquals("30个", text(R.id.tv_merchant_count));
        search("盟友01", 1, 20);
        refreshAfterAFailedLoadMore(20);
        pages(20, 40, 45);
        filter(daysAgo(20), TODAY, 0);
        assertEquals(10, rows());
        assertEquals("20个", text(R.id.tv_merchant_count));
        EditText box = runner.current().findViewById(R.id.et_select);
        box.requestFocus();
        box.setText("盟友01");
        assertEquals(1, rows());
        // Here the header changes with the search, from 20 to 2, while a single row is listed.
        assertEquals("2个", text(R.id.tv_merchant_count));
    }

    @Test
    public void alliesMerchantsTrades() {
        open(R.id.iv_ally_sel, R.id.ll_allies_deal, AlliesSubMerchDealDetailActivity.class);
        assertEquals("共25个商户交易", text(R.id.tv_merchant_sum));
        assertEquals("总计：662.50元", text(R.id.tv_cost_sum));
        search("盟友商户0", 9, 20);
        refreshAfterAFailedLoadMore(20);
        pages(20, 25);
        EditText box = runner.current().findViewById(R.id.et_select);
        box.requestFocus();
        box.setText("盟友商户0");
        // With the keyword already typed, the filter still lists 20 rows, and the later search
        // narrows them to 9 again.
        filter(daysAgo(50), TODAY, 0);
        assertEquals("总计：812.50元", text(R.id.tv_cost_sum));
        assertEquals(20, rows());
        search("盟友商户0", 9, 20);
    }

    @Test
    public void myMerchants() {
        open(R.id.iv_merchant_sel, R.id.ll_my_merchant, MyMerchantDetailActivity.class);
        assertEquals("25个", text(R.id.tv_merchant_count));
        search("商户0", 9, 20);
        refreshAfterAFailedLoadMore(20);
        pages(20, 25);
        filter(daysAgo(30), TODAY, 2);
        assertEquals("5个", text(R.id.tv_merchant_count));
        search("商户0", 4, 5);
    }

    @Test
    public void myMerchantsTrades() {
        open(R.id.iv_merchant_sel, R.id.ll_merchant_deal, MyMerchantDealDetailActivity.class);
        assertEquals("共22个商户消费", text(R.id.tv_merchant_sum));
        assertEquals("总计：473.00元", text(R.id.tv_cost_sum));
        search("商户1", 10, 20);
        refreshAfterAFailedLoadMore(20);
        pages(20, 22);
        filter(daysAgo(45), TODAY, 0);
        assertEquals("总计：973.00元", text(R.id.tv_cost_sum));
        search("商户1", 10, 20);
    }

    @Test
    public void filterRefusesAReversedRangeAndOneOverNinetyDays() {
        open(R.id.iv_merchant_sel, R.id.ll_merchant_deal, MyMerchantDealDetailActivity.class);
        filter(TODAY, daysAgo(1), 0);
        assertEquals("起始时间不能大于结束时间！", ShadowToast.getTextOfLatestToast());
        // 91 days back is one day over the limit; the 90-day range below is accepted and gives the
        // same total as the 45-day filter in myMerchantsTrades.
        filter(daysAgo(91), TODAY, 0);
        assertEquals("查询时间段不能超过90天！", ShadowToast.getTextOfLatestToast());
        filter(daysAgo(90), TODAY, 0);
        assertEquals("总计：973.00元", text(R.id.tv_cost_sum));
    }
}
