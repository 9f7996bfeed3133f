/*
 * Checks the income screens against figures the test server serves to a logged-in member. The
 * income screen shows eight amounts. Its list row opens IncomeListActivity, which receives this
 * month's and the total amount as intent extras and lists the income rows. A second test shows
 * that the prize-rules row opens its page in LoanDetailActivity's web view.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeto.alliance.activity.IncomeListActivity;
import com.calmeto.alliance.activity.LoanDetailActivity;
import com.calmeto.alliance.activity.MyIncomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

public class IncomeTest extends ServerTest {

    /**
     * Reads from whichever screen runner.current() returns at call time, so it follows navigation.
     */
    private String text(int id) {
        return ((TextView) runner.current().findViewById(id)).getText().toString();
    }

    @Test
    public void incomeFiguresAndListAreTheServers() {
        logIn("13800000001", "abc12345");
        runner.start(new Intent(RuntimeEnvironment.getApplication(), MyIncomeActivity.class));
        runner.idle(1500);
        assertEquals("25.75", text(R.id.tv_this_income));
        assertEquals("50.00", text(R.id.tv_last_month));
        assertEquals("32.50", text(R.id.tv_expand));
        assertEquals("14.00", text(R.id.tv_friend));
        assertEquals("5.25", text(R.id.tv_spread));
        assertEquals("30.00", text(R.id.tv_teach));
        assertEquals("15.75", text(R.id.tv_encourage));
        // 97.50 equals the last five figures added together: 32.50 + 14.00 + 5.25 + 30.00 + 15.75.
        assertEquals("97.50", text(R.id.tv_all));

        runner.current().findViewById(R.id.rl_income_list).performClick();
        IncomeListActivity list = runner.waitFor(IncomeListActivity.class, 5000);
        // The list screen gets both amounts as string extras, exactly as formatted on the income
        // screen, and shows them unchanged below.
        assertEquals("25.75", list.getIntent().getStringExtra("this_income"));
        assertEquals("97.50", list.getIntent().getStringExtra("all_income"));
        runner.idle(1500);
        assertEquals("25.75", text(R.id.tv_current_income));
        assertEquals("97.50", text(R.id.tv_total_income));
        ListView rows = list.findViewById(R.id.lv_income);
        assertEquals(7, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("+12.50", ((TextView) first.findViewById(R.id.tv_income_amount)).getText().toString());
        // The row date shows only the year and month, so the expected text is the first seven
        // characters of today's ISO date: the yyyy-MM part of yyyy-MM-dd.
        assertEquals(LocalDate.now().toString().substring(0, 7), ((TextView) first.findViewById(R.id.tv_income_date)).getText().toString());
    }

    @Test
    public void prizeRulesOpenAsAWebPage() {
        logIn("13800000001", "abc12345");
        runner.start(new Intent(RuntimeEnvironment.getApplication(), MyIncomeActivity.class));
        runner.current().findViewById(R.id.rl_prize_des).performClick();
        LoanDetailActivity page = runner.waitFor(LoanDetailActivity.class, 5000);
        assertEquals("http://promo.example/prize-rules", shadowOf((WebView) page.findViewById(R.id.wv_loan_detail)).getLastLoadedUrl());
    }
}
